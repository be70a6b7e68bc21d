/*
 * Sends a GET request for a URL and reports the response body, or a failure, to a caller-supplied
 * CallBack. The Volley queue is static and built once from the application context, so every later
 * call reuses it whatever activity is passed.
 */
package com.welrovik.tools;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 网络数据请求处理
 * **/

public class DataRequest {
	public static StringRequest stringRequest = null;
	private static RequestQueue mQueue;
	/**
	 * 网络请求
	 **/
	public static void getData(Activity activity, String url,final CallBack callback){
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		// This constructor issues a GET. Any network or HTTP error goes to sendnomessage, and the
		// body reaches sendmessage only on success.
		stringRequest = new StringRequest(url,
				  new Response.Listener<String>() {
				    @Override
				    public void onResponse(String response) {
				       System.out.println("response");
				       callback.sendmessage(response);
				    }
				  }, new Response.ErrorListener() {
				    @Override
				    public void onErrorResponse(VolleyError error) {
						callback.sendnomessage();
				    }
				  });
		mQueue.add(stringRequest);
	}
	/** 返回结果回调 **/
	public interface CallBack{
		 void sendmessage(String str);
		 void sendnomessage();
	}
}
