/*
 * Passes the raw detail reply text to ZBInfoProjectDetailActivity.onResponseSuccessForDetail. It
 * is built on AbstractHhandler, so it takes no waiting message.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHhandler;
import com.welrovik.swifthorseproject.ZBInfoProjectDetailActivity;

/**
 * @包名 com.welrovik.handler
 * @文件名: DetailDetailAbstractPojectHandler.java
 * @描述: 招标信息详情
 */
public class DetailDetailAbstractPojectHandler extends
		AbstractHhandler<ZBInfoProjectDetailActivity> {

	/**
	 * @构造函数
	 * @param activity
	 */
	public DetailDetailAbstractPojectHandler(ZBInfoProjectDetailActivity activity) {
		super(activity);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println("detail" + jsonStr.toString());
		activity.onResponseSuccessForDetail(jsonStr.toString());

	}

}
