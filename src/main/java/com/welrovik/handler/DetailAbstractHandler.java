/*
 * Parses a tender-detail reply with Gson into a DetailAbstractNoProjectModel whose payload is a
 * list of DownLoadModel, and passes it to ZBInfoDetailActivity.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.DetailAbstractNoProjectModel;
import com.welrovik.model.DownLoadModel;
import com.welrovik.swifthorseproject.ZBInfoDetailActivity;

import java.util.List;

/**
 * @包名 com.welrovik.handler
 * @文件名: DetailAbstractHandler.java
 * @描述: 招标信息详情
 */
public class DetailAbstractHandler extends AbstractHttpHandler<ZBInfoDetailActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waitingMsg
	 */
	public DetailAbstractHandler(ZBInfoDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);

		System.out.println("招标信息详情：" + jsonStr.toString());

		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson knows
		// the list holds DownLoadModel. A malformed reply throws JsonSyntaxException out of
		// onSuccess, as nothing catches it.
		DetailAbstractNoProjectModel<List<DownLoadModel>> data = gson.fromJson(jsonStr.toString(), new TypeToken<DetailAbstractNoProjectModel<List<DownLoadModel>>>() {
		}.getType());
		activity.onResponseSuccess(data);
	}

}
