/*
 * Turns a successful response into an HttpReceiveDataParam of TrackerModel items and delivers it
 * through SelectTrackerActivity's onResponseSuccess, after the base handler's onSuccess and a log
 * of the body.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.SelectTrackerActivity;

import java.util.List;

public class SelectTrackerListHandler extends
		AbstractHttpHandler<SelectTrackerActivity> {

	public SelectTrackerListHandler(SelectTrackerActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// Gson needs the TypeToken here; a plain class literal would lose the list element type
		// and yield maps.
		HttpReceiveDataParam<List<TrackerModel>> data = gson.fromJson(jsonStr
				.toString(),
				new TypeToken<HttpReceiveDataParam<List<TrackerModel>>>() {
				}.getType());
		activity.onResponseSuccess(data);
	}
}
