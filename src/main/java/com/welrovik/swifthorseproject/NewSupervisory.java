/*
 * Screen for adding a company name to monitor. The clear icon shows only while the input field has
 * text. Submit trims and checks the name, then posts it with the login key to zb_jiankong_add.jsp,
 * and the handler gets this activity. newTracker turns the returned status into a tip. Status 200
 * also sets result 12345 before closing, statuses -1, 101 and -4 close the screen without a
 * result, and any other status leaves it open.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.ZJJKonHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class NewSupervisory extends Activity implements OnClickListener {
	private ImageView deletetext;
	private EditText editinput;
	private LinearLayout back_track;
	private TextView submit;
	private String name;
	private boolean editboolean = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, so it is placed before the layout
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsuipervisory);
		deletetext = (ImageView) findViewById(R.id.delete_image);
		deletetext.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.suipervisory_submit);
		submit.setOnClickListener(this);
		back_track = (LinearLayout) findViewById(R.id.ll_back_newTrackers);
		back_track.setOnClickListener(this);
		editinput = (EditText) findViewById(R.id.et_supervisory_input);
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard hidden when the screen opens, once the field has a window token.
		editinput.post(new Runnable() {
			@Override
			public void run() {
				inputMethodManager.hideSoftInputFromWindow(
						editinput.getWindowToken(), 0);
			}
		});
		editinput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The else branch is reached only for length 0, which hides the icon again.
				if (s.length() > 0) {
					deletetext.setVisibility(View.VISIBLE);
				} else if (s.length() <= 0) {
					deletetext.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_newTrackers:
			finish();
			break;
		case R.id.suipervisory_submit:
			submit();
			break;
		case R.id.delete_image:
			// Setting empty text fires onTextChanged with length 0, which hides this clear icon.
			editinput.setText("");
			break;
		}
	}

	private void submit() {
		// The text is trimmed first, so "  abc " is checked and sent as "abc".
		name = editinput.getText().toString().trim();
		try {
			if (StringUtils.isNotBlank(name)) {
				// Accepted names are 1 to 19 characters after trimming. A 20-character name gets
				// the toast.
				if (name.length() < 20) {
					sendRequest(name);
				} else {
					Toast.makeText(getApplicationContext(), "输入不能超过20个字符",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "输入不能为空",
						Toast.LENGTH_SHORT).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void sendRequest(String name) throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("getName", name);
		System.out.println(params.toString());
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"zb_jiankong_add.jsp",
				new ZJJKonHandler(this, "添加中"), params);
		connect.sendPostRequest();
	}

	/**
	 * 网络请求返回值
	 * 
	 */
	public void newTracker(int state) {
		System.out.println("返回值！！！！！~~~~~~~~" + state);
		switch (state) {

		case 200: // 添加成功
			DialogManager.showTipMessage(NewSupervisory.this, "添加成功");
			// The intent carries no extras. It serves only as the result data for the caller.
			Intent intent = new Intent(this, TrackerActivity.class);
			// The caller gets result code 12345 only on success. The other listed statuses close the
			// screen without setting a result, which the caller sees as a cancel.
			setResult(12345, intent);
			System.out.println("DialogActivity");
			finish();
			break;

		case -1: // 登录信息不正确
			DialogManager.showTipMessage(NewSupervisory.this, "登录信息不正确");
			finish();
			break;

		case 101: // 该公司名称已添加
			DialogManager.showTipMessage(NewSupervisory.this, "该公司名称已添加");
			finish();
			break;
		case -4:
			// This dialog is built from the application context, and the screen finishes right
			// after it is shown.
			DialogManager.showAlertDialog(getApplicationContext(), "提示",
					"服务器异常");
			finish();
			break;

		}

	}
}
