/*
 * Shows an input dialog for editing the enterprise email, checks the input against an email
 * pattern and assembles an edit request. onCreate builds, sizes and shows the dialog with the
 * keyboard forced visible, then wires the commit and cancel buttons; back, cancel and an
 * "account_success" broadcast close the activity. Commit answers blank text, and text that isEmail
 * refuses, each with a tip, and passes anything else to sendRequest. newTracker maps a numeric
 * result to a tip and on 200 returns the stored address under "email" with result code 33333.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.helper.DialogManager;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改企业邮箱，自定义的Dialog实现
 * @ClassName: MyPopwindow3
 */
public class MyPopwindow3 extends Activity{

	private Context context = this;
	private TextView tvtips;
	private EditText loginUserName;
	private EditText valueEdit;
	private ImageView ivtips;
	private Dialog dialog;
	private IntentFilter filter = new IntentFilter("account_success");
	private BroadcastReceiver receiver;
	
	/**
	 * Last trimmed input from the commit button. newTracker puts this value into the result, so it
	 * reflects what was committed last.
	 */
	private String name;
	public static final String EXTRA_NEED_RETURN_BUTTON = "needReturnButton";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.login_dialog2);
		dialog.setCanceledOnTouchOutside(false); // 点击非Dialog区域，不会导致Dialog消失
		
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					MyPopwindow3.this.finish();
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		
		//改Dialog位置
		Window dialogWindow = dialog.getWindow();
		// ALWAYS_VISIBLE opens the keyboard when the dialog takes focus, so no hide call follows;
		// ADJUST_PAN shifts the dialog above the keyboard.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Height 65% and width 90% of the screen, truncated to int: a 1080×1920 display gives 972
		// by 1248.
		p.height = (int) (display.getHeight() * 0.65);
		p.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		dialog.show();
	
		//主要是对View的处理，如果需要对Dialog的处理，用dialog 这个对象来操作，可以和上面的方式交互操作
		valueEdit = (EditText) dialogWindow.findViewById(R.id.login_pwd);

		// This layout uses its own button ids ending in 3.
		Button btn_commit = (Button) dialogWindow.findViewById(R.id.btn_login_commit3);
	
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				name = valueEdit.getText().toString().trim();
				if (StringUtils.isNotBlank(name)) {
					// Blankness is checked first, so isEmail never sees an empty string. A trimmed
					// value with no "@" fails the pattern and shows the format tip.
					boolean isValid = isEmail(name);
					if(isValid){
						
						try {
							// The exception is only printed, and the dialog stays open.
							sendRequest(name);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}else{
						DialogManager.showTipMessage(context, "邮箱格式不正确");
					}
				} else {
			
					DialogManager.showTipMessage(context, "不能为空");
				}
				
			}
		});

		Button btn_cancle = (Button) dialogWindow.findViewById(R.id.btn_login_cancle3);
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

	
	
	public void sendRequest(final String name) throws UnsupportedEncodingException {

		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		// editItem "email" names the field to change, and itemValue carries the checked address.
		params.add("editItem", "email");
		
		params.add("itemValue", name);
		System.out.println(params.toString());
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		dialog.dismiss();
	}
	
public void newTracker(int result) {
	System.out.println("返回值！！！！！~~~~~~~~" + result);
	// 200 sends the address back with code 33333. -1, -2 and -4 each show a tip, dismiss and
	// finish. Other values are ignored and the dialog stays.
	switch (result) {
	case 200:		// 成功
		DialogManager.showTipMessage(this, "修改成功");
		Intent intent = new Intent();
		intent.setClass(this, AccountActivity.class);
		intent.putExtra("email", name);
		setResult(33333,intent);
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
	 * 验证电子邮箱
	 */
	public boolean isEmail(String email) {
		// The whole string must match. It needs a local part of letters, digits, "_", "-" or ".";
		// then "@"; then either "[" with three dotted groups of 1–3 digits, or one or more dotted
		// labels; then a final part of two or more letters or 1–3 digits; then an optional "]".
		// "ab@c" fails because no dotted label comes before the final part.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

		// The pattern is compiled again on each call.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * @ClassName: LoginSuccessReceiver
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the activity; onDestroy then dismisses the dialog.
			MyPopwindow3.this.finish();
		}

	}
}
