/*
 * Parses a project tender-detail reply with Gson into a DetailAbstractModel carrying a list of
 * DetailAbstractXMGJModel, and hands it to ZBInfoProjectDetailActivity.onResponseSuccess.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.model.DetailAbstractModel;
import com.welrovik.model.DetailAbstractXMGJModel;
import com.welrovik.swifthorseproject.ZBInfoProjectDetailActivity;

import java.util.List;

/**
 * @包名 com.welrovik.handler
 * @文件名: DetailAbstractPojectHandler.java
 * @描述: 招标信息详情
 */
public class DetailAbstractPojectHandler extends AbstractHttpHandler<ZBInfoProjectDetailActivity> {

	/**
	 * @构造函数
	 * @param activity
	 * @param waitingMsg
	 */
	public DetailAbstractPojectHandler(ZBInfoProjectDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println("招标信息详情1：" + jsonStr.toString());

		Gson gson = new Gson();
		// The TypeToken keeps the element type, so the list holds DetailAbstractXMGJModel objects
		// rather than generic maps. Nothing catches a JsonSyntaxException from a malformed reply.
		DetailAbstractModel<List<DetailAbstractXMGJModel>> data = gson.fromJson(jsonStr.toString(), new TypeToken<DetailAbstractModel<List<DetailAbstractXMGJModel>>>() {
		}.getType());
		activity.onResponseSuccess(data);
	}

}
