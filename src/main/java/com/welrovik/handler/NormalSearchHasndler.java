/*
 * On success, runs base handling, logs the body and decodes it with Gson into an
 * HttpRecriverSearchData of JingxuanBean items for SearchActivity.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpRecriverSearchData;
import com.welrovik.swifthorseproject.SearchActivity;

import java.util.List;

public class NormalSearchHasndler extends AbstractHttpHandler<SearchActivity> {

	public NormalSearchHasndler(SearchActivity activity, String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// The raw-typed variable still receives a fully typed object, because Gson takes the
		// target type from the TypeToken, not from the declaration.
		HttpRecriverSearchData data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpRecriverSearchData<List<JingxuanBean>>>() {
				}.getType());
	}

}
