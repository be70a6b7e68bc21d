/*
 * Parses a successful response into an HttpReceiveDataParam of JingxuanBean items for
 * GenjinActivity and delivers it through onResponseSuccess, after the base handler's own onSuccess
 * has run.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.swifthorseproject.GenjinActivity;

import java.util.List;

public class JinpinFavoritesListHandler extends AbstractHttpHandler<GenjinActivity> {

	public JinpinFavoritesListHandler(GenjinActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw an unchecked exception here, so onResponseSuccess is not
		// reached.
		HttpReceiveDataParam<List<JingxuanBean>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<JingxuanBean>>>() {
				}.getType());
		activity.onResponseSuccess(data);
	}

}
