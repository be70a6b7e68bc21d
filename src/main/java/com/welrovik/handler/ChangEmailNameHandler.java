/*
 * Reads the integer status from the reply to an email change and passes it to
 * ReviseEmailActivity.newTracker, after the base class has seen the reply.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ReviseEmailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: ChangEmailNameHandler.java
 */
public class ChangEmailNameHandler extends
		AbstractHttpHandler<ReviseEmailActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public ChangEmailNameHandler(ReviseEmailActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			// If the reply is not a JSON object or has no integer status, the exception is only
			// printed and the activity gets no call.
			jsonobj = new JSONObject(jsonStr.toString());
			activity.newTracker(jsonobj.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
