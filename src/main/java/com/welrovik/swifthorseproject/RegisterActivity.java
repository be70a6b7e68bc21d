/*
 * Registers an account by phone number in three server round trips, each posted through
 * AsyncHttpRequestConnect with a handler that shows a progress text. The code button posts the
 * typed username to the username-check endpoint, and checkUsernames takes that status: when the
 * name is free it opens ZhucePopWindow under the code button, whose sendRequest calls
 * sendSmsRequest. The register button checks the fields and posts phone, password and code. The
 * two onResponseSuccesss overloads turn the SMS and registration status codes into tips. The phone
 * and password fields are shared state, captured again at each button press.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eltarix.popWindow.ZhucePopWindow;
import com.loopj.android.http.RequestParams;
import com.welrovik.handler.CheckHandlers;
import com.welrovik.handler.RegisterHandlers;
import com.welrovik.handler.ReisterUsernameCheckHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 手机号注册：检测用户名 → 确认手机号并获取短信验证码 → 提交注册，成功后把用户名和密码返回调用者
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText usernameEt, passwordEt, rePasswordEt, codeEt;
	private Button getCodeBtn, registerBtn;
	/**
	 * Read from the input fields on both the code button and the register button; on success the
	 * values captured at the last press are returned to the caller, not what the fields hold by
	 * then.
	 */
	private String phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		usernameEt = (EditText) findViewById(R.id.et_loginUsernames);
		passwordEt = (EditText) findViewById(R.id.et_loginPasswords);
		rePasswordEt = (EditText) findViewById(R.id.et_loginRePasswords);
		codeEt = (EditText) findViewById(R.id.register_identifying_codes);
		getCodeBtn = (Button) findViewById(R.id.btn_reGet);
		registerBtn = (Button) findViewById(R.id.account_btn_zhuces);
		findViewById(R.id.ll_backs).setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_backs:
			finish();
			break;
		case R.id.btn_reGet:
			// Captured at this press so that the pop window, opened later from checkUsernames,
			// gets the phone and password as they were when the check was sent.
			phone = usernameEt.getText().toString().trim();
			password = passwordEt.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("username", phone);
			new AsyncHttpRequestConnect(HttpMethodUtils.REGISTER_CHECK_USERNAME,
					new ReisterUsernameCheckHandler(this, "检测中"), params).sendPostRequest();
			break;
		case R.id.account_btn_zhuces:
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * 用户名(手机号)检测结果：可用时弹出确认手机号的窗口，确认后发送短信验证码
	 */
	public void checkUsernames(String status) {
		// status is the server's code as text; Integer.parseInt throws NumberFormatException on
		// non-numeric text, and a number with no case below is ignored without any tip.
		switch (Integer.parseInt(status)) {
		case HttpMethodUtils.REGISTER_STATE_CHECK_OK:
			// 弹窗只用到手机号，不用它的AccountActivity参数
			new ZhucePopWindow(this, null, phone, password) {
				@Override
				public void sendRequest(String phone) {
					// The code goes to the phone the window passes back rather than to the phone
					// field.
					sendSmsRequest(phone);
				}
			}.showPopupWindow(getCodeBtn);
			break;
		case HttpMethodUtils.REGISTER_STATE_USER_EXIST:
			DialogManager.showTipMessage(this, "用户名已存在");
			break;
		case HttpMethodUtils.REGISTER_STATE_WRONGFUL:
			DialogManager.showTipMessage(this, "用户名不合法");
			break;
		case HttpMethodUtils.REGISTER_STATE_CHECK_FAIL:
			DialogManager.showTipMessage(this, "检测用户名失败");
			break;
		default:
			break;
		}
	}

	/**
	 * Posts only the phone to the SMS endpoint; nothing here limits how often it is sent, and the
	 * server's own 60-second status is only reported as a tip.
	 */
	public void sendSmsRequest(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		new AsyncHttpRequestConnect(HttpMethodUtils.REGISTER_GET_SMS_CHECK,
				new RegisterHandlers(this, "获取验证码中"), params).sendPostRequest();
	}

	/**
	 * Only status is read; the code and phone arguments are ignored, so a sent code still has to
	 * be typed into codeEt by the user.
	 */
	public void onResponseSuccesss(String status, String code, String phone) {
		switch (Integer.parseInt(status)) {
		case HttpMethodUtils.REGISTER_STATE_SMS_SUCCESS:
			DialogManager.showTipMessage(this, "验证码已发送");
			break;
		case HttpMethodUtils.REGISTER_STATE_PHONE_WRONG:
			DialogManager.showTipMessage(this, "手机号不正确");
			break;
		case HttpMethodUtils.REGISTER_STATE_LESS_60SECOND:
			DialogManager.showTipMessage(this, "60秒内不能重复获取验证码");
			break;
		case HttpMethodUtils.REGISTER_STATE_PHONE_ERROR:
			DialogManager.showTipMessage(this, "手机号有误");
			break;
		case HttpMethodUtils.REGISTER_STATE_SEND_CODE_ERROR:
			DialogManager.showTipMessage(this, "发送验证码错误");
			break;
		default:
			break;
		}
	}

	private void register() {
		phone = usernameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		// Each field is trimmed first, so a field holding only spaces counts as empty and gets the
		// same tip.
		if (StringUtils.isBlank(phone) || StringUtils.isBlank(password) || StringUtils.isBlank(code)) {
			DialogManager.showTipMessage(this, "不能为空");
		} else if (!password.equals(rePasswordEt.getText().toString().trim())) {
			DialogManager.showTipMessage(this, "两次输入的密码不一致");
		} else {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("password", password);
			params.put("code", code);
			new AsyncHttpRequestConnect(HttpMethodUtils.REGISTER_METHOD,
					new CheckHandlers(this, "注册中"), params).sendPostRequest();
		}
	}

	/**
	 * Only REGISTER_STATE_SUCCESS leaves the screen: it returns RESULT_OK with extras "username"
	 * (the phone) and "password", then finishes; every other status only shows a tip and keeps the
	 * form as it is.
	 */
	public void onResponseSuccesss(String status) {
		switch (Integer.parseInt(status)) {
		case HttpMethodUtils.REGISTER_STATE_SUCCESS:
			DialogManager.showTipMessage(this, "注册成功");
			Intent intent = new Intent();
			intent.putExtra("username", phone);
			intent.putExtra("password", password);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case HttpMethodUtils.REGISTER_STATE_USER_EXIST:
			DialogManager.showTipMessage(this, "用户名已存在");
			break;
		case HttpMethodUtils.REGISTER_STATE_LENGTH_SHORT:
			DialogManager.showTipMessage(this, "密码长度太短");
			break;
		case HttpMethodUtils.REGISTER_STATE_PHONE_ERROR:
			DialogManager.showTipMessage(this, "手机号有误");
			break;
		// Both code-wrong statuses share one message.
		case HttpMethodUtils.REGISTER_STATE_CODE_WRONG_OR_LESS:
		case HttpMethodUtils.REGISTER_STATE_CODE_WRONG_OR_INVAILID:
			DialogManager.showTipMessage(this, "手机对应验证码失效或不正确");
			break;
		case HttpMethodUtils.REGISTER_STATE_NOT_RECEIVE_CODE:
			DialogManager.showTipMessage(this, "手机未接收验证码");
			break;
		case HttpMethodUtils.REGISTER_STATE_CODE_ERROR:
			DialogManager.showTipMessage(this, "验证码校验出错");
			break;
		case HttpMethodUtils.REGISTER_STATE_FAIL:
			DialogManager.showTipMessage(this, "注册失败");
			break;
		case HttpMethodUtils.REGISTER_STATE_UNKNOWN:
			DialogManager.showTipMessage(this, "验证码未知错误");
			break;
		default:
			break;
		}
	}
}
