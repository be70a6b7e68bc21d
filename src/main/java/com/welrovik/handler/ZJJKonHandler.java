/*
 * Handles the director monitoring response for NewSupervisory: after the base success step, it
 * reads the integer "status" from the JSON reply and passes it to newTracker.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.NewSupervisory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监监控数据
 *
 */
public class ZJJKonHandler extends AbstractHttpHandler<NewSupervisory> {

	public ZJJKonHandler(NewSupervisory activity, String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr.toString());
			System.out.println("数据" + jsonStr.toString());
			// getInt throws when "status" is missing or not numeric; that exception is only
			// printed, and newTracker is not called.
			activity.newTracker(object.getInt("status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
