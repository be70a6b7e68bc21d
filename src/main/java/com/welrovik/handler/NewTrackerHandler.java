/*
 * After base handling, pulls the integer status out of a successful response and passes it to
 * NewTrackerActivity's newTracker. If the JSON is bad or status is missing, the exception is
 * printed and newTracker is not called.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.NewTrackerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTrackerHandler extends AbstractHttpHandler<NewTrackerActivity> {

	public NewTrackerHandler(NewTrackerActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr.toString());
			activity.newTracker(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
