/*
 * Shows the detail of one listing whose id, title, type, date and area arrive as intent extras.
 * The header is filled from those extras, then a POST to the detail endpoint runs and its handler
 * calls back with HTML for the WebView (onResponseSuccessForDetail), attachment data
 * (onResponseSuccess) or a failure (onErr), which shows a retry panel. Tapping the favourite icon
 * flips collecflg before sending a JSON request, flips it back on failure, and on success mirrors
 * the change into a per-user local table named "treetopcollect" plus MainActivity.UserNameTables.
 * A download-complete receiver lives from afterSetContentView until onDestroy.
 */
package com.welrovik.swifthorseproject;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.broadcast.DownloadAndInstallBroadcast;
import com.welrovik.db.HistoryDatabaseHelper;
import com.welrovik.handler.DetailContentHandler;
import com.welrovik.handler.SearchDetailHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.DetailAbstractNoProjectModel;
import com.welrovik.model.DownLoadModel;
import com.welrovik.tools.DownloadUtil;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZBInfoDetailActivity extends AbstractNavActivity implements OnClickListener {

	/**
	 * Receives one TextView per attachment link; it is made visible only when the detail response
	 * lists at least one link.
	 */
	private LinearLayout downloadLl;
	/**请求队列**/
	private RequestQueue queque;
	private Boolean isBoolean = false;
	private ImageView iv_connImageView;
	private SQLiteDatabase db;
	// 数据库帮助类
	private HistoryDatabaseHelper helper;
	/** 收藏URL **/
	private String favId, url;
	private TextView titleTv, typeTv, beginDateTv, addressTv;
	/**
	 * Intended favourite state of the current item: seeded from the local table at start-up,
	 * flipped before each add or remove request so the response handler can read the requested
	 * state, and flipped back when the request cannot complete.
	 */
	private boolean collecflg = false;
	private DownloadAndInstallBroadcast receiver;

	/**
	 * Header values from the intent extras, also copied into the local favourites row; area is
	 * later replaced by the detail response's getXmdz value.
	 */
	private String time, tittle, type, area;

	/** 详情webview **/
	private WebView contentWb;

	/**
	 * 分享
	 */
	private Button shareBtn;
	private Button mapBtn;

	/**
	 * ll_no_net is shown by onErr, and ll_progress by ShowProgress; the two panels cover the
	 * content area wap in turn.
	 */
	private RelativeLayout ll_no_net, ll_progress;
	private ImageView mProgressBar;

	/**
	 * 非会员提示登录布局
	 */
	private RelativeLayout ll_dengluzhuce;
	private TextView tv_back;
	private LinearLayout wap;

	private LinearLayout ll_free;

	@Override
	public int getLayoutID() {
		return R.layout.activity_zbinfo_detail;
	}

	/**
	 * 分享
	 */
	private UMSocialService mController;

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		tv_back = (TextView) findViewById(R.id.ttttv_back);
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZBInfoDetailActivity.this.finish();
			}
		});
		wap = (LinearLayout) findViewById(R.id.wap);
		downloadLl = (LinearLayout) findViewById(R.id.ll_download);
		mProgressBar = (ImageView) findViewById(R.id.myGifView1);
		// 没有网络标志
		ll_no_net = (RelativeLayout) findViewById(R.id.ll_no_net);
		// 正在加载显示
		ll_progress = (RelativeLayout) findViewById(R.id.loading_progress);
		// Tapping the no-network panel hides it and reissues the detail request; if that fails
		// again, onErr shows the panel once more.
		ll_no_net.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_no_net.setVisibility(View.GONE);
				sendRequestForDetail();
			}
		});
		// The receiver registered here is unregistered in onDestroy; it listens for
		// DownloadManager completions started by the attachment links.
		receiver = new DownloadAndInstallBroadcast();
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		time = intent.getStringExtra("time");

		tittle = intent.getStringExtra("tittle");
		area = intent.getStringExtra("area");
		favId = intent.getStringExtra("favoritesid");
		// The share controller configured here is used by the share button and by onActivityResult
		// for single-sign-on callbacks.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		mController.getConfig().supportQQPlatform(this, "http://203.0.113.10:8080/httpget/webservice/");
		mController.getConfig().supportWXCirclePlatform(this, "YOUR_WX_APP_ID",
				"http://203.0.113.10:8080/httpget/webservice/");
		mController.getConfig().supportWXPlatform(this, "YOUR_WX_APP_ID", "http://203.0.113.10:8080/httpget/webservice/");
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

		shareBtn = (Button) findViewById(R.id.btn_share);
		ll_dengluzhuce = (RelativeLayout) findViewById(R.id.ll_dengluzhuce);
		ll_free = (LinearLayout) findViewById(R.id.ll_free);

		titleTv = (TextView) findViewById(R.id.tv_search_title);
		titleTv.setText(tittle);
		typeTv = (TextView) findViewById(R.id.tv_search_type);
		typeTv.setText(type);
		iv_connImageView = (ImageView) findViewById(R.id.iv_conn);
		iv_connImageView.setOnClickListener(this);
		// 判断并更新收藏图标
		if (MainActivity.instance.getInstanceHelper().getidExist("treetopcollect" + MainActivity.UserNameTables,
				"tp_collect_id", favId) == false) {
			// Icon and collecflg start from whether favId already exists in the user's local
			// favourites table, so the first tap removes a stored item and adds an unstored one.
			iv_connImageView.setBackgroundResource(R.drawable.collect);
			collecflg = false;
		} else {
			iv_connImageView.setBackgroundResource(R.drawable.collected);
			collecflg = true;
		}

		beginDateTv = (TextView) findViewById(R.id.tv_search_date);
		beginDateTv.setText(time);

		addressTv = (TextView) findViewById(R.id.tv_searcht_address);
		addressTv.setText(area);
		
		shareBtn.setOnClickListener(this);
		initWebView();
		// With a login key present the login/register prompt is hidden; onResume repeats this
		// check so a login made elsewhere also hides it.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			
			ll_dengluzhuce.setVisibility(View.GONE);

		}
		ll_dengluzhuce.setOnClickListener(this);
		// The request is sent last because its callbacks write to contentWb, titleTv, beginDateTv
		// and downloadLl, which must already be bound.
		sendRequestForDetail();
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_detail;
	}
	@Override
	public void onNavRightBtnClick(View view) {
		super.onNavRightBtnClick(view);
		// Posts an add-to-favourites request through AsyncHttpRequestConnect with
		// SearchDetailHandler; this path does not touch collecflg or the local table.
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("favoritesid", favId);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("add_to_favorites.jsp", new SearchDetailHandler(
				this, "收藏中"), params);
		connect.sendPostRequest();
	}
	/**
	 * Maps HttpMethodUtils add-to-favourite codes to tip messages; only success and
	 * already-favourited change the icon, and any code not listed falls to default and shows
	 * nothing.
	 */
	public void collectResult(int status) {
		switch (status) {
		// 如果没有错误，收藏成功
		case HttpMethodUtils.ADD_TO_FAVORITE_SUCCESS: {
			iv_connImageView.setBackgroundResource(R.drawable.iv_collect);
			DialogManager.showTipMessage(this, "收藏成功");
		}
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_LOGIN_ERROR: {
			DialogManager.showTipMessage(this, "登陆信息不正确，不能收藏");
		}
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_OVER: {
			iv_connImageView.setBackgroundResource(R.drawable.iv_collect);
			DialogManager.showTipMessage(this, "已经收藏，无需添加收藏");
		}
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_SERVER_ERROR: {
			DialogManager.showTipMessage(this, "服务器异常");
		}
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_ID_ERROR: {
			DialogManager.showTipMessage(this, "收藏失败");
		}
			break;
		case 0: {
			DialogManager.showTipMessage(this, "未知错误");
		}
			break;

		default:
			break;

		}

	}

	public void initWebView() {
		// 匹配详情
		contentWb = (WebView) findViewById(R.id.wb_content);
		WebSettings setting = contentWb.getSettings();
		// JavaScript is enabled for the server HTML loaded in onResponseSuccessForDetail.
		setting.setJavaScriptEnabled(true);
		// 以屏幕比例放大
		setting.setSupportZoom(true);
		setting.setDefaultZoom(ZoomDensity.FAR);
		setting.setBuiltInZoomControls(true);

		setting.setDefaultTextEncodingName("UTF-8");
		// SINGLE_COLUMN reflows the page to the screen width, together with the zoom settings
		// above.
		setting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 详情退回
		case R.id.ll_goback:
			finish();
			break;
		case R.id.iv_conn:
			// Both URLs are rebuilt on every tap from the current login key and favId; the delete
			// endpoint takes the parameter name favoritesids.
			String addUrl = HttpMethodUtils.address("http://www.tenderportal.example/httpget/webservice/add_to_favorites.jsp?") + "key=" + HttpMethodUtils.LOGIN_KEY + "&" + "favoritesid=" + favId;
			String deleteUrl = HttpMethodUtils.address("http://www.tenderportal.example/httpget/webservice/del_favorites.jsp?") + "key=" + HttpMethodUtils.LOGIN_KEY + "&" + "favoritesids=" + favId;
			//判断是收藏还是取消收藏
	        if(collecflg)
	        {
	        	// Flipping here means that inside onResponse, collecflg false signals a removal
	        	// request and true an add request.
	        	collecflg=false;
	        	url = deleteUrl;
	        }
	        else
	        {
	        	url = addUrl;
	        	collecflg=true;
	        }
			
			 // Without a login key no request is sent; the flag is flipped back and the login
			 // screen opened instead.
			 if(StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY))
             {
				 // The Volley queue is created on the first tap and reused for later taps.
				 if (queque == null)
					 queque = Volley.newRequestQueue(getApplicationContext());
	                Log.i("TTT", "favoritesid = "+favId);

	             // 收藏与取消收藏
	                JsonObjectRequest request = new JsonObjectRequest(url, null,
	                        new Listener<JSONObject>() {

	                            @Override
	                            public void onResponse(JSONObject response) {
	    
	                                Log.i("TTT", "收藏与取消收藏返回的URL = "+response.toString());
	                                // createDb runs before the table is read or written, so the
	                                // table exists even for a user's first favourite.
	                                MainActivity.instance.getInstanceHelper().createDb(MainActivity.instance.getinstanceDatabase(), "treetopcollect"
	        	   							 + MainActivity.UserNameTables);
	                                
	                                try {
										// Status "200" applies the change locally; status "-2"
										// keeps the new flag without other changes, and any other
										// status restores it.
										if (response.getString("status").equals("200")) {
											if (collecflg == false) {
												Toast.makeText(
														getApplicationContext(),
														"取消收藏成功", Toast.LENGTH_SHORT)
														.show();
												iv_connImageView
														.setBackgroundResource(R.drawable.collect);
												// The local row is deleted only when present, so
												// removing an item that was never stored locally
												// does nothing.
												if(MainActivity.instance.getInstanceHelper().getidExist("treetopcollect"
	             															+ MainActivity.UserNameTables,"tp_collect_id", favId))
	             	    					{
	             	    						MainActivity.instance.getInstanceHelper().DeleteId("treetopcollect"
	             																+ MainActivity.UserNameTables, "tp_collect_id=?", favId);
	             	    					}
											} else {
												Toast.makeText(
														getApplicationContext(),
														"收藏成功", Toast.LENGTH_SHORT)
														.show();
												iv_connImageView
														.setBackgroundResource(R.drawable.collected);
												// The row is inserted only when absent, so repeated
												// successful adds never duplicate it; zb_updatatime
												// records the insert time in epoch milliseconds.
												if (MainActivity.instance
														.getInstanceHelper()
														.getidExist(
																"treetopcollect"
																		+ MainActivity.UserNameTables,
																"tp_collect_id",
																favId) == false) {
													ContentValues values = new ContentValues();

													values.put("tp_collect_id",
															favId);

													values.put(
															"tp_collect_title",
															tittle);

													values.put(
															"tp_collect_type",
															type);

													values.put(
															"tp_collect_area",
															area);

													values.put(
															"tp_collect_time",
															time);

													values.put(
															"zb_updatatime",
															System.currentTimeMillis());

													MainActivity.instance
															.getInstanceHelper()
															.insertdb(
																	"treetopcollect"
																			+ MainActivity.UserNameTables,
																	values);
												}
											}

										} else if (!response.getString("status").equals("-2")) {
											// 未成功（-2 已收藏除外）：恢复收藏标志
											collecflg = !collecflg;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A missing or non-string status field lands here and
										// restores the flag just as a failed status does.
										collecflg = !collecflg;
										Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
									}
	                            }
	                        }, new Response.ErrorListener() {

	                            @Override
	                            public void onErrorResponse(VolleyError arg0) {
	                                // Network or server errors also restore the flag, so the next
	                                // tap repeats the same request.
	                                collecflg = !collecflg;

	                                Toast.makeText(getApplicationContext(),
	                                        "获取数据失败", Toast.LENGTH_SHORT)
	                                        .show();
	                            }
	                        });
	                queque.add(request);
	        }
				 else {
					 collecflg = !collecflg;
					 startActivity(new Intent(ZBInfoDetailActivity.this, LoginActivity.class));
				 }
             // Set after every icon tap, including the branch that only opens the login screen.
             StaticUtil.isLoaderTree = true;
			break;
		// 分享
		case R.id.btn_share:
			// shareUrl stays empty until onResponseSuccess fills it from getFromurl, so sharing
			// before the detail arrives sends only the title and fixed text.
			mController.setShareContent(titleTv.getText() + "--示例资讯平台，" + shareUrl);
			mController.openShare(this, false);
			break;
		// 非当前任务进入登录注册
		case R.id.ll_dengluzhuce:
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code 30 is matched in onActivityResult, where any non-null result data hides
			// this prompt.
			startActivityForResult(intent, RESULT_CODE_REGIST_T);
			break;
		default:
			break;
		}
	}

	/**
	 * Request code for the login screen opened from the prompt; it must differ from codes used by
	 * the share controller's sign-on handlers.
	 */
	public final static int RESULT_CODE_REGIST_T = 30;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and non-null data are checked; the result code is ignored.
		if (requestCode == RESULT_CODE_REGIST_T && data != null) {
			ll_dengluzhuce.setVisibility(View.GONE);
			
			
		}
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Looked up for every result, so sign-on callbacks from sharing reach the share controller
		// whatever else happened above.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@SuppressWarnings("unchecked")
	public void onResponseSuccess(final DetailAbstractNoProjectModel<List<DownLoadModel>> data) {
		// The status text must be numeric; Integer.parseInt throws on anything else, here and in
		// the branches below.
		if (200 == Integer.parseInt(data.getStatus())) {

			area = data.getXmdz();
			shareUrl = data.getFromurl();
			titleTv.setText(data.getTitle());
			// 详情时间
			beginDateTv.setText(data.getUpdatetime().equals("") ? "" : "更新：" + data.getUpdatetime());
			// Every link appends a new label without clearing downloadLl, so each call of this
			// method adds its links after any already shown.
			if (data.getDownLoadLink().size() > 0) {

				downloadLl.setVisibility(View.VISIBLE);
				TextView textView = null;
				for (int i = 0; i < data.getDownLoadLink().size(); i++) {
					// A URL equal to "No Permission" gives a plain label with no click action; any
					// other URL gives a clickable label numbered from one, e.g. the link at i = 1
					// shows "附件2".
					if ("No Permission".equals(data.getDownLoadLink().get(i).getUrl())) {
						textView = new TextView(this);
						textView.setTextColor(Color.BLUE);
						textView.setPadding(1, 1, 5, 1);
						textView.setText("无权限下载");
						downloadLl.addView(textView);
					} else {
						textView = new TextView(this);
						textView.setText("附件" + (i + 1));
						textView.setTextColor(Color.BLUE);
						textView.setPadding(1, 1, 5, 1);
						// A final copy of i is captured so each listener downloads its own link,
						// not the last value of the loop variable.
						final int index = i;
						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								DownloadUtil download = new DownloadUtil(ZBInfoDetailActivity.this);
								// 获取存储卡的根目录
								System.out.println(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
								// Uses the stored URL and filename; the completion broadcast is
								// handled by the receiver registered at start-up.
								download.downloadFile(data.getDownLoadLink().get(index).getUrl(), data.getDownLoadLink()
										.get(index).getFilename());
							}
						});
						downloadLl.addView(textView);
					}

				}
			}
		} else {
			// Only -2 and -1 produce a dialog; any other non-200 status is ignored here.
			if (-2 == Integer.parseInt(data.getStatus())) {
				DialogManager.showAlertDialog(this, "提示", "数据不存在");
			} else if (-1 == Integer.parseInt(data.getStatus())) {
				DialogManager.showAlertDialog(this, "提示", "参数有误");
			}
		}
	}
	/**
	 * Shows the content area and stops the loading animation; AniDraw is null until ShowProgress
	 * has run once, hence the check.
	 */
	private void HideProgress() {
		wap.setVisibility(View.VISIBLE);
		if (AniDraw != null && AniDraw.isRunning()) {
			AniDraw.stop();
		}
		ll_progress.setVisibility(View.GONE);

	}
	private void ShowProgress() {
		// The background is set again on each call so getBackground returns a fresh
		// AnimationDrawable; the cast holds only while anim_loading is a frame-animation resource.
		mProgressBar.setBackgroundResource(R.anim.anim_loading);
		AniDraw = (AnimationDrawable) mProgressBar.getBackground();
		AniDraw.start();
		ll_progress.setVisibility(View.VISIBLE);
		wap.setVisibility(View.GONE);
	}
	
	private AnimationDrawable AniDraw;

	private String shareUrl = "";

	/**
	 * Sends the login key and favId as id; the handler is expected to end in
	 * onResponseSuccessForDetail or onErr, and both hide the progress panel.
	 */
	private void sendRequestForDetail() {
		ShowProgress();

		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		params.put("id", favId);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("wapdetail.jsp",
				new DetailContentHandler(this, ""), params);
		connect.sendPostRequest();
	}

	public void onResponseSuccessForDetail(final String html) {
		System.out.println("html-------------begin:" + html + "-----------------end");
		// The base URL lets relative links and images in the returned HTML resolve against the
		// portal host.
		contentWb.loadDataWithBaseURL(HttpMethodUtils.address("http://www.tenderportal.example"), html, "text/html", "UTF-8", null);
	
		HideProgress();

	}
	
	
	@Override
	protected void onResume() {
		// 已经登录就影藏登录注册条
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			ll_dengluzhuce.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before afterSetContentView created the receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * The detail request failed: the spinner is replaced by the no-network panel, whose tap
	 * retries.
	 */
	public void onErr() {
		HideProgress();
		ll_no_net.setVisibility(View.VISIBLE);
	}

}
