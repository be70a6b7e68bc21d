/*
 * Handles a successful tracker list response for TrackerActivity: once the base handler's success
 * step has run, the raw response is logged and parsed with Gson into an HttpReceiveDataParam
 * holding a list of TrackerModel.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.TrackerActivity;

import java.util.List;

/**
 * 点击一个项目跟踪跟踪项目列表数据请求
 *
 */
public class TrackerHandler extends AbstractHttpHandler<TrackerActivity> {
    public TrackerHandler(TrackerActivity activity, String waitingMsg) {
        super(activity, waitingMsg);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        System.out.println("请求跟踪器列表" + jsonStr.toString());
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // TrackerModel elements rather than untyped maps.
        HttpReceiveDataParam<List<TrackerModel>> data = gson.fromJson(jsonStr.toString(),
                new TypeToken<HttpReceiveDataParam<List<TrackerModel>>>() {}.getType());


    }

}
