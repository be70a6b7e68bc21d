/*
 * Fragment-side handler for AllProjectFragment: after the fragment base handler's onSuccess, it
 * logs the body and decodes it with Gson into an HttpReceiveDataParam holding a list of
 * Datainfo02.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.AllProjectFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveDataParam;

import java.util.List;

public class SearchZBResultHandler extends
		FragmentAbstractHhandler<AllProjectFragment> {

	/**
	 * Unlike the activity handlers, this base constructor takes only the fragment, with no waiting
	 * message.
	 */
	public SearchZBResultHandler(AllProjectFragment frament) {
		super(frament);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		HttpReceiveDataParam<List<Datainfo02>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<Datainfo02>>>() {
				}.getType());
	}
}
