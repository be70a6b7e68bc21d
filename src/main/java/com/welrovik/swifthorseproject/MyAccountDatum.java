/*
 * Shows the signed-in user's company, real name, phone and email from static fields of
 * HttpMethodUtils and opens editor screens for the company, real name and email. Each editor is
 * started for a result with its own request code, and onActivityResult checks that code together
 * with a matching result code. Company and email results update the screen at once. A new real
 * name is first posted to the server by sendTrueNameRequest, and newTracker acts on the returned
 * status. Only status 200 commits the name to the static field, the label, the account screen's
 * greeting and the stored preference.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.ChangTrueNameHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改我的个人资料
 */
public class MyAccountDatum extends Activity implements OnClickListener {
	private ImageView datum_back;
	private RelativeLayout rt_company, rt_true_name, rt_phone_code,
			rt_email_electron;
	private TextView whereciompany, true_name, phone_code, email_electron;
	private int trunNamecode = -1;
	/**
	 * Holds the name from the latest real-name request so that newTracker can apply it only after
	 * the server accepts it.
	 */
	private String truenames;
	/**
	 * Opened lazily in newTracker, the first time a real-name change succeeds.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydatum);
		rt_company = (RelativeLayout) findViewById(R.id.rt_company);
		rt_true_name = (RelativeLayout) findViewById(R.id.rt_true_name);
		rt_phone_code = (RelativeLayout) findViewById(R.id.rt_phone_code);
		rt_email_electron = (RelativeLayout) findViewById(R.id.rt_email_electron);
		datum_back = (ImageView) findViewById(R.id.helper_datum_imagebtn);

		datum_back.setOnClickListener(this);
		rt_company.setOnClickListener(this);
		rt_true_name.setOnClickListener(this);
		rt_phone_code.setOnClickListener(this);
		rt_email_electron.setOnClickListener(this);

		whereciompany = (TextView) findViewById(R.id.mydatum_where_company);
		true_name = (TextView) findViewById(R.id.mydatum_true_name);
		phone_code = (TextView) findViewById(R.id.mydatum_phone_code);
		email_electron = (TextView) findViewById(R.id.mydatum_email_electron);

		// isNotBlank treats null, empty and whitespace-only text as blank, so each of these four
		// labels shows either the stored value or the placeholder "未填写".
		if (StringUtils.isNotBlank(HttpMethodUtils.FACTORY_NAME)) {
			whereciompany.setText(HttpMethodUtils.FACTORY_NAME);
		} else {
			whereciompany.setText("未填写");
		}
		if (StringUtils.isNotBlank(HttpMethodUtils.TRUE_NAME)) {
			true_name.setText(HttpMethodUtils.TRUE_NAME);
		} else {
			true_name.setText("未填写");
		}
		if (StringUtils.isNotBlank(HttpMethodUtils.PHONE_NUMBER)) {
			phone_code.setText(HttpMethodUtils.PHONE_NUMBER);
		} else {
			phone_code.setText("未填写");
		}
		if (StringUtils.isNotBlank(HttpMethodUtils.EMAIL_NAME)) {
			email_electron.setText(HttpMethodUtils.EMAIL_NAME);
		} else {
			email_electron.setText("未填写");
		}
	}

	@Override
	public void onClick(View v) {
		// The request codes 111, 789 and 133 are the ones onActivityResult checks. The phone row
		// and any other view fall to the default branch and do nothing.
		switch (v.getId()) {
		case R.id.helper_datum_imagebtn:
			finish();
			break;
		case R.id.rt_company:
			Intent companyIntent = new Intent(this, ReviseCompanyActivity.class);
			startActivityForResult(companyIntent, 111);
			break;
		case R.id.rt_true_name:
			Intent trueNameIntent = new Intent(this, ReviseTrueNameActivity.class);
			startActivityForResult(trueNameIntent, 789);
			break;
		case R.id.rt_email_electron:
			Intent emailIntent = new Intent(this, ReviseEmailActivity.class);
			startActivityForResult(emailIntent, 133);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A company result counts only with result code 22222 and non-null data. Only the label
		// changes here; no request is sent and no static field is set.
		if (111 == requestCode && resultCode == 22222 && data != null) {
			whereciompany.setText(data.getStringExtra("factoryName"));
			DialogManager.showTipMessage(MyAccountDatum.this, "修改成功");
		}

		else if (789 == requestCode && resultCode == 11111 && data != null) {
			System.out.println("得到上传数据" + data.getStringExtra("trueName"));
			// The new name is not shown yet. The label and HttpMethodUtils.TRUE_NAME change only
			// if newTracker receives status 200.
			truenames = data.getStringExtra("trueName");
			sendTrueNameRequest(data.getStringExtra("trueName"));
		}

		else if (133 == requestCode && resultCode == 33333 && data != null) {
			// The email is stored in memory and shown, with no server request from this screen.
			HttpMethodUtils.EMAIL_NAME = data.getStringExtra("email");
			email_electron.setText(HttpMethodUtils.EMAIL_NAME);
		}
	}

	/**
	 * Posts the login key with editItem "trueName" and the new value to members_info_edit.jsp. The
	 * handler gets this activity and the progress text "添加中".
	 */
	public void sendTrueNameRequest(String name) {
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("editItem", "trueName");
		params.add("itemValue", name);
		System.out.println(params.toString());
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"members_info_edit.jsp", new ChangTrueNameHandler(this,
						"添加中"), params);
		connect.sendPostRequest();
	}

	/**
	 * net request return
	 * 
	 * @param state
	 */
	public void newTracker(int state) {
		System.out.println("返回值！！！！！~~~~~~~~" + state);
		// Status 200 commits the change, and -2 and -4 show their messages. Any other status is
		// logged and otherwise ignored.
		switch (state) {
		case 200:
			HttpMethodUtils.TRUE_NAME = truenames;
			true_name.setText(HttpMethodUtils.TRUE_NAME);
			DialogManager.showTipMessage(MyAccountDatum.this, "修改成功");
			// Uses the static AccountActivity.instance to update that screen's greeting directly.
			AccountActivity.instance.login_register.setText("欢迎您, "
					+ HttpMethodUtils.TRUE_NAME);
			if (sharedPreferences == null) {
				sharedPreferences = getSharedPreferences("userId",
						Context.MODE_PRIVATE);
			}
			// Stores the full greeting, not the bare name. For example, the name "A" is saved as
			// "欢迎您, A". commit writes it synchronously.
			sharedPreferences.edit()
					.putString("TrueName", "欢迎您, " + HttpMethodUtils.TRUE_NAME)
					.commit();
			break;
		case -2: // 修改项不正确
			DialogManager.showTipMessage(MyAccountDatum.this, "修改项不正确");
			break;
		case -4: // 登录信息不正确
			DialogManager.showTipMessage(MyAccountDatum.this, "登录信息不正确");
			break;
		}

	}
}
