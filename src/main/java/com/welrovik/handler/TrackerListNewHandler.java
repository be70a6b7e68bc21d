/*
 * Handles a successful tracker list response for NewTrackerActivity. It runs the base handler's
 * success step, logs the text, and parses it with Gson into an HttpReceiveDataParam of
 * TrackerModel items for the activity.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.NewTrackerActivity;

import java.util.List;

/**
 * 点击一个项目跟踪跟踪项目列表数据请求
 */
public class TrackerListNewHandler extends AbstractHttpHandler<NewTrackerActivity> {
    public TrackerListNewHandler(NewTrackerActivity activity, String waitingMsg) {
        super(activity, waitingMsg);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        System.out.println("跟踪器：" + jsonStr.toString());
        Gson gson = new Gson();
        // The TypeToken keeps the nested generic type, so the list elements come out as
        // TrackerModel objects.
        HttpReceiveDataParam<List<TrackerModel>> data = gson.fromJson(jsonStr.toString(),
                new TypeToken<HttpReceiveDataParam<List<TrackerModel>>>() {}.getType());

        // The parsed wrapper goes straight to the activity; malformed JSON makes Gson throw before
        // this call is reached.
        activity.onResponseSuccess(data);
    }

}
