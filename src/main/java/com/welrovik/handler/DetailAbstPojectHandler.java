/*
 * Passes the raw text of a project-detail reply to CopyOfNewActivity without parsing it, leaving
 * the JSON to the activity.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.CopyOfNewActivity;

/**
 * @包名 com.welrovik.handler
 * @文件名: DetailAbstPojectHandler.java
 * @描述: 项目内容详情
 */
public class DetailAbstPojectHandler extends AbstractHttpHandler<CopyOfNewActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage
	 */
	public DetailAbstPojectHandler(CopyOfNewActivity activity, String waittingMessage) {
		super(activity, waittingMessage);

	}

	@Override
	public void onError(Exception error) {
		// The base handler runs first and then the activity's onErr, the reverse of
		// DetailContentHandler's order.
		super.onError(error);
		activity.onErr();
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println("detail" + jsonStr.toString());
		activity.onResponseSuccessForDetail(jsonStr.toString());

	}

}
