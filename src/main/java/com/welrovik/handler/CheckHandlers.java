/*
 * Forwards the status field of a registration check reply to RegisterActivity.onResponseSuccesss,
 * read with getString where the other status handlers use getInt.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: CheckHandlers.java
 */
public class CheckHandlers extends AbstractHttpHandler<RegisterActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public CheckHandlers(RegisterActivity activity, String waittingMessage) {
		super(activity, waittingMessage);

	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			// If the reply is not JSON or has no status, the exception is printed and the activity
			// is not called.
			jsonobj = new JSONObject(jsonStr.toString());
			System.out.println(jsonStr.toString());
			activity.onResponseSuccesss(jsonobj.getString("status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
