/*
 * Handles a successful response for ManageTrackerActivity: after the base handler's onSuccess it
 * parses the body as a JSON object, printing and swallowing any JSONException so the callback
 * returns normally.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ManageTrackerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MailDYHandler extends AbstractHttpHandler<ManageTrackerActivity> {

	public MailDYHandler(ManageTrackerActivity activity, String waitingMsg) {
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
