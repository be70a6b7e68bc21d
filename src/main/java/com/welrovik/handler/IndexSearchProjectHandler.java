/*
 * Parses a search reply into HttpReceiveDataParam of Datainfo02 rows and passes it to the
 * fragment's onSearchResponseSuccess. Errors go to the fragment first, then to the base handler.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.BaseIndexFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveDataParam;

import java.util.List;

public class IndexSearchProjectHandler extends FragmentAbstractHhandler<BaseIndexFragment> {

	public IndexSearchProjectHandler(BaseIndexFragment fragment) {
		super(fragment);
	}

	@Override
	public void onError(Exception error) {
		fragment.onError(error);
		super.onError(error);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		HttpReceiveDataParam<List<Datainfo02>> obj = gson.fromJson(jsonStr.toString(), new TypeToken<HttpReceiveDataParam<List<Datainfo02>>>() {
		}.getType());
		// The handler's own fragment is passed back so the receiver can check it, as
		// ZhongbiaoProjectFragment does with instanceof.
		fragment.onSearchResponseSuccess(obj, fragment);
	}
}
