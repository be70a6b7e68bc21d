/*
 * Decodes a successful response into one LoginModel and passes it to LoginActivity's
 * onResponseSuccess, after the base handler's onSuccess; the flow is the same as in
 * LoginDengluHandler.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.LoginModel;
import com.welrovik.swifthorseproject.LoginActivity;

public class LoginHandler extends AbstractHttpHandler<LoginActivity> {

	public LoginHandler(LoginActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		LoginModel login = gson.fromJson(jsonStr.toString(), LoginModel.class);
		activity.onResponseSuccess(login);
	}
}
