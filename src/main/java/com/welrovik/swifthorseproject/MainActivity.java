/*
 * Hosts four child activities (index, search, tracker, account) as pages of a ViewPager through a
 * LocalActivityManager, with a bottom tab bar whose icon and label pairs are swapped as pages
 * change. On creation it reads the stored credentials and either logs in automatically or reports
 * a guest entry, asks the server for the latest version and opens the history database. A
 * successful login copies the account data into static fields of HttpMethodUtils and updates
 * AccountActivity and TrackerActivity through their static instance fields, so the child
 * activities must be started before the login path runs. Much of the state is static (instance,
 * v_pager, version strings, database, download binder) so other classes and the static download
 * dialog can reach it.
 */
package com.welrovik.swifthorseproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.welrovik.activity.DownLoad;
import com.welrovik.app.WelrovikApp;
import com.welrovik.db.HistoryDatabaseHelper;
import com.welrovik.fragment.list.HelperMonitorFragment;
import com.welrovik.handler.AutoLoginHandler;
import com.welrovik.handler.TrackerListHandler;
import com.welrovik.handler.VersionUpdataHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.LoginModel;
import com.welrovik.services.DownloadService;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.ResizeLayout;
import com.welrovik.webservice.DoService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动类
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	private boolean isDestroy = true;
	/**
	 * Hosts the four tab activities; this activity forwards its own create, resume, pause and
	 * destroy to it so the children follow the same lifecycle.
	 */
	private LocalActivityManager manager = null;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always fall outside the 2000 ms window.
	 */
	private long exitTime = 0;
	/**
	 * Static so onNewIntent and other classes can switch pages; initContro and InitViewPager both
	 * assign the same view to it.
	 */
	public static ViewPager v_pager;
	private LinearLayout llytIndexPage;
	private LinearLayout llytSearchPage;
	private LinearLayout llytTrackerPage;
	private LinearLayout llytAccountPage;
	/**
	 * Set first thing in onCreate; the static downloadapk dialog and its listeners use it as their
	 * Context.
	 */
	public static MainActivity instance = null;
	public static final int NO_LOAD_DATA = -1;
	/**
	 * Maps page index to a load flag; initContro fills only keys 0 to 3 with NO_LOAD_DATA, and
	 * onPageSelected unboxes the value, so a page index without an entry would throw
	 * NullPointerException.
	 */
	private HashMap<Integer, Integer> loadDataMap;
	/**
	 * Tab layout currently treated as selected, starting with the index tab; compared by reference
	 * to skip repeated icon swaps and background changes.
	 */
	private View view;
	/**
	 * Report address built by quitSystem or quitssSystem; quitssSystem leaves the previous value
	 * in place when LOGIN_KEY is blank.
	 */
	private String url = "";
	/**
	 * Volley queue created on the first report and reused by later ones.
	 */
	private RequestQueue queque;
	public LinearLayout tabLinearLayout;
	/**
	 * Static, so the tracker list is fetched from onResponseSuccess only on the first successful
	 * login in the process; later logins skip it.
	 */
	public static boolean isFirstLogin=true;
	/**
	 * Set to true once the server reports a version different from the installed versionName.
	 */
	public static boolean ISVERSIONNEW = false;
	public static String UPDATA_PATH = null;
	public static String version = null;
	/**
	 * Result of the last isUpdate call; kept between calls because isUpdate does not assign it on
	 * every path.
	 */
	public static Boolean isUpdate = false;
	/**
	 * Installed versionName read in updateSystem; onSuccessVersion and isUpdate compare the server
	 * version against it and need it to be non-null.
	 */
	public static String versionNameCode = null;
	private PackageManager packManager;
	// 获取本地保存的用户key值
	private SharedPreferences sharedPreferences;

	private SharedPreferences userInfo;
	/**
	 * Static database and helper created by databaseHelper at the end of onCreate;
	 * getinstanceDatabase recreates them when either is null.
	 */
	public static SQLiteDatabase writeableDatabase;
	public static HistoryDatabaseHelper dbhelper;
	/**
	 * Set to the logged-in username when login succeeds.
	 */
	public static String UserNameTables;
	boolean trackbooleans;// 判断是否已经进行跟踪默认没有跟踪
	/**
	 * New WelrovikApp created in onCreate; the download dialog calls setDownload(true) on it
	 * before starting the download service.
	 */
	public static WelrovikApp app;
	
	public static int list_index = 0;

	/**
	 * Static callback that both connection listeners register with the DownloadBinder before
	 * calling start; it receives the download result object.
	 */
	static DownLoad.ICallbackResult callback = new DownLoad.ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			if ("finish".equals(result)) {

			}

		}
	};
	
	public ImageView llyt_tracker_red_icon;
	public ImageView iv_bgindex_1;
	public ImageView iv_bgindex_2;
	public ImageView iv_bgindex_3;
	public ImageView iv_bgindex_4;
	public ImageView iv_bgindex_5;
	public ImageView iv_bgindex_6;
	public ImageView iv_bgindex_7;
	public ImageView iv_bgindex_8;
	
	/**
	 * Static so the anonymous connection inside the static downloadapk can set them; isBinded is
	 * true between onServiceConnected and onServiceDisconnected.
	 */
	static boolean isBinded = false;
	static DownloadService.DownloadBinder binder;
	/**
	 * 定义ServiceConnection,该类是一个绑定与被绑定的连接，连接成功后执行binder对象的操作
	 */
	ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		// The cast relies on DownloadService returning a DownloadBinder; the callback is
		// registered before start so it is already in place when the download begins.
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.addCallback(callback);
			binder.start();

		}

	};

	/**
	 * Last selected page, written by onPageSelected and also by every MyOnClickListener
	 * constructor, so after initContro it holds 3 until a page is first selected.
	 */
	public int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which must be called before any content is set.
		setContentView(R.layout.activity_main);
		initContro();
		rlt = (ResizeLayout) findViewById(R.id.main_welrovik);

		// The second argument true puts the manager in single-activity mode; dispatchCreate hands
		// it the saved state before InitViewPager starts any child.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		tabLinearLayout = (LinearLayout) findViewById(R.id.llyt_tabbg);

		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userInfo != null) {
			password = userInfo.getString("password", "").toString();
		}
		// With a stored password the "islogin" entry is cleared to an empty string on each start.
		if (!TextUtils.isEmpty(password)) {
			userInfo.edit().putString("islogin", "").commit();
		}

		// InitViewPager starts the child activities; initLogin and the next line use
		// AccountActivity's static members, so this order is kept.
		InitViewPager();
		initLogin();
		// Default label; onSuccessVersion replaces it when the server reports a different version.
		AccountActivity.versionflg.setText("已是最新版");
		app = new WelrovikApp();
		// Sends the version request asynchronously; its reply is parsed later by onSuccessVersion.
		updateSystem();
		databaseHelper();// 创建数据库
	}
	public ResizeLayout rlt;

	@Override
	protected void onNewIntent(Intent intent) {//重新启动时要调用的
		super.onNewIntent(intent);
		setIntent(intent);
		Boolean isLogin = getIntent().getBooleanExtra("login", false);//若返回登录则进入账户信息页面
		if (isLogin) {
			if(v_pager != null)
				v_pager.setCurrentItem(3);
		}

	}

	/**
	 * 软件版本更新检查
	 */
	private void updateSystem() {
		// 获取程序版本名称
		packManager = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			// Reads this app's own package info; if NameNotFoundException is thrown,
			// versionNameCode stays null and no version request is sent.
			packageInfo = packManager.getPackageInfo(this.getPackageName(), 0);
			// 获取程序版本号
			versionNameCode = packageInfo.versionName;
			checkversion();// 检查最新版本
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to get_version.jsp with empty parameters; the handler is given this activity, and
	 * onSuccessVersion parses the reply.
	 */
	private void checkversion() {
		RequestParams params = new RequestParams();
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"get_version.jsp", new VersionUpdataHandler(MainActivity.this, "加载中"),
				params);
		connect.sendPostRequest();
	}

	/**
	 * 更新页面
	 */
	public void onSuccessVersion(String versioninfo) {
		// Expects JSON with "status", "version" and "download_path"; a missing key throws
		// JSONException, which is printed, leaving the fields assigned before it.
		JSONObject jsonboject = null;
		try {
			jsonboject = new JSONObject(versioninfo);
			String stauts = jsonboject.getString("status");
			version = jsonboject.getString("version");
			UPDATA_PATH = jsonboject.getString("download_path");
			// Example: installed "1.2", reply status "200" and version "1.3" gives true, so
			// ISVERSIONNEW is set, the account label changes and the download dialog opens; an
			// equal version or any other status leaves everything unchanged.
			if ("200".equals(stauts) && !versionNameCode.equals(version)) {
				ISVERSIONNEW = true;
				AccountActivity.versionflg.setText("有新版本更新");
				downloadapk();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A version containing a dot after its first character is checked for a final "0" part, which
	 * forces an update; otherwise any difference from the installed version means an update.
	 * Example: "2.1.0" returns true even when installed; "2.1.3" equal to the installed version
	 * returns false; "2.1.3" differing from it returns the value from the previous call; "5"
	 * against installed "4" returns true. A null argument throws NullPointerException.
	 */
	public static Boolean isUpdate(String verson){
		
		if(verson.indexOf(".") > 0){
			//判断是否是最新版本
			if(versionNameCode.equals(verson)){
				isUpdate = false;                                                             
			}
			//是否需要强制更新
			String suffix = verson.substring(verson.lastIndexOf(".") + 1, verson.length());
			if("0".equals(suffix)){
				isUpdate = true;
			}
		}else{
			isUpdate = !versionNameCode.equals(verson);
		}
		return isUpdate;
	}

	/**
	 * 创建数据库
	 *//*--------------------数据库存储功能---------------*/
	private void databaseHelper(){
		// Called last in onCreate, so the static database is open before any later caller uses it.
		dbhelper = new HistoryDatabaseHelper(this);
		//取得一个数据库的读写功能
		writeableDatabase = dbhelper.getWritableDatabase();
	}
	public HistoryDatabaseHelper getInstanceHelper(){
		if(dbhelper == null){
			dbhelper = new HistoryDatabaseHelper(this);
		}
		return dbhelper;
	}
	/**
	 * The first branch relies on getInstanceHelper assigning the static dbhelper before
	 * getWritableDatabase is called on it.
	 */
	public SQLiteDatabase getinstanceDatabase(){
		if(dbhelper == null){
			getInstanceHelper();
		}
		if(writeableDatabase == null){
			writeableDatabase=dbhelper.getWritableDatabase();
		}
		return writeableDatabase;
	}
	/*----------------------------END----------------------*/
	/**
	 * 保存用户的userId
	 * @param userId
	 */
	public void saveMessage(String userId){
		// Writes to the "message" preferences file, separate from the "userId" file used in
		// onResponseSuccess; commit writes synchronously.
		usermessage = getSharedPreferences("message",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = usermessage.edit();
		edit.putString("userId", userId);
		edit.commit();
		System.out.println("保存userId成功");
	}
	private SharedPreferences usermessage;
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume so the child activity shown in the pager resumes along with this one.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes whether this activity is finishing so the children can tell a final pause from a
		// temporary one.
		manager.dispatchPause(isFinishing());
	}

	/**
	 * Reads the stored credentials; with both username and password non-blank it logs in
	 * automatically, otherwise quitSystem(4, 1) shows the login/register label and reports a guest
	 * entry.
	 */
	public void initLogin() {
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userInfo != null) {
			username = userInfo.getString("username", "").toString();
			password = userInfo.getString("password", "").toString();
			if (StringUtils.isNotBlank(username)
					&& StringUtils.isNotBlank(password)) {
				sendNOBaiduRequest(username, password);
			}else{
				//游客进入
				quitSystem(4, 1);
			}
		}
	}

	private String username = "";
	private String password = "";

	/**
	 * Posts the credentials to check_login.jsp with fixed "default" channelId and phoneUserId
	 * values; onResponseSuccess handles the parsed LoginModel.
	 */
	public void sendNOBaiduRequest(String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("channelId", "default");
		params.put("phoneUserId", "default");
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"check_login.jsp", new AutoLoginHandler(this, ""),
				params);
		connect.sendPostRequest();
	}

	/**
	 * The status must be a numeric string, otherwise parseInt throws NumberFormatException. On
	 * success the account fields are copied to HttpMethodUtils, where later requests such as the
	 * tracker list read LOGIN_KEY; both AccountActivity.instance and TrackerActivity.instance must
	 * already exist. Any other status calls quitSystem(4, 2), which shows the login-failed label.
	 */
	public void onResponseSuccess(LoginModel login) {
		int state = Integer.parseInt(login.getStatus());
		if (HttpMethodUtils.LOGIN_STATE_SUCCESS == state) {
			HttpMethodUtils.LOGIN_KEY = login.getKey();
			HttpMethodUtils.LOGIN_TYPE = login.getLevel();
			HttpMethodUtils.LOGIN_userid = login.getUserId();
			HttpMethodUtils.FACTORY_NAME = login.getDwmc();
			HttpMethodUtils.EMAIL_NAME = login.getEmail();
			HttpMethodUtils.TRUE_NAME = login.getLxr();
			HttpMethodUtils.PHONE_NUMBER = login.getShouji();
			// 判断程序第一次进入，登录账户
			tabLinearLayout.setVisibility(View.VISIBLE);
			AccountActivity.instance.setClick();
			// The greeting saved here under "TrueName" is read back in the "userId" preferences
			// when the account page is selected.
			sharedPreferences = getSharedPreferences("userId",
					Context.MODE_PRIVATE);
			sharedPreferences.edit()
					.putString("TrueName", "欢迎您, " + login.getLxr())
					.putString("userId", login.getUserId()).commit();

			AccountActivity.instance.login_register
					.setText("欢迎您, " + login.getLxr());
			// The tracker list is requested only with a non-empty key and only on the first login.
			if (HttpMethodUtils.LOGIN_KEY != null
					&& HttpMethodUtils.LOGIN_KEY.length() > 0) {
				if (isFirstLogin) {
					RequestParams params = new RequestParams();
					params.put("key", HttpMethodUtils.LOGIN_KEY);
					AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
							"track_list_v2.jsp",
							new TrackerListHandler(TrackerActivity.instance
									.gettrackfragment()), params);
					connect.sendPostRequest();
					isFirstLogin=false;
				}
			}
			// Uses the username field filled by initLogin, not the arguments passed to
			// sendNOBaiduRequest.
			UserNameTables = username;// user/username表
			AccountActivity.instance.btn_quit.setVisibility(View.VISIBLE);
			// Reports the entry with the logged-in user id; the guest path uses quitSystem
			// instead.
			quitssSystem(3);
		} else {
			quitSystem(4, 2);
		}
	}

	// 初始化控件
	public void initContro() {
		// Each tab layout gets a listener with its page index, so clicking tab i shows page i.
		v_pager = (ViewPager) findViewById(R.id.vPager);
		llytIndexPage = (LinearLayout) findViewById(R.id.llyt_index);
		llytSearchPage = (LinearLayout) findViewById(R.id.llyt_search);
		llytTrackerPage = (LinearLayout) findViewById(R.id.llyt_tracker);
		llytAccountPage = (LinearLayout) findViewById(R.id.llyt_account);

		llytIndexPage.setOnClickListener(new MyOnClickListener(0));
		llytSearchPage.setOnClickListener(new MyOnClickListener(1));
		llytTrackerPage.setOnClickListener(new MyOnClickListener(2));
		llytAccountPage.setOnClickListener(new MyOnClickListener(3));
		view = llytIndexPage;
		// 初始化未加载过的页面
		loadDataMap = new HashMap<Integer, Integer>(5);
		for (int i = 0; i < 4; i++) {
			loadDataMap.put(i, NO_LOAD_DATA);
		}
	}

	private List<View> listViews;
	private MyPagerAdapter mpAdapter;

	/**
	 * The order of the adds fixes the page indices 0 index, 1 search, 2 tracker, 3 account, which
	 * must match the views array in onPageSelected and the indices given to MyOnClickListener. The
	 * adapter holds the same list, so filling it after construction is seen by the adapter.
	 */
	private void InitViewPager() {
		v_pager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		mpAdapter = new MyPagerAdapter(listViews);
		listViews.add(getView("index", new Intent(this, IndexActivity.class)));
		listViews.add(getView("search", new Intent(this, SearchActivity.class)));
		listViews.add(getView("tracker", new Intent(this, TrackerActivity.class)));
		listViews.add(getView("account", new Intent(this, AccountActivity.class)));

		v_pager.setAdapter(mpAdapter);
		v_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		llyt_tracker_red_icon = (ImageView)findViewById(R.id.llyt_tracker_red_icon);
		
		//底部图标
		iv_bgindex_1 = (ImageView)findViewById(R.id.iv_bgindex_1);
		iv_bgindex_2 = (ImageView)findViewById(R.id.iv_bgindex_2);
		iv_bgindex_3 = (ImageView)findViewById(R.id.iv_bgindex_3);
		iv_bgindex_4 = (ImageView)findViewById(R.id.iv_bgindex_4);
		iv_bgindex_5 = (ImageView)findViewById(R.id.iv_bgindex_5);
		iv_bgindex_6 = (ImageView)findViewById(R.id.iv_bgindex_6);
		iv_bgindex_7 = (ImageView)findViewById(R.id.iv_bgindex_7);
		iv_bgindex_8 = (ImageView)findViewById(R.id.iv_bgindex_8);
		//底部title
		tv_0 = (TextView)findViewById(R.id.tv_index1) ;
		// Labels come in pairs as well, tv_0/tv_1 through tv_6/tv_7; the odd-numbered label of a
		// pair is shown for the selected tab.
		tv_1 = (TextView)findViewById(R.id.tv_index2);
		tv_2 = (TextView)findViewById(R.id.tv_search3);
		tv_3 = (TextView)findViewById(R.id.tv_search4);
		tv_4 = (TextView)findViewById(R.id.tv_tracker5);
		tv_5 = (TextView)findViewById(R.id.tv_tracker6);
		tv_6 = (TextView)findViewById(R.id.tv_account7);
		tv_7 = (TextView)findViewById(R.id.tv_account8);
	}
	private TextView tv_0,tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7;
	private ImageView page0, page1, page2, page3;

	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and returns its window's decor view, which
		// becomes a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private SharedPreferences user_tracks;

	// 获取设备信息
	public static String getDeviceInfo(Context context) {
		// Builds JSON with "mac" and "device_id"; the id falls back from the telephony device id
		// to the MAC address and then to ANDROID_ID when each is empty. Any exception, such as a
		// missing permission, is printed and the method returns null.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			// 获取设备唯一标识
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			String mac=wifiInfo.getMacAddress();
			json.put("mac", mac);
			if(TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			System.out.println("测试"+json.toString());
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Runs on every page change, whether it comes from a swipe, a tab click or
			// onNewIntent.
			pageIndex = arg0;
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Unboxes the flag for this page, so arg0 must be one of the four keys filled in
			// initContro.
			int pageLoadStateFlag = loadDataMap.get(arg0);
			View[] views = { llytIndexPage, llytSearchPage, llytTrackerPage,
					llytAccountPage };
			// Any popup left open on the previous page is dismissed before switching.
			if (StaticUtil.dialogs != null) {
				StaticUtil.dialogs.dismisspopup();
			}
			switch (arg0) {
			case 0:
				System.out.println("INDEX_PAGE");
				tabLinearLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				tabLinearLayout.setVisibility(View.VISIBLE);
				System.out.println("SEARCH_PAGE");
				break;
			// The tracker page sends a fresh track_list_v2.jsp request on every selection with the
			// current LOGIN_KEY, which may be empty for a guest; TrackerActivity.instance must
			// exist.
			case 2:
				System.out.println(HttpMethodUtils.LOGIN_KEY);
					TrackerActivity.instance.setTabLinearlayout(tabLinearLayout);
				tabLinearLayout.setVisibility(View.VISIBLE);
				RequestParams params = new RequestParams();
				params.put("key", HttpMethodUtils.LOGIN_KEY);
				AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
						"track_list_v2.jsp", new TrackerListHandler(
								TrackerActivity.instance.gettrackfragment()),
						params);
				connect.sendPostRequest();
				break;
			case 3:
				System.out.println("ACCOUNT_PAGE");
				sharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
				String TrueName = sharedPreferences.getString("TrueName", null);
				tabLinearLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;

			}
			// Icons and labels are swapped only when the selected tab layout differs from the
			// remembered one. Example: selecting page 0 hides iv_bgindex_1 and shows iv_bgindex_2,
			// and the other three tabs show their odd-numbered icons.
			if (view != views[arg0]) {
				view = views[arg0];
				
				switch (arg0) {
				case 0:
					MainActivity.instance.iv_bgindex_1.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_2.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_3.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_4.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_5.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_6.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_7.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_8.setVisibility(View.GONE);
					
					MainActivity.instance.tv_0.setVisibility(View.GONE);
					MainActivity.instance.tv_1.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_2.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_3.setVisibility(View.GONE);
					MainActivity.instance.tv_4.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_5.setVisibility(View.GONE);
					MainActivity.instance.tv_6.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_7.setVisibility(View.GONE);
					
					break;
				case 1:
					MainActivity.instance.iv_bgindex_3.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_4.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_1.setVisibility(View.VISIBLE);	
					MainActivity.instance.iv_bgindex_2.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_5.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_6.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_7.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_8.setVisibility(View.GONE);
					
					MainActivity.instance.tv_0.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_1.setVisibility(View.GONE);
					MainActivity.instance.tv_2.setVisibility(View.GONE);
					MainActivity.instance.tv_3.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_4.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_5.setVisibility(View.GONE);
					MainActivity.instance.tv_6.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_7.setVisibility(View.GONE);
					break;
				case 2:
					MainActivity.instance.iv_bgindex_5.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_6.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_1.setVisibility(View.VISIBLE);	
					MainActivity.instance.iv_bgindex_2.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_3.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_4.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_7.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_8.setVisibility(View.GONE);
					
					MainActivity.instance.tv_0.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_1.setVisibility(View.GONE);
					MainActivity.instance.tv_2.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_3.setVisibility(View.GONE);
					MainActivity.instance.tv_4.setVisibility(View.GONE);
					MainActivity.instance.tv_5.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_6.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_7.setVisibility(View.GONE);
					break;
				case 3:
					MainActivity.instance.iv_bgindex_7.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_8.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_3.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_4.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_5.setVisibility(View.VISIBLE);
					MainActivity.instance.iv_bgindex_6.setVisibility(View.GONE);
					MainActivity.instance.iv_bgindex_1.setVisibility(View.VISIBLE);	
					MainActivity.instance.iv_bgindex_2.setVisibility(View.GONE);
					
					MainActivity.instance.tv_0.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_1.setVisibility(View.GONE);
					MainActivity.instance.tv_2.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_3.setVisibility(View.GONE);
					MainActivity.instance.tv_4.setVisibility(View.VISIBLE);
					MainActivity.instance.tv_5.setVisibility(View.GONE);
					MainActivity.instance.tv_6.setVisibility(View.GONE);
					MainActivity.instance.tv_7.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			System.out.println("page state changed");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			System.out.println("page srolled");
		}

	}

	/**
	 * Serves the fixed list of child decor views; each view is its own key object, so
	 * isViewFromObject compares identity and destroyItem removes the same view that
	 * instantiateItem added.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));// 删除页卡
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);// 添加页卡
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 判断是否由对象生成界面
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}

	}

	@SuppressLint("ResourceAsColor")
	public class MyOnClickListener implements View.OnClickListener {

		// 定义指针的索引
		private int index = 0;

		/**
		 * Besides storing its own index, the constructor writes the outer pageIndex, so the last
		 * listener created sets it to 3.
		 */
		public MyOnClickListener(int i) {
			index = i;
			pageIndex = i;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			// Changing the page also runs onPageSelected, which may already set view to this tab,
			// in which case the block below is skipped.
			v_pager.setCurrentItem(index);
			if (view != v) {
				page0.setBackgroundResource(R.drawable.quxiao);
				view.setBackgroundColor(getResources().getColor(
						R.color.transparent));

				view = v;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press: if more than 2000 ms have passed since the last toast, shows it and stores
		// the time; otherwise exits. Example: first press at 10000 ms with exitTime 0 shows the
		// toast; a second press at 11500 ms is 1500 ms later, so the analytics agent is told of
		// the kill, DoService is started, the activity finishes and the process exits. Other keys
		// go to the superclass.
		System.out.println(keyCode + "----------------");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				MobclickAgent.onKillProcess(getApplicationContext()); 
				Intent intent = new Intent(MainActivity.this, DoService.class);

				startService(intent); // 轮询
				finish();
				System.exit(0);
			}
			// Returning true consumes the back press in both branches.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive here because this activity hosts the children; each request code is
		// routed to the matching child through its static instance, and login-related data is also
		// kept in loginIntent or searchIntent.
		switch (requestCode) {
		case AccountActivity.RESULT_CODE_LOGIN:
			AccountActivity.instance.onResult(requestCode, resultCode, data);
			loginIntent = data;
			break;
		case AccountActivity.RESULT_CODE_REGIST:
			AccountActivity.instance.onResult(requestCode, resultCode, data);
			loginIntent = data;
			break;
		case 789:
			AccountActivity.instance.onResult(requestCode, resultCode, data);
			loginIntent = data;
			break;
		case 111:
			AccountActivity.instance.onEditResult(requestCode, resultCode, data);
			loginIntent = data;
			break;
		case 133:
			AccountActivity.instance.onEditResult(requestCode, resultCode, data);
			loginIntent = data;
			break;
		case TrackerActivity.RESULT_CODE_REGIST_T:
			TrackerActivity.instance.onResult(requestCode, resultCode, data);
			searchIntent = data;
			break;
		case HelperMonitorFragment.RESULT_CODE_MONI:
			TrackerActivity.instance.onResult(requestCode, resultCode, data);
			break;
		case AccountActivity.RESULT_CODE_QUITE:
			AccountActivity.instance.onResult(requestCode, resultCode, data);
			System.out.println("RESULT_CODE_QUITE");
			break;
		default:
			break;
		}
	}

	private Intent loginIntent = null;
	private Intent searchIntent = null;

	@Override
	@SuppressLint("UseValueOf")
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destruction to the child activities before DoService is started.
		manager.dispatchDestroy(isFinishing());
		Intent intent = new Intent(MainActivity.this, DoService.class);

		// Starts DoService both here and on the back-press exit, so it runs after this activity
		// goes away.
		startService(intent); // 轮询
		System.out.println("用户退出");
		System.out.println("退出程序");
		System.out.println("Stop polling service...");
	}

	/**
	 * 退出程序记录（游客）
	 */
	public void quitSystem(int type, int normal) {
		
		// Value 1 shows the login/register label, 2 the login-failed label, and any other value
		// leaves the label as it is.
		if(normal == 1){
			AccountActivity.instance.login_register.setText("登录/注册");
		}else if (normal == 2) {
			AccountActivity.instance.login_register.setText("登录失败,请重新登录");
		}
		AccountActivity.instance.setClick();
		System.out.println("进入方法");
		System.out.println("游客进入");
		// 程序进入提交方法
		url = HttpMethodUtils.address("http://www.app-backend.example/httpget/webservice/app_jiankong.jsp") + "?phoneType=android&type="
				+ type + "&userId=0";
		System.out.println("数据接口地址" + url);
		if (queque == null) {
			queque = Volley.newRequestQueue(getApplicationContext());
		}
		// A null request body makes Volley send a GET; a "200" status is only logged, and errors
		// are ignored.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("status").equals("200")) {
								System.out.println("访问接口成功");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queque.add(jsonObjReq);
	}

	/**
	 * 退出程序记录（登录用户）
	 * @param type
	 */
	public void quitssSystem(int type) {
		System.out.println("进入方法");
		// The URL is rebuilt with the logged-in user id only when LOGIN_KEY is non-blank;
		// otherwise the request goes to whatever url already holds, which is the empty string if
		// nothing was built yet.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			url = HttpMethodUtils.address("http://www.app-backend.example/httpget/webservice/app_jiankong.jsp") + "?phoneType=android&type="
					+ type + "&userId=" + HttpMethodUtils.LOGIN_userid;
		}
		System.out.println("数据接口地址" + url);
		if (queque == null) {
			queque = Volley.newRequestQueue(getApplicationContext());
		}
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, null,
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
		queque.add(jsonObjReq);
		
	}

	/**
	 * 提示下载新版本
	 */
	public static void downloadapk() {
		// Static, so it uses instance as Context and the static binder fields. Confirming starts
		// DownloadService and then binds to it; cancelling exits the process when the server
		// version counts as a forced update, for example "3.0", whose last part is "0".
		DialogManager.showConfirmDialog(instance, "", "检测到新版本，确定下载吗？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Marks the download on app before the service is started.
						app.setDownload(true);
						Intent it = new Intent(MainActivity.instance,
								DownloadService.class);
						it.setAction("com.down.openservice");
						// Restricts the action intent to this app's package, which newer Android
						// versions require for starting or binding a service.
						it.setPackage(MainActivity.instance.getPackageName());
						MainActivity.instance.startService(it);

						// Binding after startService keeps the service running even after the
						// connection is released; BIND_AUTO_CREATE creates it if it is not running
						// yet.
						MainActivity.instance.bindService(it, new ServiceConnection() {
									public void onServiceDisconnected(ComponentName name) {
										isBinded = false;
									}

									public void onServiceConnected(ComponentName name, IBinder service) {
										binder = (DownloadService.DownloadBinder) service;
										System.out.println("服务启动!!!");
										isBinded = true;
										binder.addCallback(callback);
										binder.start();

									}

								}, Context.BIND_AUTO_CREATE);
					}

				},

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// With no server version known, cancelling only closes the dialog.
						if (!TextUtils.isEmpty(MainActivity.version)) {
							if(isUpdate(MainActivity.version)){
								System.exit(0);
							}else{
								//不更新
							}
							
						}
					}
				});

	}
}
