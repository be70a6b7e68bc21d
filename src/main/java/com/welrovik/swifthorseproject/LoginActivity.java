/*
 * Login screen. It checks the input, posts the credentials with LoginHandler, and on a success
 * status stores the session in HttpMethodUtils statics and shared preferences. It then refreshes
 * the account, tracker and main screens through their static instances, requests both favourite
 * lists and finishes. Both favourites requests use one endpoint, and their replies come back
 * through the onResponseSuccess overloads. Each overload takes a table prefix, keeps only its own
 * category and skips ids already stored in that user's table.
 */
package com.welrovik.swifthorseproject;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.db.DbUtils;
import com.welrovik.db.HistoryDatabaseHelper;
import com.welrovik.handler.CollectionTreetopMainHandler;
import com.welrovik.handler.LoginHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.CollectModel;
import com.welrovik.model.LoginModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录界面：登录成功后保存用户信息、刷新账户和跟踪页面，并把服务器上的收藏下载到本地表
 */
public class LoginActivity extends AbstractNavActivity implements View.OnClickListener {

	private EditText usernameEt, passwordEt;
	private Button loginBtn;
	private TextView findPassTv, registerTv;
	/**
	 * Kept from the last click so loginSuccess saves exactly the values that were sent.
	 */
	private String username, password;

