/*
 * Handles the response that lists the tracking scopes offered on the tracker selection screen.
 * After the base success step, the JSON is logged and parsed with Gson into an
 * HttpReceiveDataParam of SelectTrackerModel items, which trackerContent on TackerSelectActivity
 * receives.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.SelectTrackerModel;
import com.welrovik.swifthorseproject.TackerSelectActivity;

import java.util.List;

/**
 * 关注项工程跟踪选择跟踪范围
 *
 */
public class TrackerSelectContentHandler extends AbstractHttpHandler<TackerSelectActivity> {

    public TrackerSelectContentHandler(TackerSelectActivity activity,
                                       String waitingMsg) {
        super(activity, waitingMsg);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        System.out.println("-------------------!!!" + jsonStr.toString());
        Gson gson = new Gson();
        // The element type here is SelectTrackerModel, not TrackerModel; the server JSON must
        // match its fields for values to be filled.
        HttpReceiveDataParam<List<SelectTrackerModel>> data = gson.fromJson(jsonStr.toString(), new TypeToken<HttpReceiveDataParam<List<SelectTrackerModel>>>() {
        }.getType());
        // trackerContent gets the parsed wrapper, or null when the response body is empty.
        activity.trackerContent(data);
    }

}
