/*
 * Password change screen. The button checks the entries locally and then posts the login key, the
 * old password and the new one to change_password_v2.jsp. PassModifyHandler gets this activity,
 * and onResponseSuccess maps each listed status constant from HttpMethodUtils to a tip message. On
 * 200 it stores the login key returned by the server and closes. Any other status keeps the screen
 * open so the user can try again.
 */
package com.welrovik.swifthorseproject;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.handler.PassModifyHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改密码
 */
public class PassModifyActivity extends AbstractNavActivity {
	private EditText oldPassEt, newPassEt, rePassEt; // 旧密码、新密码、重复新密码输入框
	private Button passModyBtn; // 修改密码按钮
	private ImageView tv_back;// 退出当前页面

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		initView();
	}

	public void initView() {
		oldPassEt = (EditText) findViewById(R.id.et_old_pass);
		newPassEt = (EditText) findViewById(R.id.et_new_pass);
		rePassEt = (EditText) findViewById(R.id.et_repass);
		tv_back = (ImageView) findViewById(R.id.tv_xiugai_back);
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		passModyBtn = (Button) findViewById(R.id.btn_pass_modify);
		passModyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old password and the repeat of the new one are checked here. The length rule
				// for the new password comes back from the server as -2 (length 6-20).
				String oldPass = oldPassEt.getText().toString().trim();
				String newPass = newPassEt.getText().toString().trim();
				if (StringUtils.isNotBlank(oldPass)) {
					// Both entries are trimmed before the comparison. Two empty fields also match
					// and are sent, which leaves the server's length check to reject them.
					if (newPass.equals(rePassEt.getText().toString().trim())) {
						sendRequest(oldPass, newPass);
					} else {
						DialogManager.showTipMessage(PassModifyActivity.this,
								"两次输入的密码不一致");
					}
				} else {
					DialogManager.showTipMessage(PassModifyActivity.this,
							"旧密码不能为空");
				}
			}
		});

	}

	@Override
	public int getNavigationViewId() {
		return 0;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_pass_modify;
	}

	/**
	 * 修改密码接口请求参数
	 * 
	 * @param oldpassword
	 * @param fistpassword
	 */
	public void sendRequest(String oldpassword, String fistpassword) {
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		params.put("oldpassword", oldpassword);
		params.put("fistpassword", fistpassword);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"change_password_v2.jsp", new PassModifyHandler(
						PassModifyActivity.this, "注册中"), params);
		connect.sendPostRequest();
	}

	/**
	 * 获取接口返回的返回值
	 * 
	 * @param status
	 *            返回值
	 * @param key
	 *            LOGIN_KEY
	 */
	public void onResponseSuccess(int status, String key) {
		// There is no default branch, so an unlisted status shows nothing.
		switch (status) {
		case HttpMethodUtils.PASS_MODIFY_LOGIN_SERVER_ERROR: // 服务器端出错
			DialogManager.showTipMessage(this, "失败，服务器端出错");
			break;
		case HttpMethodUtils.PASS_MODIFY_LOGIN_OLD_ERROR: // 原始密码不正确
			DialogManager.showTipMessage(this, "原始密码不正确");
			break;
		case HttpMethodUtils.PASS_MODIFY_LOGIN_NOT_HAVE: // 不存在用户信息
			DialogManager.showTipMessage(this, "不存在用户信息");
			break;
		case HttpMethodUtils.PASS_MODIFY_LOGIN_NOTEQU: // 两次输入的密码不一致
			DialogManager.showTipMessage(this, "两次输入的密码不一致");
			break;
		case HttpMethodUtils.PASS_MODIFY_LOGIN_LENGTH: // 新密码长度不满足要求6-20位
			DialogManager.showTipMessage(this, "新密码长度不满足要求6-20位");
			break;
		case HttpMethodUtils.PASS_MODIFY_LOGIN_ERROR: // 登录信息不正确
			DialogManager.showTipMessage(this, "登录信息不正确");
			break;
		case 200: // 修改成功
			DialogManager.showTipMessage(this, "修改成功");
			// Every request in these screens reads HttpMethodUtils.LOGIN_KEY when it is sent, so
			// they all use the new key from here on.
			HttpMethodUtils.LOGIN_KEY = key;
			finish();
			break;
		}
	}
}
