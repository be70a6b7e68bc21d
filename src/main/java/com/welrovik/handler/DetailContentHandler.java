/*
 * Hands the raw text of a tender-detail reply to ZBInfoDetailActivity.onResponseSuccessForDetail,
 * and tells the activity of failures.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.ZBInfoDetailActivity;

/**
 * @包名 com.welrovik.handler
 * @文件名: DetailContentHandler.java
 * @描述: 招标信息详情
 */
public class DetailContentHandler extends AbstractHttpHandler<ZBInfoDetailActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waitingMsg
	 */
	public DetailContentHandler(ZBInfoDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);

	}

	@Override
	public void onError(Exception error) {
		// The activity's onErr runs before the base error handling here.
		activity.onErr();
		super.onError(error);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		activity.onResponseSuccessForDetail(jsonStr.toString());
	}

}
