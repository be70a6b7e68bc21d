/*
 * Serves as the Handler base for request screens, receiving the start, success and error messages
 * posted by WebServiceConnection. It shows an optional progress dialog on start and routes results
 * to onSucceed or onError on the thread the handler is bound to. Subclasses override onSucceed to
 * parse the string result. The base onSucceed and onError both dismiss the progress dialog, so an
 * override that skips super leaves it showing. onError turns timeouts and JSON or XML parse
 * failures into short tip messages, and anything else into an alert.
 */
package com.welrovik.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.welrovik.helper.DialogManager;
import com.welrovik.tools.StaticUtil;

import java.net.SocketTimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractWebServiceHandler<T extends Activity> extends Handler {

    protected final T activity;

    private final String flag;

    private ProgressDialog progressDialog;

    public AbstractWebServiceHandler(final T activity, final String flag, final String msg) {
        this.activity = activity;
        this.flag = flag;
        // A blank or null message means no progress dialog is created, so onStart and
        // dismissProgressDialog then do nothing.
        if (StringUtils.isNotBlank(msg)) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 开始请求
            case StaticUtil.REQUEST_START:
                onStart();
                break;

            // 请求成功
            case StaticUtil.REQUEST_SUCCESS:
                // The cast and onSucceed run inside the try, so a non-string payload or a failure
                // in a subclass's parsing, such as JsonSyntaxException, reaches onError and its
                // matching tip.
                try {
                    final String obj = (String) msg.obj;
                    Log.i("--json--", obj);

                    // With no activity, the result is only logged and then dropped.
                    if (null == activity) {
                        Log.w(getClass().getName(), "Activity null");
                        break;
                    }
                    onSucceed(obj);
                } catch (Exception e) {
                    onError(e);
                }
                break;

            // 请求出错
            case StaticUtil.REQUEST_ERROR:
                // ERROR messages must carry an Exception in obj; WebServiceConnection puts the
                // caught exception there.
                final Exception error = (Exception) msg.obj;
                onError(error);
                break;
            default:
                // Any other what code is treated as an error.
                onError(new Exception("Unkown status."));

        }
    }

    public void onStart() {
        // Failures while showing the dialog are logged rather than propagated.
        try {
            if (null != progressDialog) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    public void onSucceed(final String result) {
        dismissProgressDialog();
    }

    public void onError(final Exception error) {
        Log.e("--error--", error.getMessage(), error);

        dismissProgressDialog();
        if (error instanceof SocketTimeoutException) {
            DialogManager.showTipMessage(activity, "超时,请稍后重试");
        } else if (error instanceof JsonSyntaxException) {
            DialogManager.showTipMessage(activity, "Unparable strings.");
        } else if (error instanceof XmlPullParserException) {
            DialogManager.showTipMessage(activity, "Data pull error.");
        } else {
            DialogManager.showAlertDialog(activity, "Error", "服务器无法处理请求");
        }
    }

    protected void dismissProgressDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    /**
     * The flag is kept only for callers; the handler itself never reads it.
     */
    public String getFlag() {
        return flag;
    }

}
