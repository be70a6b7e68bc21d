/*
 * Holds a URL, a target Handler and request parameters, and starts one request through
 * AsyncHttpRequestUtil per call to a send method. Each call wraps the handler in a new
 * ResponseHandler or ResponseJsonHandler, which reports back by posting messages to it.
 */
package com.welrovik.http;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.Date;

public class AsyncHttpRequestConnect {
    private String url;
    private Handler handler;
    private RequestParams params = null;

    public AsyncHttpRequestConnect(String url, Handler handler, RequestParams params) {
        this.url = url;
        this.handler = handler;
        this.params = params;
    }

    public void sendPostRequest() {
        // This resolves to the RequestParams and AsyncHttpResponseHandler overload, which switches
        // the callback to synchronous mode and logs params, so params must not be null here.
        AsyncHttpRequestUtil.post(url, params, new ResponseHandler(handler));
        Log.i("post",new Date().toLocaleString()+ "发出请求");
    }

    public void sendGetRequest() {
        AsyncHttpRequestUtil.get(url, params, new ResponseHandler(handler));
    }

    /**
     * The Array and Object variants make the same call, and likewise for the two post variants
     * below.
     */
    public void sendGetBackJsonArray() {
        AsyncHttpRequestUtil.get(url, params, new ResponseJsonHandler(handler));
    }

    public void sendGetBackJsonObject() {
        AsyncHttpRequestUtil.get(url, params, new ResponseJsonHandler(handler));
    }

    public void sendPostBackJsonArray() {
        AsyncHttpRequestUtil.post(url, params, new ResponseJsonHandler(handler));
    }

    public void sendPostBackJsonObject() {
        AsyncHttpRequestUtil.post(url, params, new ResponseJsonHandler(handler));
    }
}
