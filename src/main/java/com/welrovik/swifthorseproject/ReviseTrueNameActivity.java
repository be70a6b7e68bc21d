/*
 * Lets the user enter a real name and returns it to the calling activity without any network
 * request. submitTrueName trims the input. A blank value shows a tip dialog and keeps the screen
 * open. Otherwise the name goes back under "trueName" with result code 11111 and the activity
 * closes.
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

import com.welrovik.helper.DialogManager;
import com.welrovik.tools.HttpMethodUtils;

import org.apache.commons.lang3.StringUtils;

public class ReviseTrueNameActivity extends Activity implements View.OnClickListener{
	private ImageView truemback;
	private EditText trueedittext;
	private TextView truesubmitname;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_truename);
		this.truemback=(ImageView)findViewById(R.id.revise_truename_back);
		this.trueedittext=(EditText)findViewById(R.id.revise_news_true_name);
		this.truesubmitname=(TextView)findViewById(R.id.revise_truename_submit);
		this.truemback.setOnClickListener(this);
		this.trueedittext.setOnClickListener(this);
		this.truesubmitname.setOnClickListener(this);
		// Reads the static AccountActivity.instance, so that activity must already exist or this
		// throws NullPointerException. The greeting shows the stored HttpMethodUtils.TRUE_NAME,
		// not the name entered here.
		AccountActivity.instance.login_register.setText("欢迎您, "+HttpMethodUtils.TRUE_NAME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_truename_back:
			this.finish();
			break;
        case R.id.revise_truename_submit:
        	submitTrueName();
			break;
		default:
			break;
		}
	}
	private void submitTrueName() {
        name=trueedittext.getText().toString().trim();
        if(StringUtils.isNotBlank(name)){
        	System.out.println("name----->"+name);
        	Intent intent=new Intent(ReviseTrueNameActivity.this,MyAccountDatum.class);
        	intent.putExtra("trueName",name);
        	// Reaches the caller's onActivityResult only if this activity was started with
        	// startActivityForResult.
        	setResult(11111, intent);
        	System.out.println("执行传值");
        	finish();
        }else{
        	DialogManager.showTipMessage(this, "不能为空");
        }
	}
}
