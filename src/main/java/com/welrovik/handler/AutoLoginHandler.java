/*
 * Takes the server's reply to an automatic login for MainActivity, parses it with Gson into a
 * LoginModel and hands that to the activity; errors, including unparseable JSON, end in onError.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.LoginModel;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.MainActivity;

public class AutoLoginHandler extends AbstractHttpHandler<MainActivity> {

	/**
	 * @Title: 构造函数
	 */
	public AutoLoginHandler(MainActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		// A reply Gson cannot parse is reported as a failed login, and MainActivity is not called.
		try {
			super.onSuccess(jsonStr);

			System.out.println(jsonStr.toString());
			Gson gson = new Gson();
			LoginModel obj = gson.fromJson(jsonStr.toString(), LoginModel.class);
			activity.onResponseSuccess(obj);
		} catch (JsonSyntaxException e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception error) {
		// After the base error handling, the retry message is written to the login_register view
		// of the static AccountActivity.instance, which must already be set or a
		// NullPointerException follows.
		super.onError(error);
		AccountActivity.instance.login_register.setText("登录失败,请重新登录 ");
	}
	
}
