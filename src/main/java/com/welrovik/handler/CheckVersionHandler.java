/*
 * Parses a version-check reply with Gson into a Version and passes it to
 * AccountActivity.onResponseSuccess.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.Version;
import com.welrovik.swifthorseproject.AccountActivity;

public class CheckVersionHandler extends AbstractHttpHandler<AccountActivity> {

	/**
	 * @Title: 构造函数
	 */
	public CheckVersionHandler(AccountActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// Nothing catches JsonSyntaxException here, so a malformed reply throws out of onSuccess
		// instead of reaching onError.
		Version obj = gson.fromJson(jsonStr.toString(), Version.class);
		activity.onResponseSuccess(obj);
	}

}
