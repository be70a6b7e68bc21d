/*
 * Takes the reply to a collect action from IndexActivity and passes its integer status to
 * collectResult.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: IndextDetailHandler.java
 */
public class IndextDetailHandler extends AbstractHttpHandler<IndexActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waitingMsg
	 */
	public IndextDetailHandler(IndexActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			System.out.println(jsonStr.toString());
			// The reply is printed before parsing. If it is not JSON or has no integer status, the
			// exception is printed and collectResult is not called.
			jsonobj = new JSONObject(jsonStr.toString());
			activity.collectResult(jsonobj.getInt("status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
