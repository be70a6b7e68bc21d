/*
 * Handles a successful response for RegisterActivity: the base onSuccess runs, then the body is
 * parsed as a JSON object, with any JSONException printed and swallowed.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCheckHandler extends AbstractHttpHandler<RegisterActivity> {

	public SmsCheckHandler(RegisterActivity activity, String waitingMsg) {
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
