/*
 * Handles a successful tracker list response for a TrackerFragment. The base Fragment handler's
 * onSuccess runs first, then the text is logged and parsed with Gson into an HttpReceiveDataParam
 * of TrackerModel items, which is handed to the fragment.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.fragment.list.TrackerFragment;
import com.welrovik.http.FragmentAbstractHhandler;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.TrackerModel;

import java.util.List;

/**
 * 跟踪项目列表数据请求(Fragment)
 *
 */
public class TrackerListHandler extends FragmentAbstractHhandler<TrackerFragment> {

    public TrackerListHandler(TrackerFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        System.out.println("跟踪器：" + jsonStr.toString());
        Gson gson = new Gson();
        HttpReceiveDataParam<List<TrackerModel>> data = gson.fromJson(jsonStr.toString(),
                new TypeToken<HttpReceiveDataParam<List<TrackerModel>>>() {}.getType());

        // The fragment gets the Gson result as it is; an empty response body parses to null, so
        // onResponseSuccess can receive null.
        fragment.onResponseSuccess(data);
    }

}
