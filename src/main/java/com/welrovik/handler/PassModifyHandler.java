/*
 * Extracts an integer status and a string key from a successful response and gives both to
 * PassModifyActivity's onResponseSuccess.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.PassModifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PassModifyHandler extends AbstractHttpHandler<PassModifyActivity> {

	public PassModifyHandler(PassModifyActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			JSONObject object = new JSONObject(jsonStr.toString());
			// Both fields must be present; if either is missing, a JSONException is printed and
			// the activity hears nothing.
			activity.onResponseSuccess(object.getInt("status"),
					object.getString("key"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
