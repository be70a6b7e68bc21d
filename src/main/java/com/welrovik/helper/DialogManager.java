/*
 * Shows toasts and alert dialogs from any thread by sending every call through runOnMain.
 * showTipMessage and showAlertDialog are shorthands for showToast and showConfirmDialog. The
 * confirm path climbs to the outermost parent activity before building the dialog, and shows the
 * message as a toast instead when there is no activity to host it.
 */
package com.welrovik.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示、对话框管理类。Every method may be called off the main thread; the work is posted to the
 * main Looper. Dialogs go on the top-level activity (screens inside MainActivity's
 * LocalActivityManager have a parent); without a usable activity a Toast is shown instead.
 */
public class DialogManager {

	public static void showTipMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void showToast(final Context context, final String message) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showAlertDialog(Context context, String title, String message) {
		// Passing null for both listeners gives a single button that only dismisses the dialog,
		// and no cancel button.
		showConfirmDialog(context, title, message, "确定", null, null);
	}

	/**
	 * ok runs on the positive button; cancel, when given, on the "取消" button and on Back.
	 */
	public static void showConfirmDialog(final Context context, final String title, final String message,
			final String okText, final DialogInterface.OnClickListener ok,
			final DialogInterface.OnClickListener cancel) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A non-activity context, such as the application context, leaves activity null
				// and goes to the toast branch below.
				Activity activity = context instanceof Activity ? (Activity) context : null;
				while (activity != null && activity.getParent() != null) {
					activity = activity.getParent();
				}
				if (activity == null || activity.isFinishing()) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
						.setMessage(message).setPositiveButton(okText, ok);
				if (cancel != null) {
					// Back fires onCancel rather than a button click, so it is forwarded to cancel
					// as BUTTON_NEGATIVE; the listener cannot tell Back apart from the cancel
					// button.
					builder.setNegativeButton("取消", cancel).setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
				builder.show();
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// Comparing loopers tells whether the caller is already on the UI thread. If so, r runs at
		// once. If not, r is queued and runs after this method has returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
