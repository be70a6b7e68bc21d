/*
 * Reads an integer status from a successful response and passes it to ZBInfoDetailActivity's
 * collectResult.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ZBInfoDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailHandler extends
		AbstractHttpHandler<ZBInfoDetailActivity> {

	public SearchDetailHandler(ZBInfoDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			System.out.println(jsonStr.toString());
			// Logging comes before parsing, so even a body that fails to parse as JSON is printed
			// before the exception is caught.
			JSONObject object = new JSONObject(jsonStr.toString());
			activity.collectResult(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
