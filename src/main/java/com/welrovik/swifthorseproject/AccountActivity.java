/*
 * Runs the account tab: rows either open member pages or, while HttpMethodUtils.LOGIN_KEY is
 * blank, send the user to LoginActivity, and a login form is prefilled from the user_info
 * preferences. Every click arrives in one onClick switch keyed on view id. Logging off clears the
 * key and several preference entries, tells the server through quitSystem, empties the lists held
 * by TrackerActivity.instance, and starts LoginActivity for a result that onResult reads. The
 * static instance field is set in afterSetContentView, so static callers see this activity only
 * after that runs.
 */
package com.welrovik.swifthorseproject;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.activity.DownLoad;
import com.welrovik.fragment.list.HelperMonitorFragment;
import com.welrovik.fragment.list.TrackerFragment;
import com.welrovik.handler.CheckVersionHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.Version;
import com.welrovik.services.DownloadService;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.DampView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends AbstractNavActivity implements
		View.OnFocusChangeListener, View.OnClickListener {

	public TextView login_register;

	private TextView forgetpsw, tv_title, registenBtn, tv_zhaohui, registercode;

	/**
	 * Request code for the LoginActivity started on log-off; onResult matches on it to show or
	 * hide btn_quit and to read the sign extra.
	 */
	public static final int RESULT_CODE_QUITE = 0;

	public static final int RESULT_CODE_LOGIN = 210;

	public static final int RESULT_CODE_REGIST = 300;

	/**
	 * Static so other classes can reach the version label without holding this activity; it points
	 * at the view of the most recently built instance.
	 */
	public static TextView versionflg;

	private RelativeLayout rl_cellphone;

	PopupWindow my_dialog, avatorPop;

	public Button btn_quit;

	/**
	 * Assigned in afterSetContentView; the log-off branch reads preferences through it, so it must
	 * be set before that branch runs.
	 */
	public static AccountActivity instance;

	private LinearLayout registxml, dengluxml, ll_back;

	private FrameLayout root_view;

	private EditText usernameET, passwordET, registusernameEt,
			registrepasswordEt, registpasswordEt;

	private Button register_btn, denglu, registbtn;

	private final boolean registisUsernameCanUse = false;

	private boolean isUsernameCanUse = false;

	/**
	 * Created lazily by quitSystem on the first log-off and reused on later ones.
	 */
	private RequestQueue queque;

	private SharedPreferences sharedPreferences, userInfo;

	private DampView isLogin;

	private ImageView mycollec_icon;

	LinearLayout mRootView;

	private ImageView rl_header;

	private TextView tv_back;

	private int currentMills;

	private LinearLayout collect, myself_history;

	private RelativeLayout datum_content, rl_chang_pass, rl_versions;

	private Handler handler;

	private RadioGroup rg;

	private ScrollView notLogin;
	/**
	 * Filled in by conn when the download service connects; isBinded turns false again on
	 * disconnect.
	 */
	private DownloadService.DownloadBinder binder;
	private boolean isBinded;

	private RadioButton rblogin, zhuce4;
	private SharedPreferences factory;

	TextView tv_tittle;
	Button layout_ok, layout_chanle;
	TextView layout_photo, layout_choose;

	/**
	 * On connect it keeps the binder and calls start on it at once, so binding alone is enough to
	 * begin the service's work.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Toast.makeText(getApplication(), "我执行了", 2).show();
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.start();
		}
	};

	/**
	 * Finishes this activity when a download reports the string finish; any other result is
	 * ignored.
	 */
	private final DownLoad.ICallbackResult callback = new DownLoad.ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			if ("finish".equals(result)) {
				finish();
			}
		}
	};

	public String filePath = "";

	/**
	 * Runs once the layout is set, so each findViewById resolves against activity_account;
	 * setClick must follow the lookup of login_register or it does nothing, and initNotLogin comes
	 * last because it needs the form views.
	 */
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		instance = this;
		rl_chang_pass = (RelativeLayout) findViewById(R.id.myself_password);
		rl_chang_pass.setOnClickListener(this);
		rl_header = (ImageView) findViewById(R.id.iv_header);
		factory = getSharedPreferences("change", MODE_PRIVATE);

		notLogin = (ScrollView) findViewById(R.id.rl_not_login);
		isLogin = (DampView ) findViewById(R.id.sv_islogin);
		isLogin.setImageView(rl_header);

		btn_quit = (Button) findViewById(R.id.myself_log_off);
		btn_quit.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		collect = (LinearLayout) findViewById(R.id.myself_collect);
		collect.setOnClickListener(this);

		rl_versions = (RelativeLayout) findViewById(R.id.myself_check_up_edition);
		rl_versions.setOnClickListener(this);

		myself_history = (LinearLayout) findViewById(R.id.myself_history);
		myself_history.setOnClickListener(this);

		login_register = (TextView) findViewById(R.id.self_datum_name);
		login_register.setOnClickListener(this);
		setClick();

		tv_title = (TextView) findViewById(R.id.login_title);
		tv_title.setOnClickListener(this);

		dengluxml = (LinearLayout) findViewById(R.id.denglu_xml);
		registxml = (LinearLayout) findViewById(R.id.regist_xml);

		rl_cellphone = (RelativeLayout) findViewById(R.id.myself_customer_phone);
		rl_cellphone.setOnClickListener(this);

		versionflg = (TextView) findViewById(R.id.self_version_option);

		root_view = (FrameLayout) findViewById(R.id.ll_Account);

		datum_content = (RelativeLayout) findViewById(R.id.myself_datum_content);
		datum_content.setOnClickListener(this);
		initNotLogin();

	}

	/**
	 * Binds the login form, fills it from saved credentials through initLogin, then focuses the
	 * username field and forces the soft keyboard open.
	 */
	public void initNotLogin() {
		denglu = (Button) findViewById(R.id.btn_denglu4);
		usernameET = (EditText) findViewById(R.id.et_zhanghao);
		passwordET = (EditText) findViewById(R.id.et_mima);
		tv_zhaohui = (TextView) findViewById(R.id.tv_zhaohui4);
		registbtn = (Button) findViewById(R.id.account_btn_zhuce);
		registbtn.setOnClickListener(this);

		tv_zhaohui.setOnClickListener(this);
		denglu.setOnClickListener(this);
		initLogin();
		// 得到焦点
		usernameET.setFocusable(true);
		usernameET.setFocusableInTouchMode(true);
		usernameET.requestFocus();

		// 主动显示输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(usernameET, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Each missing key falls back to an empty string, so a first launch leaves both fields empty
	 * rather than failing.
	 */
	public void initLogin() {
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userInfo != null) {
			usernameET.setText(userInfo.getString("username", ""));
			passwordET.setText(userInfo.getString("password", ""));
			if (StringUtils.isBlank(usernameET.getText().toString())
					|| StringUtils.isBlank(passwordET.getText().toString())) {
			}
		}
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_account;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_account;
	}

	/**
	 * A blank key, which covers null and empty, means logged out and makes the name label
	 * clickable; any key makes it inert.
	 */
	public void setClick() {
		if (login_register != null) {
			if (StringUtils.isBlank(HttpMethodUtils.LOGIN_KEY)) {
				login_register.setClickable(true);
			} else {
				login_register.setClickable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_zhaohui4:// 找回密码

			Intent intentPass = new Intent(getApplicationContext(),
					FindPassword.class);
			startActivity(intentPass);

			break;

		// Opens LoginActivity only while no key is held; a tap when logged in does nothing.
		case R.id.self_datum_name:
			if (!StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		// This and the next three rows share one guard: with a key they open their page, without
		// one they open LoginActivity instead.
		case R.id.myself_collect:
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				Intent intent = new Intent(this, MyCollectionActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		case R.id.myself_history:
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				Intent intent = new Intent(this, HistoryLook.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		case R.id.myself_datum_content:
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				Intent intent = new Intent(this, MyAccountDatum.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		case R.id.myself_password:
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				Intent intent = new Intent(this, PassModifyActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// Acts only when MainActivity has flagged a newer version; otherwise the tap is silent.
		case R.id.myself_check_up_edition:
			if (MainActivity.ISVERSIONNEW) {
				MainActivity.instance.downloadapk();
			}

			break;
		case R.id.myself_customer_phone:

			showDialog();
			break;

		// Order matters: the key is cleared before setClick so the name label becomes clickable
		// again, and only the saved password is removed, so initLogin later refills the username
		// but not the password.
		case R.id.myself_log_off:

			passwordET.setText("");
			HttpMethodUtils.LOGIN_KEY = "";
			setClick();
			userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
			userInfo.edit().remove("password").commit();
			// The user id is read while still held; the request is asynchronous and its outcome
			// does not affect the rest of this branch.
			quitSystem(1, HttpMethodUtils.LOGIN_userid);

			SharedPreferences pref = getSharedPreferences("user_login",
					MODE_PRIVATE);
			pref.edit().remove("user_info").commit();
			// Needs TrackerActivity.instance to exist already; the fragments it returns are reset
			// below to their empty, logged-out look.
			TrackerFragment tf = TrackerActivity.instance.gettrackfragment();
			HelperMonitorFragment hm = TrackerActivity.instance.getHelper();

			SharedPreferences zbcache = AccountActivity.instance
					.getSharedPreferences("user_login", MODE_PRIVATE);
			zbcache.edit().putString("user_info", "").commit();

			userInfo = getSharedPreferences("user_info", MODE_PRIVATE);

			login_register.setText("登录/注册");

			sharedPreferences = getSharedPreferences("userId", MODE_PRIVATE);
			sharedPreferences.edit().putString("TrueName", "").commit();
			if (userInfo != null) {
				userInfo.edit().putString("islogin", "isnologin").commit();
			}

			if (tf.trackerList != null) {
				tf.trackerList.clear();

			}
			// Placeholder texts and the tab choice change only when the adapter exists, so a
			// fragment that never built its list keeps its views untouched.
			if (tf.adapter != null) {

				tf.adapter.notifyDataSetChanged();

				tf.addcreateup.setText("您还没有跟踪器哦");
				tf.add_createdown.setText("快去新建吧!");
				tf.add_create_btn.setText("新建");
				tf.rl_nodata.setVisibility(View.VISIBLE);
				TrackerActivity.instance.rbfollow2.setChecked(true);
				TrackerActivity.instance.rbsupervisory2.setChecked(false);
			}

			if (hm.mList01 != null) {
				hm.mList01.clear();

			}
			// Same pattern for the monitor fragment: its list is hidden and the empty view
			// switches to a login prompt.
			if (hm.adapter != null) {
				hm.iv_icon.setImageResource(R.drawable.iv_tracker_nodataaa);
				hm.monitor_up.setText("中标监控需要登录才能使用");
				hm.btn_creates.setText("立即登录");
				hm.monitor_down.setVisibility(View.GONE);
				hm.rl_nodata.setVisibility(View.VISIBLE);
				hm.lv_monitor.setVisibility(View.GONE);
				hm.adapter.notifyDataSetChanged();
			}

			// Started through the parent activity with RESULT_CODE_QUITE, so the parent receives
			// the result.
			getParent().startActivityForResult(
					new Intent(this, LoginActivity.class), RESULT_CODE_QUITE);

			break;

		default:
			break;
		}
	}

	/**
	 * Builds a full-screen confirm popup over root_view; tapping the backdrop, the cancel button
	 * or outside the window dismisses it, and confirm dismisses it and places the call.
	 */
	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_layout_avatar,
				null);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.ll_partent);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				my_dialog.dismiss();

			}
		});
		tv_tittle = (TextView) view.findViewById(R.id.tv_dialog_content);
		tv_tittle
				.setText(Html
						.fromHtml("<font color='#333333'>您确定拨打远帆客服电话</font><font color='#ff6b44'>400-000-0000</font><font color='#333333'>?</font>"));

		layout_ok = (Button) view.findViewById(R.id.btn_dialog_confirm_submit);
		layout_chanle = (Button) view
				.findViewById(R.id.btn_dialog_confirm_cancel);
		layout_chanle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				my_dialog.dismiss();
			}
		});
		layout_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				my_dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});

		// The 200 by 600 size given here is replaced by MATCH_PARENT below before the popup is
		// shown.
		my_dialog = new PopupWindow(view, 200, 600);
		my_dialog.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Consuming ACTION_OUTSIDE closes the popup on any touch outside its window.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					my_dialog.dismiss();
					return true;
				}
				return false;

			}
		});

		my_dialog.setWidth(LayoutParams.MATCH_PARENT);
		my_dialog.setHeight(LayoutParams.MATCH_PARENT);
		my_dialog.setTouchable(true);
		my_dialog.setFocusable(true);
		my_dialog.setOutsideTouchable(true);
		// A background drawable is set so outside touches and focus changes reach the popup and
		// can dismiss it.
		my_dialog.setBackgroundDrawable(new BitmapDrawable());
		my_dialog.showAtLocation(root_view, Gravity.CENTER, 0, 0);

	}

	/*
	 * 推出系統
	 */
	public void quitSystem(int type, String userid) {
		// Builds a GET url from the type and user id, for example type 1 and user 42 give a query
		// of phoneType=android&type=1&userId=42; a null user id concatenates as the text null. A
		// status of 200 only logs, and errors are dropped, so callers never learn the outcome.
		System.out.println("进入方法");
		String url = HttpMethodUtils.address("http://www.service.example/httpget/webservice/app_jiankong.jsp")
				+ "?phoneType=android&type=" + type
				+ "&userId=" + userid;
		System.out.println("注销url" + url);
		if (queque == null) {
			queque = Volley.newRequestQueue(getApplicationContext());
		}
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("status").equals("200")) {
								System.out.println("访问接口成功");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		queque.add(request);
	}

	/**
	 * Posts to get_android_version.jsp with empty params; the reply is handled by the
	 * CheckVersionHandler built with this activity and a progress label.
	 */
	public void sendRequest() {
		RequestParams params = new RequestParams();
		AsyncHttpRequestConnect httpRequestConnect = new AsyncHttpRequestConnect(
				"get_android_version.jsp", new CheckVersionHandler(this,
						"检查中"), params);
		httpRequestConnect.sendPostRequest();
	}

	/**
	 * Only the exact string 1.0 counts as current; any other value, such as 1.1 or 1.0.1, opens
	 * VersionUpdateActivity with that version and its download url.
	 */
	public void onResponseSuccess(Version version) {
		// 进行版本升级
		if (version.getVersion().equals("1.0")) {
			// 不需要版本升级
			DialogManager.showAlertDialog(this, "提示", "当前已是最新版本");
		} else {
			// 需要进行版本升级
			Intent intent = new Intent(this, VersionUpdateActivity.class);
			intent.putExtra("version", version.getVersion());
			intent.putExtra("url", version.getUrl());
			startActivity(intent);
		}
	}

	/**
	 * Dials the same number as the confirm button in showDialog, but directly with no confirm
	 * step.
	 */
	@Override
	public void onNavRightBtnClick(View v) {
		super.onNavRightBtnClick(v);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "4000000000"));
		startActivity(intent);
	}

	/**
	 * Returns false for every key without calling super, so the activity's default key handling
	 * never runs here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Request code 111 stores factoryName and 133 stores email in HttpMethodUtils statics; other
	 * codes or a null intent leave them unchanged.
	 */
	protected void onEditResult(int requestCode, int resultCode, Intent data) {
		System.out.println("传值成功");
		if (requestCode == 111 && data != null) {
			HttpMethodUtils.FACTORY_NAME = data.getStringExtra("factoryName");
		} else if (requestCode == 133 && data != null) {
			HttpMethodUtils.EMAIL_NAME = data.getStringExtra("email");
		}
	};

	/**
	 * For RESULT_CODE_QUITE, btn_quit is shown only if login left a key; a returned intent whose
	 * sign extra is true clears the key again and calls MainActivity.instance.quitSystem with type
	 * 1.
	 */
	protected void onResult(int requestCode, int resultCode, Intent data) {

		System.out.println("登录成功");
		if (requestCode == RESULT_CODE_QUITE) {
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				btn_quit.setVisibility(View.VISIBLE);
			} else {
				btn_quit.setVisibility(View.GONE);
			}
		}

		if (requestCode == RESULT_CODE_QUITE && data != null) {
			System.out.println("tuichu");
			// A missing sign extra defaults to false, so the log-off path runs only when it is set
			// explicitly.
			boolean isQuite = data.getBooleanExtra("sign", false);
			if (isQuite) {
				HttpMethodUtils.LOGIN_KEY = "";
				MainActivity.instance.quitSystem(1, 0);
			}
		}

	}

	/**
	 * Required by the implemented focus-change interface; focus changes need no handling here.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
