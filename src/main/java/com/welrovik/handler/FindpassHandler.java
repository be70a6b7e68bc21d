/*
 * Reads status, code and phone from a forgot-password reply and passes all three as strings to
 * FindPassword.onResponseSuccess.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.FindPassword;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: FindpassHandler.java
 * @描述: 忘记密码
 */
public class FindpassHandler extends AbstractHttpHandler<FindPassword> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public FindpassHandler(FindPassword activity, String waittingMessage) {
		super(activity, waittingMessage);

	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonStr.toString());
			System.out.println(jsonStr.toString());
			// All three keys must be present. If one is missing, the JSONException is only printed
			// and the activity is not called.
			activity.onResponseSuccess(jsonobj.getString("status"),jsonobj.getString("code"),jsonobj.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}	

}
