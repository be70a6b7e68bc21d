/*
 * Shows one project's detail page and lets the user favorite or unfavorite it. onCreate reads a
 * JingxuanBean from the "data" extra and looks its id up in the per-user local table
 * "projectcollect"+UserNameTables to pick the icon and the collecflg direction. It then calls
 * sendRequestForDetail, which shows a loading animation and posts the key and id; the HTML comes
 * back through onResponseSuccessForDetail, and a failure comes back through onErr. Tapping the
 * icon sends a Volley GET to the favorite or unfavorite endpoint, and collect's listener updates
 * the icon, the flag and the local table to match the server reply. A banner offers login and
 * hides once LOGIN_KEY is non-blank.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.db.DbUtils;
import com.welrovik.handler.DetailAbstPojectHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 * 
 */
public class CopyOfNewActivity extends Activity implements View.OnClickListener {
	private WebView contentWb;
	private ImageView iv_collect;
	private JingxuanBean bean;
	/**
	 * Sent as "id" in the detail request and used as the favorite target. It comes from
	 * bean.getContentId(), or from the "favoritesid" extra when no bean is passed.
	 */
	private String favId;
	private TextView tv_back;
	private ImageView mProgressBar;
	private RelativeLayout ll_progress, ll_no_net;
	private SharedPreferences sPreferences;
	private String jzjd;
	private AnimationDrawable AniDraw;
	private RelativeLayout ll_dengluzhuce;
	private ScrollView wap;
	private String url=null;
	// 收藏和取消收藏的标志 为true的时候是收藏 为false的时候是取消收藏
	private boolean collecflg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.copy_project_activity);
		// 设置登录注册显示
		ll_dengluzhuce = (RelativeLayout) findViewById(R.id.rl_dengluzhuce);

		bean = (JingxuanBean) getIntent().getSerializableExtra("data");
		if (bean != null) {
			favId = bean.getContentId();
			wap = (ScrollView) findViewById(R.id.wap);
			mProgressBar = (ImageView) findViewById(R.id.myGifView1);
			ll_no_net = (RelativeLayout) findViewById(R.id.ll_no_net);
			ll_progress = (RelativeLayout) findViewById(R.id.loading_progress);
			ll_no_net.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_no_net.setVisibility(View.GONE);
					sendRequestForDetail();
				}
			});
			iv_collect = (ImageView) findViewById(R.id.copy_iv_connect);
			// A row already stored locally means the item is favorited, so the filled icon is
			// shown and collecflg is set false, making the next tap an unfavorite.
			if (MainActivity.instance.getInstanceHelper().getidExist(
					"projectcollect" + MainActivity.UserNameTables,
					"pjguanzhu_id", favId)) {
				iv_collect.setBackgroundResource(R.drawable.collected);
				collecflg = false;
			} else {
				iv_collect.setBackgroundResource(R.drawable.collect);
				collecflg = true;
			}

			initWebView();
			sendRequestForDetail();
			// 隐藏登录注册布局
			if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
				ll_dengluzhuce.setVisibility(View.GONE);
			}
			
			iv_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 收藏的地址
					String collecturl = HttpMethodUtils.address("http://www.bidinfo.example/httpget/webservice/jp_xm_favorite.jsp")
							+ "?key=" + HttpMethodUtils.LOGIN_KEY
							+ "&favoritesid=" + favId;
					// 取消收藏的地址
					String notcollecturl = HttpMethodUtils.address("http://www.bidinfo.example/httpget/webservice/")
							+ "del_favorites.jsp" + "?key="
							+ HttpMethodUtils.LOGIN_KEY + "&favoritesids="
							+ favId;
					// 当是true的时候是收藏
					if (collecflg) {
						url=collecturl;
					} else {
						url= notcollecturl;
					}
					collect(url);
					// Set on every tap, before the server has replied.
					StaticUtil.isLoaderProject=true;
				}
			});
			ll_dengluzhuce.setOnClickListener(this);
			tv_back = (TextView) findViewById(R.id.copy_back);
			tv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} else {
			// Without a bean only favId is read; apart from the login banner, no views are looked
			// up on this path.
			favId = getIntent().getStringExtra("favoritesid");
		}

	}

	protected void onPause() {
		super.onPause();
		// umeng统计分析
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// umeng统计分析
		MobclickAgent.onResume(this);
		super.onResume();
		// Checked again on each resume so the banner hides after a login finished in another
		// screen.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			ll_dengluzhuce.setVisibility(View.GONE);
		}
	}

	private void HideProgress() {
		wap.setVisibility(View.VISIBLE);
		// The guard keeps this usable before ShowProgress has created the animation.
		if (AniDraw != null) {
			if (AniDraw.isRunning()) {
				AniDraw.stop();
			}
		}
		ll_progress.setVisibility(View.GONE);
	}

	private void ShowProgress() {
		// The animation is taken from the background drawable and kept in AniDraw so HideProgress
		// can stop it later. The content scroll view stays hidden until then.
		mProgressBar.setBackgroundResource(R.anim.anim_loading);
		AniDraw = (AnimationDrawable) (mProgressBar.getBackground());
		AniDraw.start();
		ll_progress.setVisibility(View.VISIBLE);
		wap.setVisibility(View.GONE);
	}

	// 收藏功能
	private RequestQueue queque;

	private void collect(final String url) {
		// Without a login key no request is made, and LoginActivity opens instead.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			// One request queue is created lazily and reused for later taps.
			if (queque == null)
				queque = Volley.newRequestQueue(getApplicationContext());
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// createDb runs before any lookup so that the per-user table exists
							// for the getidExist, DeleteId and insert calls below.
							MainActivity.instance.getInstanceHelper().createDb(MainActivity.instance.getinstanceDatabase(), "projectcollect" + MainActivity.UserNameTables);
							try {
								System.out.println("收藏" + response.toString());
								String status = response.getString("status");
								if (status.equals("200")) {
									// collecflg still holds the direction of the request just
									// sent. False means it was an unfavorite, so the local row is
									// deleted and the flag flips to true. Otherwise a favorite
									// succeeded, so the row is inserted from the bean if it is
									// absent and the flag flips to false.
									if (!collecflg) {
										Toast.makeText(getApplicationContext(),
												"取消收藏成功", Toast.LENGTH_SHORT)
												.show();
										iv_collect
												.setBackgroundResource(R.drawable.collect);
										if (MainActivity.instance
												.getInstanceHelper()
												.getidExist(
														"projectcollect"
																+ MainActivity.UserNameTables,
														"pjguanzhu_id", favId)) {
											MainActivity.instance
													.getInstanceHelper()
													.DeleteId(
															"projectcollect"
																	+ MainActivity.UserNameTables,
															"pjguanzhu_id=?",
															favId);
										}

										collecflg = true;
									} else {
										Toast.makeText(getApplication(), "收藏成功",Toast.LENGTH_SHORT).show();
										iv_collect
												.setBackgroundResource(R.drawable.collected);
										collecflg = false;
										if (!MainActivity.instance
												.getInstanceHelper()
												.getidExist(
														"projectcollect"
																+ MainActivity.UserNameTables,
														"pjguanzhu_id", favId)) {
											ContentValues values = new ContentValues();
											// Inserted only when a bean exists, since
											// DbUtils.getValues fills the row from it.
											if (bean != null) {
												MainActivity.instance
														.getinstanceDatabase()
														.insert("projectcollect"
																		+ MainActivity.UserNameTables,
																null,
																DbUtils.getValues(
																		values,
																		bean));
											}
										}
									}

								} else if (status
										.equals("-2")) {// 本地数据库保存该条标讯为已收藏状态
									// A -2 status is treated as already favorited, so the icon,
									// the flag and the local row are set as if the favorite had
									// succeeded. Any other status changes nothing.
									iv_collect
											.setBackgroundResource(R.drawable.collected);
									collecflg = false;
									if (!MainActivity.instance
											.getInstanceHelper().getidExist(
													"projectcollect"
															+ MainActivity.UserNameTables,
													"pjguanzhu_id", favId)) {
										ContentValues values = new ContentValues();
										if (bean != null) {
											MainActivity.instance
													.getinstanceDatabase()
													.insert("projectcollect"
																	+ MainActivity.UserNameTables,
															null,
															DbUtils.getValues(
																	values,
																	bean));
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error the icon is made clickable again and a toast is
							// shown. The icon and flag stay as they were, so the next tap retries
							// the same direction.
							iv_collect.setClickable(true);
							Toast.makeText(getApplicationContext(), "获取数据失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			queque.add(request);
		} else {
			startActivity(new Intent(this, LoginActivity.class));

		}

	}

	public void initWebView() {
		contentWb = (WebView) findViewById(R.id.wb_contents);
		WebSettings setting = contentWb.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);

		setting.setJavaScriptEnabled(true);// 支持js

	}

	public void sendRequestForDetail() {
		// ShowProgress hides the content until onResponseSuccessForDetail or onErr calls
		// HideProgress.
		ShowProgress();
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		params.put("id", favId);
		AsyncHttpRequestConnect asyncHttpRequestConnect = new AsyncHttpRequestConnect(
				"get_xm_a_wzj.jsp", new DetailAbstPojectHandler(this,
						""), params);
		asyncHttpRequestConnect.sendPostRequest();
	}

	public void onResponseSuccessForDetail(String html) {
		System.out.println("html-------------begin:" + html + "-----------------end");
		// The base URL lets relative links and resources in the returned HTML resolve against the
		// site rather than against an empty origin.
		contentWb.loadDataWithBaseURL(HttpMethodUtils.address("http://www.bidinfo.example"), html.toString(), "text/html", "UTF-8",null);
		HideProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 22 is the request code used when the banner opens LoginActivity, and any returned data
		// is taken as a completed login.
		if (requestCode == 22 && data != null) {
			ll_dengluzhuce.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_dengluzhuce:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 22);
			break;
		default:
			break;
		}
	}

	public void onErr() {
		// After HideProgress the no-network panel is shown; tapping it hides the panel and calls
		// sendRequestForDetail again.
		HideProgress();
		ll_no_net.setVisibility(View.VISIBLE);
	}
}
