/*
 * Maps a successful login response onto a single LoginModel with Gson and hands it to
 * LoginActivity's onResponseSuccess once the base handler has processed the raw response.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.LoginModel;
import com.welrovik.swifthorseproject.LoginActivity;

public class LoginDengluHandler extends AbstractHttpHandler<LoginActivity> {

	public LoginDengluHandler(LoginActivity activity, String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// An empty body makes Gson return null, and that null is passed on as is.
		LoginModel login = gson.fromJson(jsonStr.toString(), LoginModel.class);

		activity.onResponseSuccess(login);
	}
}
