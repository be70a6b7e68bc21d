/*
 * Collects feedback text and posts it with the login key through a Volley queue. It then shows a
 * thank-you dialog whose confirm button opens AccountActivity. onCreate must run first, because it
 * binds the text field and creates the queue that feedBackSend uses. With a blank login key the
 * send handler does nothing; with empty text it only shows a prompt dialog.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welrovik.tools.HttpMethodUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 反馈提交界面
 * 
 */
public class FeedBackActivity extends Activity {
	private EditText et_check;
	private RequestQueue mqQueue;
	private AlertDialog dialog; // 消息提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		et_check = (EditText) findViewById(R.id.check_value1);
		// Requests added in feedBackSend run on this queue, which is built from the application
		// context.
		mqQueue = Volley.newRequestQueue(getApplicationContext());

	}

	/**
	 * 反馈界面提交
	 * 
	 * @param v
	 */
	public void feedBackSend(View v) {

		// Captured as final so the anonymous request's getParams can read it later, when Volley
		// builds the body.
		final String sendString = et_check.getText().toString();

		// When LOGIN_KEY is null, empty or whitespace, the tap is ignored with no message shown.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			// Only the length is checked and nothing is trimmed, so a single space counts as
			// feedback.
			if (sendString.length() < 1) {
				// 判断是否有数据
				dialog = new AlertDialog.Builder(this).setTitle("提示！")
						.setMessage("请完善反馈的意见！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setNegativeButton("取消", null).show();

			}

			else {
				StringRequest sr = new StringRequest(Request.Method.POST, "",
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {

							}
						}, null) {

					// Volley calls this while encoding the POST body, so the key and
					// message_content values are sent as form fields.
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {

						Map<String, String> params = new HashMap<String, String>();

						// 发送操作请求参数
						params.put("key", HttpMethodUtils.LOGIN_KEY);
						params.put("message_content", sendString);// 设置查询字段的内容

						return params;
					}

				};

				// 请求加入队列
				mqQueue.add(sr);

				// Shown right after the request is queued, without waiting for onResponse.
				dialog = new AlertDialog.Builder(this).setTitle("提示！")
						.setMessage("感谢您的回馈，我们将会根据您的意见改善问题！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirm starts AccountActivity without finishing this activity,
								// so it remains on the back stack.
								Intent intent = new Intent().setClass(
										FeedBackActivity.this,
										AccountActivity.class);
								startActivity(intent);

							}
						}).setNegativeButton("取消", null).show();

			}

		}

	}

}
