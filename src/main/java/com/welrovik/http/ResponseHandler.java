/*
 * Bridges loopj's AsyncHttpResponseHandler callbacks to an Android Handler. Start, success and
 * failure each become a message with a StaticUtil code, and the handler subclasses in this package
 * dispatch on it. Because sendMessage queues onto the handler's looper, their hooks run on that
 * thread even when these callbacks run on the request thread in synchronous mode.
 */
package com.welrovik.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welrovik.tools.StaticUtil;

import java.util.Date;

import org.apache.http.Header;

public class ResponseHandler extends AsyncHttpResponseHandler {
    private Handler handler;

    public ResponseHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_START));
        Log.i("other_response", "start");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        Log.i("status_code_onsuccess", statusCode + "");
        // Only the response body string is forwarded as obj. The status code and headers are
        // logged or dropped.
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_SUCCESS, content));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
        Log.i("status_code_onfailure", statusCode + "");
        // The Throwable goes in obj and the body content is dropped. Receivers cast obj to
        // Exception.
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_ERROR, error));
    }

    @Override
    public void onFinish() {
        // Finish and retry send no message, so the Handler side never hears about them.
        super.onFinish();
        Log.i("other_response", new Date().toLocaleString() + "finish");
    }

    @Override
    public void onRetry() {
        super.onRetry();
        Log.i("other_response", "retry");
    }
}
