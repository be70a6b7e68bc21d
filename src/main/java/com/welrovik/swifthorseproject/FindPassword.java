/*
 * First step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then types the code to go on to UpdatapassWord. faYanzheng validates the
 * number and sendRequest posts it to check_yzm_pwd.jsp. The server reply reaches
 * onResponseSuccess, which on status 200 stores the returned phone and key in mPhone and code.
 * getNext then compares the typed code and phone against those fields locally, so sending must
 * succeed before the next step can pass.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.FindpassHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接着修改密码界面
 * 
 *
 */
public class FindPassword extends Activity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_next;
	EditText tv_code;
	EditText tv_userName;
	private Button yanzhengButton;

	private String username = null;
	private String code = null;
	private String mPhone = null;
	private String ePhone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finpasswod_actoivity);

		// 获取控件
		tv_back = (TextView) findViewById(R.id.tv_back_find);
		tv_next = (TextView) findViewById(R.id.tv_next_find);
		tv_back.setOnClickListener(this);
		tv_next.setOnClickListener(this);

		tv_code = (EditText) findViewById(R.id.et_Password);
		tv_userName = (EditText) findViewById(R.id.et_Username);
		yanzhengButton = (Button) findViewById(R.id.btn_fasong);

		yanzhengButton.setOnClickListener(this);
	}

	/**
	 * Accepts 11 digits starting 13, 14 or 18 plus any digit, or 15 plus a digit other than 4. For
	 * example, 15812345678 matches and 15412345678 does not.
	 */
	public static boolean isMobileNum(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_find:
			finish();
			break;

		case R.id.tv_next_find:
			getNext();
			break;

		case R.id.btn_fasong:
			faYanzheng();
			break;
		}
	}

	/**
	 * 验证验证码
	 */
	private void getNext() {

		String mCodeString = tv_code.getText().toString().trim();
		ePhone = tv_userName.getText().toString().trim();

		if (ePhone == null) {
			Toast.makeText(getApplicationContext(), "请正确输入手机号",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (mPhone != null && isMobileNum(mPhone)) {
			if (mCodeString != null && code != null) {
				// The typed code must equal the server-returned key exactly, and the typed phone
				// must equal the phone the code was sent to.
				if (code.equals(mCodeString)) {
					if (ePhone.equals(mPhone)) {

						// 连接的下一个界面
						Intent intent = new Intent(this, UpdatapassWord.class);
						// The phone handed to UpdatapassWord is the one the server confirmed, not
						// the raw field text.
						intent.putExtra("phone", mPhone);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "请正确输入手机号",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "手机号或验证码错误",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请正确输入验证码",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "手机号或验证码错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 发送验证码
	 */
	private void faYanzheng() {
		username = tv_userName.getText().toString().trim();
		if (isMobileNum(username)) {
			sendRequest(username);
		} else {
			DialogManager.showAlertDialog(
					FindPassword.this, "提示", "手机号错误");
		}
	}

	// 发送请求
	public void sendRequest(String phone) {
		System.out.println(username + "-" + phone);
		RequestParams params = new RequestParams();
		// The field username is sent rather than the phone argument; faYanzheng passes the same
		// value for both.
		params.put("phone", username);

		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"check_yzm_pwd.jsp", new FindpassHandler(this, "发送验证码中"),
				params);
		connect.sendPostRequest();
	}

	public void onResponseSuccess(String status, String key, String phone) {
		System.out.println("状态：" + status);
		// Integer.parseInt throws NumberFormatException for a non-numeric status; numeric codes
		// not listed below show nothing.
		int statusCode = Integer.parseInt(status);
		switch (statusCode) {
		case 200:
			DialogManager.showTipMessage(this, "发送验证码");
			DialogManager.showAlertDialog(
					FindPassword.this, "提示", "发送成功");
			// These two fields are the only state getNext checks, and a later non-200 reply leaves
			// earlier values in place.
			mPhone = phone;
			code = key;
			System.out.println("返回值" + phone);
			break;
		case 100:
			DialogManager.showTipMessage(this, "用户名不存在");
			break;
		case -1:
			DialogManager.showTipMessage(this, "用户名填写不合法");
			break;
		case -5:
			DialogManager.showTipMessage(this, "手机号有误");
			break;
		case -7:
			DialogManager.showTipMessage(this, "手机对应验证码失效或不正确");
			break;
		case -8:
			DialogManager.showTipMessage(this, "手机未接收验证码");
			break;
		case -9:
			DialogManager.showTipMessage(this, "验证码校验出错");
			break;
		case -11:
			DialogManager.showTipMessage(this, "注册失败");
			break;
		}

	}


}
