/*
 * Serves any BaseIndexFragment home list. It parses the reply into HttpReceiveIndexData of
 * Datainfo02 rows and passes it along with the raw reply text, which ZhongbiaoProjectFragment
 * stores as its page-one cache.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.BaseIndexFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveIndexData;

import java.util.List;

public class IndexProjectHandler extends FragmentAbstractHhandler<BaseIndexFragment> {
	public IndexProjectHandler(BaseIndexFragment fragment) {
		super(fragment);
	}

	@Override
	public void onError(Exception error) {

		// The fragment hears of the error before the base handler runs.
		fragment.onError(error);
		super.onError(error);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		HttpReceiveIndexData<List<Datainfo02>> obj = gson.fromJson(jsonStr.toString(), new TypeToken<HttpReceiveIndexData<List<Datainfo02>>>() {
		}.getType());
		fragment.onResponseSuccess(jsonStr.toString(), obj);
	}
}
