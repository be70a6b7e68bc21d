/*
 * Decodes a successful search response into HttpRecriverSearchData of JingxuanBean items. It
 * passes that data to SearchActivity together with the isNormal flag and the raw body text. On
 * error, the activity is told before base error handling runs.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpRecriverSearchData;
import com.welrovik.swifthorseproject.SearchActivity;

import java.util.List;

public class SearchHasndler extends AbstractHttpHandler<SearchActivity> {

	/**
	 * Fixed at construction and echoed back on every success callback.
	 */
	private boolean isNormal;

	/**
	 * A null isnormal throws NullPointerException when it is unboxed into the primitive field.
	 */
	public SearchHasndler(SearchActivity activity, String waittingMessage,
			Boolean isnormal) {
		super(activity, waittingMessage);
		this.isNormal = isnormal;
	}

	@Override
	public void onError(Exception e) {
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
		activity.onResponseSuccess(data, isNormal, jsonStr
				.toString());
	}
}
