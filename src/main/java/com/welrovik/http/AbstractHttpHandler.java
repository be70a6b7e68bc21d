/*
 * Activity-bound Handler that receives the start, success and error messages posted by
 * ResponseHandler and routes them to overridable hooks, adding an optional ProgressDialog. A
 * non-empty waiting message creates the dialog, onStart shows it, and onSuccess and onError
 * dismiss it through dismissionDialog. Building one also puts a PersistentCookieStore on the
 * shared client from AsyncHttpRequestUtil. onError maps the exception type to a toast, tip or
 * alert.
 */
package com.welrovik.http;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class AbstractHttpHandler<T extends Activity> extends Handler {
    protected ProgressDialog dialog;
    protected String message;
    protected T activity;

    public AbstractHttpHandler(T activity, String waittingMessage) {
        this.activity = activity;
        message = waittingMessage;
        // An empty message means no dialog is made, and a null message throws NullPointerException
        // here.
        if (!waittingMessage.equals("")) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
            dialog.setMessage(waittingMessage);
        }
        // The client is static and shared, so the latest handler built sets its cookie store.
        if(AsyncHttpRequestUtil.getAsyncHttpClient()!=null){
            System.out.println("设置Cookie");
            AsyncHttpRequestUtil.getAsyncHttpClient().setCookieStore(new PersistentCookieStore(activity));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case StaticUtil.REQUEST_START:
                onStart();
                break;
            case StaticUtil.REQUEST_SUCCESS:
                onSuccess(msg.obj);
                break;
            case StaticUtil.REQUEST_ERROR:
                // The cast needs the Throwable that ResponseHandler posts to be an Exception.
                Exception e = (Exception) msg.obj;
                onError(e);
                break;

        }
    }

    public void onStart() {
        // The dialog exists only when the message was non-empty, so both checks guard the same
        // case.
        if ((!message.equals("")) && (dialog != null)) {
            // Skips show when a repeated start message arrives while the dialog is already up.
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    public void onSuccess(Object jsonStr) {
        Date date = new Date();
        Log.i("status_code_onsuccess", date.toLocaleString()+"请求成功返回");
        dismissionDialog();
    }

    public void onError(Exception e) {
        Log.i("status_code_onfailure", "--" + e.toString());
        // The dialog is dismissed before the error feedback is shown, so the toast or alert does
        // not appear beneath the spinner.
        dismissionDialog();
        // IOException must be tested after its subclasses above, such as SocketException and
        // NoHttpResponseException, or they would all get its message.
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

    public void dismissionDialog() {
        // dismiss can throw if the activity's window is already gone, so the exception is printed
        // and swallowed to let onSuccess and onError finish.
        try {
            if ((!message.equals("")) && (dialog != null)) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
