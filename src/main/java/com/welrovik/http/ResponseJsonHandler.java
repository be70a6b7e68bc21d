/*
 * Bridges loopj JSON callbacks to an Android Handler. Each request event becomes a Message whose
 * what is a StaticUtil request code and whose obj is the parsed body or the error. The receiving
 * Handler's thread then does any UI work.
 */
package com.welrovik.http;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welrovik.tools.StaticUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON twin of ResponseHandler: sends handler 0 on start, 1 with the JSONObject or JSONArray,
 * 2 with the error.
 */
public class ResponseJsonHandler extends JsonHttpResponseHandler {
    private Handler handler;

    /**
     * handler must not be null, because every callback sends through it.
     */
    public ResponseJsonHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_START));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_SUCCESS, response));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Array and object bodies share REQUEST_SUCCESS, so the receiver has to check the type of
        // obj before casting.
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_SUCCESS, response));
    }

    /**
     * In loopj 1.4.4 every failure variant, including a body that is not JSON, ends here.
     */
    @Override
    public void onFailure(Throwable error) {
        handler.sendMessage(Message.obtain(handler, StaticUtil.REQUEST_ERROR, error));
    }
}
