/*
 * Parses a successful response into an HttpReceiveDataParam holding a list of JiankongListModel
 * and hands it to the screen's trackerContent. On error, base handling runs first and then the
 * screen's errors callback is called.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.JiankongListModel;
import com.welrovik.swifthorseproject.JiankongList;

import java.util.List;

public class JiankongListHandler extends AbstractHttpHandler<JiankongList> {

	public JiankongListHandler(JiankongList activity, String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the nested generic type, so list items become
		// JiankongListModel objects rather than plain maps.
		HttpReceiveDataParam<List<JiankongListModel>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<JiankongListModel>>>() {
				}.getType());
		activity.trackerContent(data);
	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		activity.errors();
	}

}
