/*
 * Runs the fragment base handler's onSuccess for AllProjectFragment, prints the body, and decodes
 * it into an HttpReceiveDataParam of Datainfo02 items, the same steps as SearchZBResultHandler.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.AllProjectFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveDataParam;

import java.util.List;

public class SearchZhaoBResultHandler extends
		FragmentAbstractHhandler<AllProjectFragment> {

	public SearchZhaoBResultHandler(AllProjectFragment fragment) {
		super(fragment);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr.toString());
		Gson gson = new Gson();
		// The TypeToken subclass carries the nested type, so each list entry is built as
		// Datainfo02.
		HttpReceiveDataParam<List<Datainfo02>> data = gson.fromJson(
				jsonStr.toString(),
				new TypeToken<HttpReceiveDataParam<List<Datainfo02>>>() {
				}.getType());
	}
}
