/*
 * Static facade over one shared AsyncHttpClient with a 12000 ms timeout. Its get and post
 * overloads prefix relative URLs with the base built in getAbsoluteUrl, while the binary overloads
 * send the URL unchanged. Handler constructors elsewhere set the cookie store on this same client.
 */
package com.welrovik.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpRequestUtil {
    /**
     * Public and static, so every request and every cookie store setting goes through this single
     * instance.
     */
    public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    static {
        // 12000 ms, which is 12 seconds.
        asyncHttpClient.setTimeout(12000);

    }
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), responseHandler);
    }

    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), responseHandler);
    }

    public static void get(String url, RequestParams params,
                           JsonHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(String url, BinaryHttpResponseHandler responseHandler) {
        // Binary requests expect a full URL, because no base is added here.
        asyncHttpClient.get(url, responseHandler);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.post(getAbsoluteUrl(url), responseHandler);
    }

    // 此重载以同步模式发送POST请求
    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        // params.toString() is called directly, so a null params throws NullPointerException
        // before any request is sent.
        Log.i("post",url+params.toString());
        // This changes the caller's handler object, and its callbacks then run on the request
        // thread rather than being posted to a looper.
        responseHandler.setUseSynchronousMode(true);
        asyncHttpClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, JsonHttpResponseHandler responseHandler) {
        asyncHttpClient.post(getAbsoluteUrl(url), responseHandler);
    }

    public static void post(String url, RequestParams params,
                            JsonHttpResponseHandler responseHandler) {
        // Unlike the AsyncHttpResponseHandler overload above, this one does not switch to
        // synchronous mode.
        asyncHttpClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, BinaryHttpResponseHandler responseHandler) {
        asyncHttpClient.post(url, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // The relative URL is appended straight after whatever address returns for the base, with
        // no separator added.
        return com.welrovik.tools.HttpMethodUtils.address("http://www.bidinfo.example/httpget/webservice/") + relativeUrl;
    }

    /**
     * 获取网络请求的客户端实例。
     */
    public static AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

}
