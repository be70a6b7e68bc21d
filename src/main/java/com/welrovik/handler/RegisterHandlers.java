/*
 * Reads status, code and phone from a successful registration response as strings and forwards
 * them together to RegisterActivity's onResponseSuccesss.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHandlers extends AbstractHttpHandler<RegisterActivity> {

	public RegisterHandlers(RegisterActivity mActivity, String waittingMessage) {
		super(mActivity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		try {
			JSONObject object = new JSONObject(jsonStr.toString());
			System.out.println(jsonStr.toString());
			// All three keys must exist; a missing one throws JSONException before the activity is
			// called, so it gets none of the values.
			activity.onResponseSuccesss(object.getString("status"),
					object.getString("code"), object.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
