/*
 * Reads the integer status from a successful response and reports it to TrackerActivity's
 * TrackDeleteCollect.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.TrackerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MoniDeleteCollectHandler extends
		AbstractHttpHandler<TrackerActivity> {

	public MoniDeleteCollectHandler(TrackerActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());

		try {
			JSONObject object = new JSONObject(jsonStr.toString());
			// getInt also accepts a numeric string, so {"status":"1"} yields 1; a missing key
			// throws JSONException and TrackDeleteCollect is skipped.
			activity.TrackDeleteCollect(object.getInt("status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
