/*
 * Base Android Handler tied to an Activity that turns request lifecycle messages, posted by
 * ResponseHandler, into calls to overridable onStart, onSuccess and onError hooks on this
 * handler's thread. Building one puts a PersistentCookieStore for the activity on the shared
 * client from AsyncHttpRequestUtil. The default onError picks a toast, tip or alert by exception
 * type, and subclasses override the hooks to use the result.
 */
package com.welrovik.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.PersistentCookieStore;
import com.welrovik.helper.DialogManager;
import com.welrovik.tools.StaticUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class AbstractHhandler<T extends Activity> extends Handler {
    protected T activity;

    public AbstractHhandler(T activity) {
        this.activity = activity;
        // The client is a static field set at class load, so each new handler replaces the cookie
        // store on that one shared client.
        if(AsyncHttpRequestUtil.getAsyncHttpClient()!=null){
            System.out.println("设置Cookie");
            AsyncHttpRequestUtil.getAsyncHttpClient().setCookieStore(new PersistentCookieStore(activity));
        }
    }
    @Override
    public void handleMessage(Message msg) {
        // Messages whose what matches none of the three request codes are ignored.
        switch (msg.what) {
            case StaticUtil.REQUEST_START:
                onStart();
                break;
            case StaticUtil.REQUEST_SUCCESS:
                onSuccess(msg.obj);
                break;
            case StaticUtil.REQUEST_ERROR:
                // ResponseHandler puts the failure Throwable in obj, and this cast needs it to be
                // an Exception.
                Exception e = (Exception) msg.obj;
                onError(e);
                break;
        }

    }
    public void onStart() {
        System.out.println("");
    }

    public void onSuccess(Object jsonStr) {
        Date date = new Date();
        Log.i("status_code_onsuccess", date.toLocaleString()+"请求成功返回");
    }

    public void onError(Exception e) {
        Log.i("status_code_onfailure", "--" + e.toString());
        // Order matters: SocketException, UnknownHostException, HttpResponseException and
        // NoHttpResponseException are all IOException subclasses, so the IOException test must
        // stay after them or their specific messages would never show.
        if (e instanceof SocketTimeoutException) {
            DialogManager.showToast(activity, "无法连接到网络，请稍后重试");
        } else if (e instanceof SocketException) {
            DialogManager.showToast(activity, "无法连接服务器");
        } else if (e instanceof UnknownHostException) {
            DialogManager.showToast(activity, "无法连接服务器");
        } else if (e instanceof JsonSyntaxException) {
            DialogManager.showTipMessage(activity, "Unparable strings.");
        } else if (e instanceof XmlPullParserException) {
            DialogManager.showTipMessage(activity, "Data pull error.");
        } else if (e instanceof HttpResponseException) {
            DialogManager.showAlertDialog(activity, "Error", "服務器異常");
        } else if (e instanceof NoHttpResponseException) {
            DialogManager.showToast(activity, "服务器无响应");
        } else if (e instanceof IOException) {
            DialogManager.showToast(activity, "网络异常，无法连接到服务器");
        } else {
            DialogManager.showAlertDialog(activity, "Error", "服务器无法处理请求");
        }
    }
}
