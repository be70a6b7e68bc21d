/*
 * Runs as a started service: each start request spawns a thread that reads the saved userId and
 * sends one GET request with type 2 and that userId through a Volley queue. The queue is created
 * in onCreate and stopped in onDestroy, so requests can be queued only between those two calls.
 * Binding is not supported.
 */
package com.welrovik.webservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welrovik.swifthorseproject.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DoService extends Service{
	public static final String ACTION = "com.example.service.PollingService"; 
	/** 通知管理器 */
	private NotificationManager mManager;
	/** 表示notification显示在窗口的状态栏最上方  */
	private Notification mNotification;
	private RequestQueue queque;
	int count = 0; 

	@Override
	public void onCreate() {
		queque = Volley.newRequestQueue(this.getApplicationContext());		//创建请求队列需要上下文
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The default onStartCommand calls onStart, and each call creates a new thread, so
		// starting the service twice sends two requests.
		new PollingThread().start();//这里就调用线程了
	}

	/** 初始化通知组件 */
	private void initNotifiManager() {
		// Builds a notification with the app icon, a ticker, the default sound and auto-cancel,
		// and clears any notifications this app has already posted.
		mManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.laucher_logo;
		mNotification = new Notification();
		mNotification.icon = icon;
		mNotification.tickerText = "New Message";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mgr.cancelAll();
	}

	/** 显示通知信息 */
	private void showNotification() {}

	@Override  
	public IBinder onBind(Intent intent) {  
		// Returning null means the service can only be started, not bound.
		return null;  
	} 

	class PollingThread extends Thread {
		@Override
		public void run() {
			System.out.println("进入Service");
			quitssSystem(2);
		}
	}
	
	/**
	 * 退出系统调用
	 */
	public void quitssSystem(int type){
		System.out.println("进入方法");
		// 进行url请求，更新后台数据
		SharedPreferences pref = getSharedPreferences("userId", MODE_PRIVATE); // shareprefence的对象

		// A missing preference yields an empty userId, and the request is still sent with it. For
		// example, type 2 and userId "u7" append type=2&userId=u7 to the address.
		String userId = "";
		if (pref != null) {
			userId = pref.getString("userId", "");
			String aUrl = com.welrovik.tools.HttpMethodUtils.address("http://www.service.example/httpget/webservice/app_jiankong.jsp?phoneType=android&type=") + type + "&userId=" + userId;	//提供jsonobjrequest的url地址
			
			///调用接口后台统计作用
            // A null body makes Volley send this as a GET.
            JsonObjectRequest objRequest = new JsonObjectRequest(aUrl, null ,			
                        new Response.Listener<JSONObject>() {		//监听接口
                            @Override
                            public void onResponse(JSONObject response) {		//监听成功的一个方式
                                try {
									if (response.getString("status").equals("200")) {}
								} catch (JSONException e) {
									e.printStackTrace();
								}
                            }
                        }, new Response.ErrorListener() {		//错误监听
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
            //把请求发送给请求队列
            queque.add(objRequest);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatch threads, so requests still pending are not sent.
		queque.stop();
		stopSelf();
		System.out.println("Service:销毁~~~");
	}
}
