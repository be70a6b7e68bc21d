/*
 * Reads the integer status from the reply to a company-name change and passes it to
 * ReviseCompanyActivity.newTracker.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ReviseCompanyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: ChangFacyoryNameHandler.java
 */
public class ChangFacyoryNameHandler extends
		AbstractHttpHandler<ReviseCompanyActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public ChangFacyoryNameHandler(ReviseCompanyActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	/**
	 * The empty body means failed requests skip AbstractHttpHandler's own error handling and the
	 * activity is never told of them.
	 */
	@Override
	public void onError(Exception error) {

	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			// A reply that is not JSON or has no integer status is only printed, and newTracker is
			// not called.
			jsonobj = new JSONObject(jsonStr.toString());
			activity.newTracker(jsonobj.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
