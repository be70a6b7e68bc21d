/*
 * POSTs a single id form field to a URL and hands the response text, or an error signal, to a
 * DownWebViewCallBack. The Volley queue is static and lazily built from the application context,
 * so all calls share it and later callers' contexts are ignored.
 */
package com.welrovik.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class DownWebViewData {
	private static RequestQueue mQueue;
	/**请求网络基本数据**/
	public static void getWebViewData(Context activity,String url, final int id,final DownWebViewCallBack webViewCallBack) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						webViewCallBack.response_ok(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						webViewCallBack.response_error();
					}
				}) {
			// Volley calls this to build the POST form body. The id is captured from the method
			// argument, so for example id 42 is sent as id=42.
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> map = new HashMap<String, String>();
				map.put("id", String.valueOf(id));
				return map;
			}
		};
		mQueue.add(stringRequest);
	}
	/**
	 * 返回下载信息回调接口
	 * **/
	public interface DownWebViewCallBack{
		void response_ok(String text);
		void response_error();
	}
}
