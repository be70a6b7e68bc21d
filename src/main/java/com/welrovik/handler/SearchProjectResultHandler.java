/*
 * Decodes a successful response into HttpRecriverSearchData of JingxuanBean items and delivers it
 * to SearchProjectActivity's onResponseSuccess. Errors go to the activity's onError first and only
 * then to the base handler.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpRecriverSearchData;
import com.welrovik.swifthorseproject.SearchProjectActivity;

import java.util.List;

public class SearchProjectResultHandler extends
		AbstractHttpHandler<SearchProjectActivity> {

	public SearchProjectResultHandler(SearchProjectActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onError(Exception e) {
		// The activity is notified before the base handler, the reverse of the order in
		// JiankongListHandler.
		activity.onError(e);
		super.onError(e);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		HttpRecriverSearchData<List<JingxuanBean>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpRecriverSearchData<List<JingxuanBean>>>() {
				}.getType());
		activity.onResponseSuccess(data);
	}
}
