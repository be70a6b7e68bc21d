/*
 * Reads the integer status from the reply to a real-name change and passes it to
 * MyAccountDatum.newTracker; the base class sees the reply first.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.MyAccountDatum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: ChangTrueNameHandler.java
 */
public class ChangTrueNameHandler extends
		AbstractHttpHandler<MyAccountDatum> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public ChangTrueNameHandler(MyAccountDatum activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			// A reply that is not JSON or lacks an integer status is only printed, and the
			// activity gets no call.
			jsonobj = new JSONObject(jsonStr.toString());
			activity.newTracker(jsonobj.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
