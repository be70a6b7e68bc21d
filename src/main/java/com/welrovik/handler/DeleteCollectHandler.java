/*
 * Takes the reply to removing an item from the user's collection and passes its integer status and
 * its contentId string to CollectionActivity.deleteCollect.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.CollectionActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.welrovik.handler
 * @文件名: DeleteCollectHandler.java
 * @描述: 删除我的收藏
 */
public class DeleteCollectHandler extends
		AbstractHttpHandler<CollectionActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public DeleteCollectHandler(CollectionActivity activity,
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
			// Both keys are required. If either is missing or status is not a number, the
			// exception is printed and deleteCollect is not called.
			activity.deleteCollect(jsonobj.getInt("status"),jsonobj.getString("contentId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
