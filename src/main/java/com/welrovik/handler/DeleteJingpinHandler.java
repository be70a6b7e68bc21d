/*
 * Takes the reply to removing a 精品 entry and passes its integer status and contentId string to
 * GenjinActivity.deleteCollect. This is the same contract DeleteCollectHandler uses with
 * CollectionActivity.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.GenjinActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: DeleteJingpinHandler.java
 * @描述: 删除我的精品
 */
public class DeleteJingpinHandler extends
		AbstractHttpHandler<GenjinActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public DeleteJingpinHandler(GenjinActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonStr.toString());
			// A reply missing either key, or with a non-numeric status, is only printed, and the
			// activity gets no call.
			activity.deleteCollect(jsonobj.getInt("status"),jsonobj.getString("contentId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
