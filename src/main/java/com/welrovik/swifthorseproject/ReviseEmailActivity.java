/*
 * Lets the user enter a new email address, checks it locally, and posts it to the server as an
 * edit of the "email" item. Submitting runs submitEmail, which trims the input and shows a tip
 * dialog for blank or malformed text; otherwise it calls sendRequest. sendRequest hands the
 * request to an AsyncHttpRequestConnect with a ChangEmailNameHandler bound to this activity.
 * newTracker maps a status code to a message, and on 200 returns the address in result 33333 under
 * "email".
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.ChangEmailNameHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ReviseEmailActivity extends Activity implements View.OnClickListener{
	private ImageView emailback;
	private EditText emailNameEdit;
	private TextView emailSubmit;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_email);
		this.emailback=(ImageView)findViewById(R.id.revise_email_back);
		this.emailNameEdit=(EditText)findViewById(R.id.revise_news_email_name);
		this.emailSubmit=(TextView)findViewById(R.id.revise_email_submit);
		this.emailback.setOnClickListener(this);
		this.emailNameEdit.setOnClickListener(this);
		this.emailSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_email_back:
			this.finish();
			break;
        case R.id.revise_email_submit:
        	submitEmail();
			break;
		default:
			break;
		}
	}
	private void submitEmail() {
		// Kept in a field rather than a local because newTracker later puts this value into the
		// result intent.
		name=emailNameEdit.getText().toString().trim();
		if(StringUtils.isNotBlank(name)){
			if(isEmail(name)){
				try {
					sendRequest(name);
				} catch (UnsupportedEncodingException e) {
					// If this is thrown, the request is not sent and the user sees no message.
					e.printStackTrace();
				}
			}else{
				DialogManager.showTipMessage(ReviseEmailActivity.this, "邮箱格式不正确");
			}
		}else{
			DialogManager.showTipMessage(this, "不能为空");
		}
	}
	/**
	 * 返回结果
	 * 1.参数信息不完整
	 * 2.登录信息不正确
	 * 3.修改项不正确(修改其他项）
	 */
	public void sendRequest(String name) throws UnsupportedEncodingException {
		RequestParams params=new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("editItem", "email");
		params.add("itemValue", name);
		AsyncHttpRequestConnect mRequestConnect=new AsyncHttpRequestConnect("members_info_edit.jsp", new ChangEmailNameHandler(this,"添加中"), params);
		mRequestConnect.sendPostRequest();
	}
	public void newTracker(int statusCode){
		System.out.println("返回值！！！！！~~~~~~~~"+statusCode);
		// Any code other than 200, -1, -4 or -2 falls to default, which shows nothing and leaves
		// the screen open.
		switch (statusCode) {
		  case 200:
			DialogManager.showTipMessage(this, "修改成功");
			Intent intent=new Intent(ReviseEmailActivity.this,MyAccountDatum.class);
			intent.putExtra("email",name);
			setResult(33333, intent);
			System.out.println("执行传值");
			finish();
			break;
		  case -1:
			DialogManager.showTipMessage(this, "参数信息不完整"); 
			finish();
			break;
		  case -4:
			DialogManager.showTipMessage(this, "登录信息不正确");
			finish();
			break;
		  case -2:
			DialogManager.showTipMessage(this, "修改项不正确");
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * emile检测
	 */
	public boolean isEmail(String email){
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
