/*
 * For TrackerActivity, runs the base onSuccess, logs the body under a fixed label, and decodes it
 * into an HttpReceiveDataParam holding a list of SelectTrackerModel.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.SelectTrackerModel;
import com.welrovik.swifthorseproject.TrackerActivity;

import java.util.List;

public class TrackerContentHandler extends AbstractHttpHandler<TrackerActivity> {

	public TrackerContentHandler(TrackerActivity activity, String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println("单个跟踪器内容："+jsonStr.toString());
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw an unchecked exception out of onSuccess, since nothing
		// here catches it.
		HttpReceiveDataParam<List<SelectTrackerModel>> data = gson
				.fromJson(
						jsonStr.toString(),
						new TypeToken<HttpReceiveDataParam<List<SelectTrackerModel>>>() {
						}.getType());
	}

}
