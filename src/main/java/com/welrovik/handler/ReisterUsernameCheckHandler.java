/*
 * Passes the status string of a successful username check response to RegisterActivity's
 * checkUsernames, after base handling and logging of the raw body.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReisterUsernameCheckHandler extends
		AbstractHttpHandler<RegisterActivity> {

	public ReisterUsernameCheckHandler(RegisterActivity activity,
			String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		try {
			System.out.println(jsonStr.toString());
			JSONObject object = new JSONObject(jsonStr.toString());
			// If status is absent, the JSONException is printed and checkUsernames is skipped.
			activity.checkUsernames(object.getString("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
