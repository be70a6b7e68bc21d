/*
 * Runs a project keyword search in one of two modes, chosen by the boolean "searchproject" extra:
 * true posts only the keyword and page to get_xm_list_pt.jsp, while false also shows type, stage
 * and area filters and posts them, together with the login key, to get_xm_list_jp.jsp. Each
 * request is given a SearchProjectResultHandler built with this activity, and the public
 * onResponseSuccess and onError methods refresh the list, progress and no-network views. The field
 * pg follows the page being requested: refresh and every filter change reset it to 1, and
 * load-more increments it. isNormal decides which list, adapter and JListView each helper touches.
 * Tapping a row opens a detail screen and, when logged in, records the visit in a per-user table.
 */
package com.welrovik.swifthorseproject;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.JingpinAdapter;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.db.DbUtils;
import com.welrovik.handler.SearchProjectResultHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.Utils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpRecriverSearchData;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.PopopWindowUIUtils;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertpopWindow;
import com.welrovik.ui.DropDownWindow;
import com.welrovik.ui.JListView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchProjectActivity extends AbstractNavActivity implements View.OnClickListener, JListView.IJListViewListener, AlertpopWindow.OnWindowItemClickListener {

	public static final int FILTER_RESULT_CODE = 400;
	public static final int SEARCH = 300;
	private JListView lv_normal;
	private JingpinAdapter adapterNormal;
	private List<JingxuanBean> normalList;
	private JListView lv_jingxuan;
	private JingpinAdapter adapterJingxuan;
	private List<JingxuanBean> jingxuanList;
	/**
	 * STAGE_CODE and TYPE_CODE are passed to the two popups when they are initialised and come
	 * back as Type in onWindowItemClick, telling which filter was picked.
	 */
	public static final int STAGE_CODE = 2;
	public static final int TYPE_CODE = 1;
	private LinearLayout topBar;
	private AlertpopWindow window;
	private DropDownWindow cityWindow;
	private TextView typeBtn;
	private TextView stageBtn;
	private AlertpopWindow window2;
	private TextView areaBtn;
	/**
	 * Empty strings mean "no filter"; these four values are sent unchanged as jzjd, szShi, szSheng
	 * and xmlb.
	 */
	private String sheng = "";
	private String shi = "";
	private String stage = "";
	private String type = "";
	private TextView tittle;
	private TextView tv_back;
	private RelativeLayout progressLayout;
	private RelativeLayout rl_typeBtn;
	private RelativeLayout rl_stageBtn;
	private RelativeLayout rl_areaBtn;
	private RelativeLayout ll_nonet;
	private boolean isFreash;
	private AnimationDrawable AniDraw;
	private ImageView mProgressBar;
	private TextView nodataTv;
	/**
	 * Page of the most recent request; onResponseSuccess treats page 1 as a replacement of the
	 * list and any other page as an append.
	 */
	private int pg = 1;
	/**
	 * Boxed Boolean set in afterSetContentView; the helpers unbox it, so they rely on that
	 * assignment having happened.
	 */
	private Boolean isNormal;
	private String searchString;

	@Override
	public void beforeSetContentView() {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void afterSetContentView() {
		// Views must be bound first because tittle and topBar are used just below.
		inView();

		Intent intent = getIntent();
		searchString = intent.getStringExtra("search");
		isNormal = intent.getBooleanExtra("searchproject", false);
		lv_jingxuan = (JListView) findViewById(R.id.lv_jinxuan_serach);
		lv_normal = (JListView) findViewById(R.id.lv_normal_serach);
		// Without a "search" extra neither list gets an adapter and no request is sent.
		if (searchString != null) {
			if (!isNormal) {
				tittle.setText("精选搜索");
				topBar.setVisibility(View.VISIBLE);
				lv_normal.setVisibility(View.GONE);
				lv_jingxuan.setVisibility(View.VISIBLE);
				lv_jingxuan.setPullLoadEnable(true);
				lv_jingxuan.setJListViewListener(this);
				lv_jingxuan.setPullRefreshEnable(true);
				typeBtn = (TextView) findViewById(R.id.btn_type);
				stageBtn = (TextView) findViewById(R.id.btn_stage);
				areaBtn = (TextView) findViewById(R.id.btn_area);
				rl_typeBtn = (RelativeLayout) findViewById(R.id.rl_type);
				rl_stageBtn = (RelativeLayout) findViewById(R.id.rl_stage);
				rl_areaBtn = (RelativeLayout) findViewById(R.id.rl_area);
				rl_typeBtn.setOnClickListener(this);
				rl_stageBtn.setOnClickListener(this);
				rl_areaBtn.setOnClickListener(this);
				window = new AlertpopWindow(this);
				window2 = new AlertpopWindow(this);
				PopopWindowUIUtils.setPopupWindowTouchModal(window2, false);
				PopopWindowUIUtils.setPopupWindowTouchModal(window, false);
				// window2 serves the stage filter with StaticUtil.XIANGMU items and window the
				// type filter with StaticUtil.LEIBIE items, both anchored to the action bar.
				window2.initAlertpopWindow(findViewById(R.id.search_action_bar), STAGE_CODE, StaticUtil.XIANGMU, 2);
				window2.setOnWindowItemClickListener(this);
				window.initAlertpopWindow(findViewById(R.id.search_action_bar), TYPE_CODE, StaticUtil.LEIBIE, 2);
				window.setOnWindowItemClickListener(this);
				// cityWindow is built only in filter mode, and the rl_area click calls popUP on it
				// directly.
				showLocationList();
				jingxuanList = new ArrayList<JingxuanBean>();
				adapterJingxuan = new JingpinAdapter(jingxuanList, getApplicationContext());
				lv_jingxuan.setAdapter(adapterJingxuan);
				lv_jingxuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position 0 is skipped and the rest are shifted by one, so the first data
						// row at position 1 reads index 0.
						if (position != 0 && jingxuanList.size() > 0) {
							initDtial(position - 1, jingxuanList);
						}
					}
				});
				// First request: all filters empty, page "1", with the loading animation shown.
				sendJPRequest(stage, shi, sheng, type, searchString, "1", true);
			} else {
				tittle.setText("普通搜索");
				topBar.setVisibility(View.GONE);
				lv_normal.setVisibility(View.VISIBLE);
				lv_jingxuan.setVisibility(View.GONE);
				lv_normal.setPullRefreshEnable(true);
				lv_normal.setPullLoadEnable(true);
				lv_normal.setJListViewListener(this);
				normalList = new ArrayList<JingxuanBean>();
				adapterNormal = new JingpinAdapter(normalList, getApplicationContext());
				lv_normal.setAdapter(adapterNormal);
				lv_normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position != 0 && normalList.size() > 0) {
							initDtial(position - 1, normalList);
						}

					}
				});
				sendPGRequest(this.searchString, 1, true);
			}
		}

	}

	public void initList() {
	}

	/**
	 * Opens CopyOfNewActivity with the tapped bean. When LOGIN_KEY is not blank it also ensures
	 * the table "searchproject" plus the user suffix exists, then looks up the bean's content id
	 * in column pjguanzhu_id: a match only has zb_updatatime set to the current millis, otherwise
	 * a new row built by DbUtils.getValues from that time and the bean is inserted. All of this
	 * goes through MainActivity.instance, which must be set.
	 */
	private void initDtial(int position, List<JingxuanBean> adapter) {
		Intent intent = new Intent(getApplicationContext(), CopyOfNewActivity.class);
		final JingxuanBean data = adapter.get(position);
		intent.putExtra("data", data);
		startActivity(intent);
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			MainActivity.instance.getInstanceHelper().createDb(MainActivity.instance.getinstanceDatabase(), "searchproject" + MainActivity.UserNameTables);
			boolean flag = MainActivity.instance.getInstanceHelper().getidExist("searchproject" + MainActivity.UserNameTables, "pjguanzhu_id",
			        adapter.get(position).getContentId());
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("zb_updatatime", System.currentTimeMillis() + "");
			if (flag) {
				MainActivity.instance.getInstanceHelper().setUpdataTime("searchproject" + MainActivity.UserNameTables, contentvalues, "pjguanzhu_id",
				        adapter.get(position).getContentId());
			} else {
				MainActivity.instance.getinstanceDatabase().insert("searchproject" + MainActivity.UserNameTables, null,
				        DbUtils.getValues(contentvalues, data));
			}
		}
	}

	/**
	 * 得到当前activity对应的布局
	 * 
	 * @return
	 */
	@Override
	public int getLayoutID() {
		return R.layout.activity_search;
	}

	/**
	 * 初始化界面
	 */
	public void inView() {
		findViewById(R.id.project_top_bar).setVisibility(View.GONE);
		findViewById(R.id.search_project_top_bar).setVisibility(View.VISIBLE);
		tittle = (TextView) findViewById(R.id.tittle_search);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		topBar = (LinearLayout) findViewById(R.id.search_action_bar);
		ll_nonet = (RelativeLayout) findViewById(R.id.ll_search_no_net);
		progressLayout = (RelativeLayout) findViewById(R.id.loading_progress);
		mProgressBar = (ImageView) findViewById(R.id.myGifView1);
		nodataTv = (TextView) findViewById(R.id.project_nodata);
	}

	/**
	 * Reuses the progress layout to show a no-result icon and message instead of the loading
	 * animation.
	 */
	private void ShowNodata() {
		nodataTv.setText("没有搜索结果");
		mProgressBar.setBackgroundResource(R.drawable.icon_no_result);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides whichever list is active and starts the frame animation; the cast requires
	 * R.anim.anim_loading to resolve to an AnimationDrawable.
	 */
	private void ShowProgress() {
		if (isNormal) {
			lv_normal.setVisibility(View.GONE);
		} else {
			lv_jingxuan.setVisibility(View.GONE);
		}
		mProgressBar.setBackgroundResource(R.anim.anim_loading);
		nodataTv.setText("努力加载中…");
		AniDraw = (AnimationDrawable) mProgressBar.getBackground();
		AniDraw.start();
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void HideProgress() {
		if (isNormal) {
			lv_normal.setVisibility(View.VISIBLE);
		} else {
			lv_jingxuan.setVisibility(View.VISIBLE);
		}
		// The stop is guarded because hiding can happen without an animation having been started,
		// such as after a request sent with show false.
		if (AniDraw != null && AniDraw.isRunning()) {
			AniDraw.stop();
		}
		progressLayout.setVisibility(View.GONE);

	}
	@Override
	public int getNavigationViewId() {
		return R.id.nav_project_select;
	}

	@Override
	public void onClick(View v) {
		System.out.println("dianji");
		switch (v.getId()) {
			case R.id.tv_back :
				finish();
				break;
			case R.id.rl_area :
				// Any open popup is closed before another is shown, so at most one filter popup
				// stays open.
				if (window != null && window.isShowing()) {
					window.popDismiss();
				}
				if (window2 != null && window2.isShowing()) {
					window2.popDismiss();
				}
				cityWindow.popUP();
				break;
			case R.id.rl_type :
				if (window2 != null && window2.isShowing()) {
					window2.popDismiss();
				}
				if (cityWindow != null && cityWindow.isShowing()) {
					cityWindow.dismiss();
				}
				window.popUP();

				break;
			case R.id.rl_stage :
				if (window != null && window.isShowing()) {
					window.popDismiss();
				}
				if (cityWindow != null && cityWindow.isShowing()) {
					cityWindow.dismiss();
				}
				window2.popUP();
				break;
			case R.id.ll_search_no_net :
				ll_nonet.setVisibility(View.GONE);
				lv_jingxuan.setVisibility(View.VISIBLE);
				lv_normal.setVisibility(View.GONE);
				break;
		}

	}

	/**
	 * 请求普通搜索建议
	 * 
	 * @param keyString
	 * @param pg
	 */
	public void sendPGRequest(String keyString, int pg, Boolean show) {
		RequestParams params = new RequestParams();
		// The single-argument URLEncoder.encode uses the platform default charset and throws on
		// null, which the null check in afterSetContentView prevents.
		params.add("keyString", URLEncoder.encode(keyString));
		if (show) {
			ShowProgress();
		}
		params.add("pg", pg + "");
		System.out.println("search参数：" + params.toString());
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("get_xm_list_pt.jsp", new SearchProjectResultHandler(this, ""), params);
		connect.sendPostRequest();
	}

	/**
	 * 搜索成功
	 * 
	 * @param mData
	 */
	public void onResponseSuccess(HttpRecriverSearchData<List<JingxuanBean>> mData) {
		// Pull indicators and the progress view are reset first, whatever the status; statuses
		// other than the three cases below change nothing else.
		onLoad();
		ll_nonet.setVisibility(View.GONE);
		HideProgress();
		switch (mData.getStatus()) {

			case HttpMethodUtils.SEARCH_ERROR :
				DialogManager.showTipMessage(this, "搜索出错");

				break;
			case HttpMethodUtils.SEARCH_NO_MATCH :

				// No match shows the no-result view and empties the active list, so rows from an
				// earlier search do not remain.
				ShowNodata();
				if (isNormal) {
					if (normalList.size() > 0) {
						normalList.clear();
						adapterNormal.notifyDataSetChanged();
					}
				} else {
					if (jingxuanList.size() > 0) {
						jingxuanList.clear();
						adapterJingxuan.notifyDataSetChanged();
					}
				}

				break;

			case HttpMethodUtils.SEARCH_SUCCESS :
				ll_nonet.setVisibility(View.GONE);

				if (isNormal) {
					// After a refresh (pg 1) with 20 rows already shown, the list is cleared and
					// refilled; on load-more (pg 2) the new rows are appended. An empty list is
					// simply filled.
					if (normalList.size() > 0 && pg == 1) {
						normalList.clear();
						normalList.addAll(mData.getData());
						adapterNormal.notifyDataSetChanged();

					} else {
						normalList.addAll(mData.getData());
						adapterNormal.notifyDataSetChanged();
					}
				} else {
					if (jingxuanList.size() > 0 && pg == 1) {
						jingxuanList.clear();
						jingxuanList.addAll(mData.getData());
						adapterJingxuan.notifyDataSetChanged();

					} else {
						jingxuanList.addAll(mData.getData());
						adapterJingxuan.notifyDataSetChanged();
					}
				}

				break;
		}
	}

	/**
	 * 精品搜索
	 * 
	 * @param stage
	 * @param shiCode
	 * @param shengCode
	 * @param type
	 * @param keyword
	 * @param pg
	 */
	private void sendJPRequest(String stage, String shiCode, String shengCode, String type, String keyword, String pg, boolean show) {
		// Unlike sendPGRequest, this request also carries the login key and the four filter
		// values.
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("jzjd", stage);
		params.add("szShi", shiCode);
		params.add("szSheng", shengCode);
		params.add("xmlb", type);
		params.put("pg", pg);
		if (show) {
			ShowProgress();
		}
		params.add("keyString", URLEncoder.encode(keyword));
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("get_xm_list_jp.jsp", new SearchProjectResultHandler(this, ""), params);
		connect.sendPostRequest();
	}

	protected void onLoad() {
		if (isNormal) {
			lv_normal.stopRefresh();
			lv_normal.stopLoadMore();
		} else {
			lv_jingxuan.stopRefresh();
			lv_jingxuan.stopLoadMore();
		}

	}

	@Override
	public void onRefresh() {
		// In filter mode a pull-to-refresh also clears every filter and restores the three button
		// labels, so the refreshed list is unfiltered.
		isFreash = true;
		pg = 1;
		if (isNormal) {
			sendPGRequest(searchString, pg, false);
		} else {
			stage = "";
			shi = "";
			sheng = "";
			type = "";
			typeBtn.setText("类型");
			stageBtn.setText("阶段");
			areaBtn.setText("地区");
			sendJPRequest(stage, shi, sheng, type, searchString, pg + "", false);
		}
	}

	@Override
	public void onLoadMore() {
		isFreash = false;
		// Page advances before the request and the current filters are kept, so the next page
		// matches the list already shown.
		pg++;
		if (isNormal) {
			sendPGRequest(searchString, pg, false);

		} else {
			sendJPRequest(stage, shi, sheng, type, searchString, pg + "", false);
		}

	}

	@Override
	public void onWindowItemClick(int Type, int code, String itemName, int poistion) {
		// Any filter pick restarts from page 1, matching the literal "1" sent below.
		pg = 1;
		switch (Type) {
			case TYPE_CODE :
				typeBtn.setText(Utils.getText(itemName));
				type = itemName;
				sendJPRequest(stage, shi, sheng, type, searchString, "1", true);
				break;
			case STAGE_CODE :
				stageBtn.setText(Utils.getText(itemName));
				stage = itemName;
				sendJPRequest(stage, shi, sheng, type, searchString, "1", true);
				break;
		}
		// Both popups are dismissed after any pick, whichever one produced it.
		window.popDismiss();
		window2.popDismiss();
	}

	/**
	 * 构建地区集合对象，并与界面绑定
	 */

	public void showLocationList() {
		cityWindow = new DropDownWindow(this);
		cityWindow.InitDropDownWindow(this.topBar);
		PopopWindowUIUtils.setPopupWindowTouchModal(cityWindow, false);
		cityWindow.setOnWindowItemClickListener(new DropDownWindow.OnAreaWindowItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onAreaWindowItemClick(LocationData city, LocationData province) {

				// Choosing 全国 resets both area codes and shows 全国 on the area button.
				if (province.getName().equals("全国")) {
					cityWindow.popDismiss();
					ShowProgress();
					areaBtn.setText("全国");
					// clear the area filter and start again from the first page
					shi = "";
					sheng = "";
					pg = 1;
					sendJPRequest(stage, shi, sheng, type, searchString, pg + "", true);
				} else {
					// shi takes the city's name and sheng the province's name. When the city ends
					// in "全部市县", the label shows the province; otherwise it shows the city.
					shi = city.getName();
					sheng = province.getName();

					if (shi.endsWith("全部市县")) {
						areaBtn.setText(Utils.getText(sheng));
					} else {
						areaBtn.setText(Utils.getText(shi));
					}
					cityWindow.popDismiss();
					pg = 1;
					sendJPRequest(stage, shi, sheng, type, searchString, pg + "", true);
				}

			}

		});

	}

	public void onError(Exception e) {
		HideProgress();
		onLoad();
		// SocketTimeoutException is a subclass of IOException, so it must be tested first; only a
		// timeout shows the no-network view, other IO errors give just a toast, and anything else
		// only resets the progress and pull views.
		if (e instanceof SocketTimeoutException) {
			ll_nonet.setVisibility(View.VISIBLE);
			DialogManager.showToast(this, "无法连接到网络，请稍后重试");

		} else if (e instanceof IOException) {
			DialogManager.showToast(this, "网络异常，无法连接到服务器");
		}

	}
}
