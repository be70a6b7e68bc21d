/*
 * Reads the integer status from a successful response and passes it to
 * ZBInfoProjectDetailActivity's collectResult, after base handling and printing of the raw body.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ZBInfoProjectDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultProjectDetailHandler extends
		AbstractHttpHandler<ZBInfoProjectDetailActivity> {

	public SearchResultProjectDetailHandler(
			ZBInfoProjectDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			System.out.println(jsonStr.toString());
			JSONObject object = new JSONObject(jsonStr.toString());
			// For example, {"status":0} results in collectResult(0); parse failures are printed
			// and swallowed.
			activity.collectResult(object.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
