/*
 * Handles the response for switching the won-bid property monitoring list. After the base success
 * step, it logs the text, parses it with Gson into an HttpReceiveIndexData of Datainfo02 items,
 * and gives ZhongbiaoProjectFragment both forms.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.ZhongbiaoProjectFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveIndexData;

import java.util.List;

/**
 * 中标物业监控数据切换
 *
 */
public class ZhaoBProjectHandler extends FragmentAbstractHhandler<ZhongbiaoProjectFragment> {

	public ZhaoBProjectHandler(ZhongbiaoProjectFragment fragment) {
		super(fragment);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		HttpReceiveIndexData<List<Datainfo02>> data = gson.fromJson(jsonStr.toString(), new TypeToken<HttpReceiveIndexData<List<Datainfo02>>>() {}.getType());

		// The fragment receives the raw JSON string along with the parsed object, so it can read
		// fields the model does not map.
		fragment.onResponseSuccess(jsonStr.toString(), data);

	}

}