	@Override
	public int getNavigationViewId() {
		return R.id.nav_login;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_login_acitivity;
	}

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		navigationView.setOnNavViewItemClickListener(this);
		usernameEt = (EditText) findViewById(R.id.et_zhanghao);
		passwordEt = (EditText) findViewById(R.id.et_mima);
		loginBtn = (Button) findViewById(R.id.btn_denglu4);
		findPassTv = (TextView) findViewById(R.id.tv_zhaohui4);
		registerTv = (TextView) findViewById(R.id.tv_zhuce4);
		loginBtn.setOnClickListener(this);
		findPassTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_denglu4:
			// The trimmed values are both checked and sent, so surrounding spaces never reach the
			// server or the saved preferences.
			username = usernameEt.getText().toString().trim();
			password = passwordEt.getText().toString().trim();
			if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
				sendRequest(username, password);
			} else {
				DialogManager.showTipMessage(this, "用户名或密码不能为空");
			}
			break;
		case R.id.tv_zhaohui4:
			startActivity(new Intent(this, FindPassword.class));
			break;
		case R.id.tv_zhuce4:
			// Started for a result so a successful registration can prefill both fields in
			// onActivityResult.
			startActivityForResult(new Intent(this, RegisterActivity.class), AccountActivity.RESULT_CODE_REGIST);
			break;
		default:
			break;
		}
	}

	public void sendRequest(String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("channelId", "default");
		params.put("phoneUserId", "default");
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				HttpMethodUtils.LOGIN_METHOD, new LoginHandler(this, "登录中"), params);
		connect.sendPostRequest();
	}

	public void onResponseSuccess(LoginModel login) {
		// parseInt throws NumberFormatException on a null or non-numeric status; any code not
		// listed falls to default and shows nothing.
		switch (Integer.parseInt(login.getStatus())) {
		case HttpMethodUtils.LOGIN_STATE_SUCCESS:
			loginSuccess(login);
			break;
		case HttpMethodUtils.LOGIN_STATE_PASSWORD_ERROR:
			DialogManager.showTipMessage(this, "密码错误");
			break;
		case HttpMethodUtils.LOGIN_STATE_USER_NOEXIST:
			DialogManager.showTipMessage(this, "用户名不存在");
			break;
		case HttpMethodUtils.LOGIN_STATE_UNKNOWN:
			DialogManager.showTipMessage(this, "登录未知错误");
			break;
		default:
			break;
		}
	}

	/**
	 * 与MainActivity.onResponseSuccess(自动登录)相同的处理，再下载收藏并返回调用者
	 */
	private void loginSuccess(LoginModel login) {
		// Set first so that LOGIN_KEY is already in place when downloadCollect reads it below.
		HttpMethodUtils.LOGIN_KEY = login.getKey();
		HttpMethodUtils.LOGIN_TYPE = login.getLevel();
		HttpMethodUtils.LOGIN_userid = login.getUserId();
		HttpMethodUtils.FACTORY_NAME = login.getDwmc();
		HttpMethodUtils.EMAIL_NAME = login.getEmail();
		HttpMethodUtils.TRUE_NAME = login.getLxr();
		HttpMethodUtils.PHONE_NUMBER = login.getShouji();
		// commit writes synchronously, so the credentials are stored before the screen finishes.
		getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("username", username)
				.putString("password", password).putString("islogin", "").commit();
		getSharedPreferences("userId", Context.MODE_PRIVATE).edit()
				.putString("TrueName", "欢迎您, " + login.getLxr())
				.putString("userId", login.getUserId()).commit();
		// Suffix of the per-user favourites tables, so it must be set before the replies arrive:
		// user name u1 gives treetopcollectu1 and projectcollectu1.
		MainActivity.UserNameTables = username;// user/username表

		// The static instances of AccountActivity, TrackerActivity and MainActivity must already
		// exist, or these calls throw before the favourites are requested.
		AccountActivity.instance.login_register.setText("欢迎您, " + login.getLxr());
		AccountActivity.instance.setClick();
		AccountActivity.instance.btn_quit.setVisibility(View.VISIBLE);
		TrackerActivity.instance.gettrackfragment().sendRequest();
		TrackerActivity.instance.getHelper().backloaddata();
		MainActivity.instance.quitssSystem(3);

		downloadCollect("treetopcollect");
		downloadCollect("projectcollect");
		// The broadcast lets other screens react to the login without holding a reference to this
		// one.
		sendBroadcast(new Intent(StaticUtil.ACTION_ACCOUNT_SUCCESS));
		setResult(RESULT_OK, new Intent());
		// The activity finishes while the favourites requests are still running; their replies
		// later reach this instance's onResponseSuccess overloads.
		finish();
	}

	/**
	 * 下载服务器收藏，按表名写入本地收藏表
	 */
	private void downloadCollect(String table) {
		RequestParams params = new RequestParams();
		// Uses the key stored in loginSuccess just before this call.
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				HttpMethodUtils.FAVORITES_LIST, new CollectionTreetopMainHandler(this, table), params);
		connect.sendPostRequest();
	}

	/** 收藏列表中类别为"项目"或"VIP"的是项目收藏，其余为招标收藏 */
	private boolean isProject(String catid) {
		// These are equality checks, so a null catid counts as a tender and goes to the treetop
		// table.
		return "项目".equals(catid) || "VIP".equals(catid);
	}

	/**
	 * 项目收藏 → projectcollect+用户名
	 */
	public void onResponseSuccess(HttpReceiveDataParam<List<CollectModel>> result, String tables, Object unused) {
		// Any other status leaves the local tables untouched.
		if (result.getStatus() != HttpMethodUtils.FAVORITES_GET_SUCCESS) {
			return;
		}
		String table = tables + MainActivity.UserNameTables;
		HistoryDatabaseHelper helper = MainActivity.instance.getInstanceHelper();
		// The table is created before any lookup so that getidExist and insertdb find it, for
		// example projectcollect plus the current user name.
		helper.createDb(MainActivity.instance.getinstanceDatabase(), table);
		// getData must not be null here; an empty list inserts nothing.
		for (CollectModel c : result.getData()) {
			// Skipping stored ids makes a repeated login harmless, since each favourite is
			// inserted once. Appending "" turns the id into its string form for the lookup.
			if (isProject(c.getCatid()) && !helper.getidExist(table, "pjguanzhu_id", c.getId() + "")) {
				// Fields that the favourites list does not carry are passed as null.
				JingxuanBean bean = new JingxuanBean(c.getId() + "", c.getTitle(), null, c.getArea(),
						c.getYz(), c.getJzjd(), c.getLb(), null, null, c.getUptime());
				helper.insertdb(table, DbUtils.getValues(new ContentValues(), bean));
			}
		}
	}

	/**
	 * 招标收藏 → treetopcollect+用户名
	 */
	public void onResponseSuccess(HttpReceiveDataParam<List<Datainfo02>> result, String tables, Object unused,
			Object unused2) {
		if (result.getStatus() != HttpMethodUtils.FAVORITES_GET_SUCCESS) {
			return;
		}
		String table = tables + MainActivity.UserNameTables;
		HistoryDatabaseHelper helper = MainActivity.instance.getInstanceHelper();
		helper.createDb(MainActivity.instance.getinstanceDatabase(), table);
		for (Datainfo02 d : result.getData()) {
			// The same category test, inverted, so each favourite goes into exactly one of the two
			// tables.
			if (!isProject(d.getCatid()) && !helper.getidExist(table, "tp_collect_id", d.getId())) {
				ContentValues values = new ContentValues();
				values.put("tp_collect_id", d.getId());
				values.put("tp_collect_title", d.getTitle());
				values.put("tp_collect_type", d.getCatid());
				values.put("tp_collect_area", d.getArea());
				values.put("tp_collect_time", d.getUptime());
				// Local insert time in milliseconds, not a value from the server.
				values.put("zb_updatatime", System.currentTimeMillis());
				helper.insertdb(table, values);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the register screen closes without returning an intent, so the extras
		// are read only when it is present.
		if (requestCode == AccountActivity.RESULT_CODE_REGIST && resultCode == RESULT_OK && data != null) {
			usernameEt.setText(data.getStringExtra("username"));
			passwordEt.setText(data.getStringExtra("password"));
		}
	}

	/**
	 * 从注销(MainActivity, 请求码0)进入而未登录就返回时，带回sign=true，AccountActivity据此保持退出状态
	 */
	@Override
	public void onBackPressed() {
		// getCallingActivity is non-null only when this screen was started for a result.
		ComponentName caller = getCallingActivity();
		if (caller != null && MainActivity.class.getName().equals(caller.getClassName())) {
			setResult(RESULT_CANCELED, new Intent().putExtra("sign", true));
		}
		// setResult comes before super.onBackPressed, which finishes the activity and delivers
		// that result.
		super.onBackPressed();
	}
}
