/*
 * Shows an input dialog over an activity for editing the unit name, and ends the activity on
 * commit, cancel, back, or an "account_success" broadcast. onCreate builds and sizes the dialog,
 * then sends the commit button's text through a trim, a non-blank check and a length check into
 * sendRequest, which assembles the request parameters. newTracker maps a numeric result to a tip
 * message; on 200 it returns the stored name field to the caller with result code 22222. The
 * broadcast receiver is registered only between onStart and onStop.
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
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welrovik.helper.DialogManager;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改单位名称，自定义的Dialog实现
 * @ClassName: MyPopwindow
 */
public class MyPopwindow extends Activity{

	/**
	 * The commit button's listener shows its tip with this field as the context.
	 */
	private Context context = this;
	private TextView tvtips;
	private EditText loginUserName;
	private EditText valueEdit;
	private ImageView ivtips;
	private Dialog dialog;
	/**
	 * Only broadcasts with action "account_success" reach LoginSuccessReceiver, and each one
	 * finishes this activity.
	 */
	private IntentFilter filter = new IntentFilter("account_success");
	private BroadcastReceiver receiver;
	
	private SharedPreferences factory;
	/**
	 * Set by the commit button after trimming. newTracker later puts this same value into the
	 * result intent, so it must be assigned before a result is reported.
	 */
	public String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		// The activity's own layout stays behind the dialog; every input view lives in the
		// dialog's layout.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.login_dialog3);
		dialog.setCanceledOnTouchOutside(false); // 点击非Dialog区域，不会导致Dialog消失
		
		//改Dialog位置
		Window dialogWindow = dialog.getWindow();
		// ALWAYS_HIDDEN keeps the keyboard down when the window gains focus. ADJUST_PAN shifts the
		// dialog instead of resizing it.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Dialog size is a fraction of the screen. On a 1080×1920 display the width becomes 972
		// and the height 1248, and the int cast drops any fraction.
		p.height = (int) (display.getHeight() * 0.65);
		p.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		// show() must run before the views are looked up below, because they are found through the
		// dialog's window.
		dialog.show();
		
		//主要是对View的处理，如果需要对Dialog的处理，用dialog 这个对象来操作，可以和上面的方式交互操作
		valueEdit = (EditText) dialogWindow.findViewById(R.id.login_pwd);
		//打开界面时隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// This runs after show(), before the window has a token; the window mode above keeps the
		// keyboard hidden as the dialog first appears.
		imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);

		Button btn_commit = (Button) dialogWindow.findViewById(R.id.btn_login_commit);
		//添加一个键盘监听事件
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog and finishes the activity together. Returning true
				// consumes the key, so the dialog's default back handling does not also run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					MyPopwindow.this.finish();
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				name = valueEdit.getText().toString().trim();
				if (StringUtils.isNotBlank(name)) {
					// Only trimmed names of 1 to 19 characters pass; a name of exactly 20
					// characters also gets the toast.
					if (name.length() < 20) {
						try {
							// The exception comes from sendRequest's signature; here it is only
							// printed and the dialog stays open.
							sendRequest(name);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "输入不能超过20个字符", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Input that is blank after trimming, including spaces only, shows a tip and
					// keeps the dialog open.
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
		// Registered on every start and removed in onStop, so the broadcast can close the activity
		// only while it is visible.
		registerReceiver(receiver, filter);
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field stops a second onStop without a start in between from
			// unregistering twice.
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity, whichever path
		// destroyed it.
		dialog.dismiss();
	}
	
	/**
	 * Assembles the edit request from the login key, editItem "dwmc" naming the field to change,
	 * and the new value as itemValue, then prints them.
	 */
	public void sendRequest(final String name) throws UnsupportedEncodingException {

		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("editItem", "dwmc");
		params.add("itemValue", name);
		System.out.println(params.toString());
		
	}
	
	public void newTracker(int result) {
		System.out.println("返回值！！！！！~~~~~~~~" + result);
		// 200 returns the name to the caller under "factoryName" with result code 22222. -1, -2
		// and -4 each show their tip, dismiss and finish. Any other code does nothing and leaves
		// the dialog up.
		switch (result) {
		case 200:		// 成功
			DialogManager.showTipMessage(this, "修改成功");
			Intent intent = new Intent();
			intent.setClass(this, AccountActivity.class);
			intent.putExtra("factoryName", name);
			setResult(22222, intent);
			System.out.println("执行传值");
			finish();
			break;
		case -1:
			DialogManager.showTipMessage(this, "参数信息不完整");
			dialog.dismiss();
			finish();
			break;
		case -2:
			DialogManager.showTipMessage(this, "修改项不正确");
			dialog.dismiss();
			finish();
			break;
		case -4:
			DialogManager.showTipMessage(this, "登录信息不正确");
			dialog.dismiss();
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * @ClassName: LoginSuccessReceiver
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the enclosing activity; onDestroy then dismisses the dialog.
			MyPopwindow.this.finish();
		}

	}
}
