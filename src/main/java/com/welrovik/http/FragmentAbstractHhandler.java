/*
 * Fragment-bound counterpart of AbstractHhandler. It dispatches the start, success and error
 * messages posted by ResponseHandler to overridable hooks. The default onError only logs and shows
 * nothing to the user, so subclasses must add any feedback. Building one puts a
 * PersistentCookieStore on the shared client from AsyncHttpRequestUtil.
 */
package com.welrovik.http;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;
import com.welrovik.tools.StaticUtil;

import java.util.Date;

public class FragmentAbstractHhandler<T extends Fragment> extends Handler {
    protected T fragment;

    public FragmentAbstractHhandler(T fragment) {
        this.fragment = fragment;
        if(AsyncHttpRequestUtil.getAsyncHttpClient()!=null){
            System.out.println("设置Cookie");
            // The fragment must already be attached when this handler is built, because
            // getActivity() returns null before attachment and the cookie store needs a Context.
            AsyncHttpRequestUtil.getAsyncHttpClient().setCookieStore(new PersistentCookieStore(fragment.getActivity()));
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
                // ResponseHandler posts the failure Throwable as obj, and this cast needs it to be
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

    }
}
