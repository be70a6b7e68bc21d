/*
 * Decodes a successful response into an HttpReceiveDataParam of SelectTrackerModel items and hands
 * it to TrackerListActivity's trackerContent. On error, base handling runs first and the
 * activity's onrror callback follows.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.SelectTrackerModel;
import com.welrovik.swifthorseproject.TrackerListActivity;

import java.util.List;

public class SelectTrackerContentHandler extends
		AbstractHttpHandler<TrackerListActivity> {

	public SelectTrackerContentHandler(TrackerListActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		// The raw body is logged under a fixed label before decoding.
		System.out.println("跟踪器列表" + jsonStr.toString());
		Gson gson = new Gson();
		HttpReceiveDataParam<List<SelectTrackerModel>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<SelectTrackerModel>>>() {
				}.getType());
		// Invalid JSON throws from Gson before this call, so trackerContent only ever receives
		// decoded data.
		activity.trackerContent(data);
	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		activity.onrror();
	}

}
