/*
 * Forwards the integer status of a successful response to IndexActivity's collectResult, in the
 * same way SearchDetailHandler does for its own screen.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultDetailHandler extends
		AbstractHttpHandler<IndexActivity> {

	public SearchResultDetailHandler(IndexActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			System.out.println(jsonStr.toString());
			JSONObject object = new JSONObject(jsonStr.toString());
			// A missing or non-numeric status throws JSONException, which is printed, and
			// collectResult is not called.
			activity.collectResult(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
