/*
 * Shows an input dialog for editing the enterprise contact name and hands the entered text
 * straight back to the calling activity. onCreate builds, sizes and shows the dialog, then wires
 * the commit and cancel buttons. Back, cancel and an "account_success" broadcast each close the
 * activity without setting a result. Commit trims the text, answers blank input with a tip, and
 * otherwise returns the text under "trueName" with result code 11111.
 */
package com.eltarix.popWindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.helper.DialogManager;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改企业联系人，自定义的Dialog实现
 * @ClassName: MyPopwindow2
 */
public class MyPopwindow2 extends Activity{

	private Context context = this;
	private TextView tvtips;
	private EditText loginUserName;
	private EditText valueEdit;
	private ImageView ivtips;
	private Dialog dialog;
	private IntentFilter filter = new IntentFilter("account_success");
	private BroadcastReceiver receiver;
	
	/**
	 * Holds the last trimmed input; only the commit button writes it.
	 */
	private String name;
	public static final String EXTRA_NEED_RETURN_BUTTON = "needReturnButton";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.login_dialog1);
		dialog.setCanceledOnTouchOutside(false); // 点击非Dialog区域，不会导致Dialog消失
		
		// Set before the dialog is shown. Back dismisses the dialog, finishes the activity and is
		// consumed; other keys pass through.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					MyPopwindow2.this.finish();
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		
		//改Dialog位置
		Window dialogWindow = dialog.getWindow();
		// The keyboard stays hidden when the dialog gains focus, and ADJUST_PAN moves the dialog
		// rather than resizing it if the keyboard does open.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Height is 65% of the screen and width 90%, truncated to int. A 1080×1920 display gives
		// 972 by 1248.
		p.height = (int) (display.getHeight() * 0.65);
		p.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		// The dialog must be shown before its window is searched for the input and button views
		// below.
		dialog.show();
				
		//主要是对View的处理，如果需要对Dialog的处理，用dialog 这个对象来操作，可以和上面的方式交互操作
		valueEdit = (EditText) dialogWindow.findViewById(R.id.login_pwd);
		//打开界面时隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window mode above keeps the keyboard hidden as the dialog first appears.
		imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);

		Button btn_commit = (Button) dialogWindow.findViewById(R.id.btn_login_commit);
		
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				name = valueEdit.getText().toString().trim();
				// Spaces-only input is blank after trimming and gets the tip. No length limit
				// applies here.
				if (StringUtils.isNotBlank(name)) {
					System.out.println("name----->" + name);
							
					Intent intent = new Intent();
					intent.setClass(MyPopwindow2.this, AccountActivity.class);
					intent.putExtra("trueName", name);
					// The caller reads "trueName" from this intent when it sees result code 11111.
					// finish() then leads to onDestroy, which dismisses the dialog.
					setResult(11111, intent);
					System.out.println("执行传值");
					finish();
				} else {
					DialogManager.showTipMessage(context, "不能为空");
				}
				
			}
		});

		Button btn_cancle = (Button) dialogWindow.findViewById(R.id.btn_login_cancle);
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				finish();
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		receiver = new LoginSuccessReceiver();
		// Active only between onStart and onStop, so the broadcast closes the activity only while
		// it is visible.
		registerReceiver(receiver, filter);
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field keeps a repeated onStop from unregistering twice.
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops the dialog window from outliving a destroyed activity.
		dialog.dismiss();
	}

	/**
	 * @ClassName: LoginSuccessReceiver
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the activity; onDestroy then dismisses the dialog.
			MyPopwindow2.this.finish();
		}

	}
}
