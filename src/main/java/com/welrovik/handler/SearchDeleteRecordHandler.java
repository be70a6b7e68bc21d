/*
 * For SearchActivity, a successful response only goes through the base handler's onSuccess and is
 * then printed; nothing is parsed or passed back to the activity.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.SearchActivity;

public class SearchDeleteRecordHandler extends
		AbstractHttpHandler<SearchActivity> {

	public SearchDeleteRecordHandler(SearchActivity activity,
			String waittingMessage) {
		super(activity, waittingMessage);
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		System.out.println(jsonStr);
	}
}
