/*
 * Parses the reply listing the user's collections with Gson into an HttpReceiveDataParam of
 * CollectModel rows, and passes it to the one-argument CollectionActivity.onResponseSuccess.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.CollectModel;
import com.welrovik.swifthorseproject.CollectionActivity;

import java.util.List;

/**
 * @包名 com.welrovik.handler
 * @文件名: FavoritesListHandler.java
 */
public class FavoritesListHandler extends
		AbstractHttpHandler<CollectionActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public FavoritesListHandler(CollectionActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// The TypeToken carries the List<CollectModel> argument to Gson. A malformed reply throws
		// out of onSuccess, since nothing catches it.
		HttpReceiveDataParam<List<CollectModel> > obj = gson.fromJson(jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<CollectModel>>>() { }
				.getType());
		activity.onResponseSuccess(obj);
	}
}
