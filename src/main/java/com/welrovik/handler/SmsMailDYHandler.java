/*
 * After base handling for ManageTrackerActivity, prints a successful response and maps it with
 * Gson onto a single SmsMailDYModel. A plain class literal is enough because the target type is
 * not generic.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.SmsMailDYModel;
import com.welrovik.swifthorseproject.ManageTrackerActivity;

public class SmsMailDYHandler extends AbstractHttpHandler<ManageTrackerActivity> {

	public SmsMailDYHandler(ManageTrackerActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		SmsMailDYModel model = gson.fromJson(jsonStr.toString(),
				SmsMailDYModel.class);
	}
}
