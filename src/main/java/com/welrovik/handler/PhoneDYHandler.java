/*
 * Handles a successful response for ManageTrackerActivity by running the base onSuccess and then
 * parsing the body as a JSON object, printing any JSONException instead of letting it escape.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ManageTrackerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDYHandler extends AbstractHttpHandler<ManageTrackerActivity> {

	public PhoneDYHandler(ManageTrackerActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			JSONObject object = new JSONObject(jsonStr.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
