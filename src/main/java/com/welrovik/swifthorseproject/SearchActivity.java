/*
 * Runs a project search screen with two paged lists, "jingxuan" and "normal", switched by a radio
 * group; isNormal decides which list, page counter and loading indicator each callback acts on. At
 * start both lists are filled from cached JSON in Preferences, and then from the server. A
 * successful page-1 refresh replaces the rows and saves the raw response back to that cache. Only
 * the jingxuan request carries the type, stage and area filters chosen in the pop-up windows.
 * Pull-to-refresh resets to page 1, load-more moves to the next page, and a failed later page
 * steps the counter back. Tapping a row opens the detail screen, and for a logged-in user it also
 * records the project in a per-user table.
 */
package com.welrovik.swifthorseproject;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.JingpinAdapter;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.db.DbUtils;
import com.welrovik.handler.SearchHasndler;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.Utils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpRecriverSearchData;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.PopopWindowUIUtils;
import com.welrovik.tools.Preferences;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertpopWindow;
import com.welrovik.ui.DropDownWindow;
import com.welrovik.ui.JListView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends AbstractNavActivity implements View.OnClickListener,JListView.IJListViewListener,AlertpopWindow.OnWindowItemClickListener,RadioGroup.OnCheckedChangeListener{

	/**
	 * Filter values sent only with the jingxuan request. An empty string sends that field with no
	 * value, and onRefresh resets all four to empty.
	 */
	private String sheng = "";
	private String shi = "";
	private String stage = "";
	private String type = "";

	private TextView typeBtn;
	private TextView stageBtn;
	private TextView areaBtn;
	private RelativeLayout rl_typeBtn;
	private RelativeLayout rl_stageBtn;
	private RelativeLayout rl_areaBtn;
	
	private JListView lv_jingxuan;
	private JListView lv_normal;
	private ImageView iv_search;
	
	private JingpinAdapter adapterJingxuan;
	private JingpinAdapter adapterNormal;
	private List<JingxuanBean> jingxuanList;
	private List<JingxuanBean> normalList;
	private AlertpopWindow window;
	private AlertpopWindow window2;
	private DropDownWindow cityWindow;
	private AnimationDrawable AniDraw;

	private RelativeLayout progressLayout;
	private ImageView mProgressBar;
	private TextView nodataTv;
	
	/**
	 * Passed to initAlertpopWindow and handed back as choseType in onWindowItemClick, which uses
	 * it to tell the type window from the stage window.
	 */
	public static final int TYPE_CODE = 1;
	public static final int STAGE_CODE = 2;
	private LinearLayout topBar;
	private RelativeLayout ll_nowifi;
	
	/**
	 * When true, the next page-1 success clears the list before adding rows. Refresh and filter
	 * choices set it to true; load-more sets it to false so its results are appended.
	 */
	private Boolean isFreash=true;
	
	/**
	 * One-based page numbers sent as "pg", one counter per list. Load-more raises them, and
	 * refresh or a filter choice sets them back to 1.
	 */
	private int pg_normal=1;
	private int pg_jingxuan=1;
	
	/**
	 * Starts false, so the jingxuan list is the one shown first. onCheckedChanged flips it.
	 */
	private Boolean isNormal=false;
	
	public static final int FILTER_RESULT_CODE=400;
	/**
	 * Sent to ProjectSearchActivity under the "search" extra so it knows which list the search
	 * came from.
	 */
	public static final int SEARCH_JINGXUANL=600;
	public static final int SEARCH_NORMAL=300;
	
	
	@Override
	public void beforeSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onresume");
	}

	@Override
	public void afterSetContentView() {
		inView();
		initList();
	}
	
	/**
	 * The adapters keep these list instances, and later code changes the lists in place and then
	 * notifies the adapter, so the fields must never be assigned new lists.
	 */
	public void initList(){
		normalList=new ArrayList<JingxuanBean>();
		adapterNormal=new JingpinAdapter(normalList, getApplicationContext());
		lv_normal.setAdapter(adapterNormal);
		jingxuanList=new ArrayList<JingxuanBean>();
		adapterJingxuan=new JingpinAdapter(jingxuanList, getApplicationContext());
		lv_jingxuan.setAdapter(adapterJingxuan);
		
		// Jingxuan first, then normal, both for page 1 with cache on. Each first appends its
		// cached rows. Because isFreash starts true, the page-1 response then clears and replaces
		// them.
		sendRequest(stage,shi,sheng,type,"1",false,true);
		sendRequest(stage,shi,sheng,type,"1",true,true);
		
		lv_normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row here, so position n maps to index n-1. For example,
				// tapping position 3 opens normalList.get(2).
				if(position!=0&&normalList.size()>0){
					initDtial(position-1,normalList);
				}
			}
		});
		
		lv_jingxuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position!=0&&jingxuanList.size()>0){
					initDtial(position-1,jingxuanList);
				}
			}
		});

	}

	/**
	 * The parameter shadows the normalList field and receives whichever list was tapped. The bean
	 * goes into the Intent as the "data" extra, so it must be Serializable or Parcelable.
	 */
	private void initDtial(int position,List<JingxuanBean> normalList) {
		Intent intent=new Intent(getApplicationContext(),
				CopyOfNewActivity.class);
		JingxuanBean data = normalList
				.get(position);
		intent.putExtra("data", data);
		startActivity(intent);
		// Records the project only when a login key is set. It first makes sure the per-user table
		// exists. Then it refreshes zb_updatatime on the row whose pjguanzhu_id matches this
		// contentId, or inserts a new row built from the bean. This needs MainActivity.instance to
		// be set.
		if(StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)){
			MainActivity.instance.getInstanceHelper().createDb(MainActivity.instance.getinstanceDatabase(), "searchproject"+MainActivity.UserNameTables);
			boolean flag=MainActivity.instance.getInstanceHelper().getidExist("searchproject"+MainActivity.UserNameTables, "pjguanzhu_id", normalList.get(position).getContentId());
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("zb_updatatime", System.currentTimeMillis()+"");
			if(flag){
				MainActivity.instance.getInstanceHelper().setUpdataTime("searchproject"+MainActivity.UserNameTables, contentvalues, "pjguanzhu_id", normalList.get(position).getContentId());
			}else{
				MainActivity.instance.getinstanceDatabase().insert("searchproject"+MainActivity.UserNameTables, null, DbUtils.getValues(contentvalues, data));
			}
		}
	
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_search;
	}
	
	public void inView(){
		findViewById(R.id.project_top_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.search_project_top_bar).setVisibility(View.GONE);

		ll_nowifi = (RelativeLayout) findViewById(R.id.ll_search_no_net);
		ll_nowifi.setOnClickListener(this);
		
		nodataTv=(TextView) findViewById(R.id.project_nodata);
		topBar = (LinearLayout) findViewById(R.id.search_action_bar);
		RadioGroup rbp = (RadioGroup) findViewById(R.id.helper_radio_group);
		rbp.setOnCheckedChangeListener(this);
		
		lv_jingxuan=(JListView) findViewById(R.id.lv_jinxuan_serach);
		lv_normal=(JListView) findViewById(R.id.lv_normal_serach);

		// Both lists can refresh and load more, and both report to this activity, so onRefresh and
		// onLoadMore use isNormal to tell which list fired.
		lv_jingxuan.setPullLoadEnable(true);
		lv_normal.setPullRefreshEnable(true);
		lv_jingxuan.setJListViewListener(this);
		lv_normal.setPullLoadEnable(true);
		lv_jingxuan.setPullRefreshEnable(true);
		lv_normal.setJListViewListener(this);
		
		iv_search=(ImageView) findViewById(R.id.iv_top_search);
		iv_search.setOnClickListener(this);
		
	
		typeBtn = (TextView) findViewById(R.id.btn_type);
		stageBtn = (TextView) findViewById(R.id.btn_stage);
		areaBtn = (TextView) findViewById(R.id.btn_area);
		rl_typeBtn = (RelativeLayout) findViewById(R.id.rl_type);
		rl_stageBtn = (RelativeLayout) findViewById(R.id.rl_stage);
		rl_areaBtn = (RelativeLayout) findViewById(R.id.rl_area);
		rl_typeBtn.setOnClickListener(this);
		rl_stageBtn.setOnClickListener(this);
		rl_areaBtn.setOnClickListener(this);
		
		// window2 offers stage choices and window offers type choices, both anchored to the search
		// action bar. A chosen item returns to onWindowItemClick with STAGE_CODE or TYPE_CODE.
		window=new AlertpopWindow(SearchActivity.this);
		window2=new AlertpopWindow(SearchActivity.this);
		window2.initAlertpopWindow(findViewById(R.id.search_action_bar), STAGE_CODE, StaticUtil.XIANGMU,2);
		window.initAlertpopWindow(findViewById(R.id.search_action_bar), TYPE_CODE, StaticUtil.LEIBIE,2);
		
        window.setOnWindowItemClickListener(this);
        window2.setOnWindowItemClickListener(this);
        
        PopopWindowUIUtils.setPopupWindowTouchModal(window2, false);
        PopopWindowUIUtils.setPopupWindowTouchModal(window, false);
        
        // Creates cityWindow. onClick and onCheckedChanged call it without a null check, so this
        // must run before any click can arrive.
        showLocationList();
        
        
        //默认显示精选list
        if(isNormal){
        	lv_normal.setVisibility(View.VISIBLE);
            lv_jingxuan.setVisibility(View.GONE);
        }else{
        	System.out.println("精选项目");
        	lv_normal.setVisibility(View.GONE);
            lv_jingxuan.setVisibility(View.VISIBLE);
		}
        
        // ShowProgress, ShowNodata and HideProgress use these two views, so those methods can only
        // run after inView has finished.
        progressLayout=(RelativeLayout) findViewById(R.id.loading_progress);
        mProgressBar=(ImageView) findViewById(R.id.myGifView1);
        
	}
	
	
	/**
	 * Hides the active list and starts the loading animation in its place. The cast requires the
	 * drawable set from R.anim.anim_loading to be an AnimationDrawable.
	 */
	private void ShowProgress(){
		
		
		if(isNormal){
			lv_normal.setVisibility(View.GONE);
		}else{
			lv_jingxuan.setVisibility(View.GONE);
		}
		
		mProgressBar.setBackgroundResource(R.anim.anim_loading);
		nodataTv.setText("努力加载中…");
        AniDraw=(AnimationDrawable) mProgressBar.getBackground();
        AniDraw.start();
        progressLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Reuses the loading panel to show the no-data text with a still icon. It does not change the
	 * visibility of any list.
	 */
	private void ShowNodata(){
		nodataTv.setText("啊哦，没有数据哦");
		mProgressBar.setBackgroundResource(R.drawable.icon_no_data);
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Undoes ShowProgress for the active list. AniDraw is null until ShowProgress has run once,
	 * which is why it is checked first.
	 */
	private void HideProgress(){
		
		if(isNormal){
			lv_normal.setVisibility(View.VISIBLE);
		}else{
			lv_jingxuan.setVisibility(View.VISIBLE);
		}
		
		if(AniDraw!=null&&AniDraw.isRunning()){
			AniDraw.stop();
		}
		progressLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Closes the type window on any key, then returns false so the key is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		window.popDismiss();
		return false;
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_project_select;
	}

	@Override
	public void onClick(View v) {
		System.out.println("dianji");
		// Each filter button closes the other pop-ups before opening its own, so only one pop-up
		// shows at a time.
		switch (v.getId()) {
		case R.id.rl_area:
			if (null != window) {
				if (window.isShowing()) {
					window.popDismiss();
				}
			}
			if (null != window2) {
				if (window2.isShowing()) {
					window2.popDismiss();
				}
			}
			cityWindow.popUP();
			break;

		case R.id.iv_top_search:
			Intent intent=new Intent(this,ProjectSearchActivity.class);
			if(isNormal){
				intent.putExtra("search", SEARCH_NORMAL);
			}else{
				intent.putExtra("search", SEARCH_JINGXUANL);
			}
			startActivity(intent);
			window2.popDismiss();
			cityWindow.popDismiss();
			window.popDismiss();
			break;
		case R.id.rl_type:
			if (null != window2) {
				if (window2.isShowing()) {
					window2.popDismiss();
				}
			}
			if(cityWindow!=null){
				if(cityWindow.isShowing()){
					cityWindow.dismiss();
				}
			}
			window.popUP();
			break;
		case R.id.rl_stage:
			if (null != window) {
				if (window.isShowing()) {
					window.popDismiss();
				}
			}
			if(cityWindow!=null){
				if(cityWindow.isShowing()){
					cityWindow.dismiss();
				}
			}
			window2.popUP();
			break;
		// The retry panel sends the active list's current page again with the current filters and
		// no cache. For the normal list, sendRequest ignores the filter arguments.
		case R.id.ll_search_no_net:
            ll_nowifi.setVisibility(View.GONE);
            ShowProgress();
			if(isNormal){
				sendRequest(stage,shi,sheng,type,pg_normal+"",isNormal,false);
			}else{
				sendRequest(stage,shi,sheng,type,pg_jingxuan+"",isNormal,false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * sendRequest hands this activity to each SearchHasndler, and results come back here. isNomal
	 * says which list the response belongs to, which may not be the list on screen now.
	 */
	public void onResponseSuccess(HttpRecriverSearchData<List<JingxuanBean>> data,
			Boolean isNomal,String jsonData) {
		onLoad();
		
		HideProgress();
		ll_nowifi.setVisibility(View.GONE);
		// This log line calls getData() before the status is checked, so every status must come
		// with a non-null data list.
		System.out.println("搜索条数："+data.getData().size()+"；共"+data.getTotal());
		
		switch(data.getStatus())
		{
		case HttpMethodUtils.SEARCH_SUCCESS:
			ll_nowifi.setVisibility(View.GONE);
			if(isNomal){
				// A refresh or filter change (page 1 with isFreash true) replaces the rows and
				// caches the raw JSON. Otherwise rows are appended; for example, load-more to page
				// 2 sets isFreash to false, so the page-2 rows are added after page 1.
				if(pg_normal==1&&isFreash){
					normalList.clear();
					backupToLocalCache("NormalProject", jsonData);
					normalList.addAll(data.getData());
					adapterNormal.notifyDataSetChanged();
				}else{
					normalList.addAll(data.getData());
					adapterNormal.notifyDataSetChanged();
				}
			}else{
				if(pg_jingxuan==1&&isFreash){
					jingxuanList.clear();
					backupToLocalCache("JingxuanProject", jsonData);
					jingxuanList.addAll(data.getData());
					adapterJingxuan.notifyDataSetChanged();
				}else{
					jingxuanList.addAll(data.getData());
					adapterJingxuan.notifyDataSetChanged();
				}
			}
			break;
			
		// On an error status both lists stay as they were.
		case HttpMethodUtils.SEARCH_ERROR:
			
			DialogManager.showTipMessage(this, "搜索出错");
			break;
			
		// Status 100 means no results: on page 1 the placeholder is shown and the matching list is
		// emptied; a later page leaves the rows already shown.
		case HttpMethodUtils.SEARCH_NO_MATCH:
			if ((isNomal ? pg_normal : pg_jingxuan) > 1) {
				break;
			}
			ShowNodata();
			if(isNomal){
				if(normalList.size()>0){
					normalList.clear();
					adapterNormal.notifyDataSetChanged();
				}
			}else{
				if(jingxuanList.size()>0){
					jingxuanList.clear();
					adapterJingxuan.notifyDataSetChanged();
				}
			}
			break;

		}
	}
	
	/**
	 * 发送搜索请求
	 * 
	 * @param isNormal
	 *            ：区分是否是精选和普通
	 * @param cache
	 *            ：为true且页码为1时先加载本地缓存
	 */

	private void sendRequest(String stage, String shiCode, String shengCode,
			String type, String page, Boolean isNormal, Boolean cache) {

		// Every request carries the login key and the page number. Only the jingxuan branch adds
		// the four filter fields.
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.put("pg", page);

		if (isNormal) {
			//先加载出本地缓存
			if(page.equals("1")&&cache){
				loadFromLocalCache("NormalProject", this);
			}
			
			AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
					"get_xm_list_pt.jsp",
					new SearchHasndler(this, "", isNormal), params);
			connect.sendPostRequest();
		} else {
			//先加载出本地缓存
			if(page.equals("1")&&cache){
				loadFromLocalCache("JingxuanProject", this);
			}
			
			params.add("jzjd", stage);
			params.add("szShi", shiCode);
			params.add("szSheng", shengCode);
			params.add("xmlb", type);
			System.out.println(params.toString());
			AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
					"get_xm_list_jp.jsp",
					new SearchHasndler(this, "", isNormal), params);
			connect.sendPostRequest();
		}
	}

	/**
	 * Stops the pull indicators on the active list only. The jingxuan branch also hides the
	 * loading panel.
	 */
	protected void onLoad() {
		if (isNormal) {
			lv_normal.stopRefresh();
			lv_normal.stopLoadMore();
		} else {
			HideProgress();
			lv_jingxuan.stopRefresh();
			lv_jingxuan.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		isFreash=true;
		if (isNormal) {
			pg_normal=1;
			sendRequest("", "", "", "", pg_normal+"", isNormal, false);
		} else {
			stage = "";
			shi = "";
			sheng = "";
			type = "";
			pg_jingxuan=1;
			typeBtn.setText("类型");
			stageBtn.setText("阶段");
			areaBtn.setText("地区");
			sendRequest(stage, shi, sheng, type, pg_jingxuan+"",isNormal, false);
		}
	}

	/**
	 * The page is raised before sending. If the request fails, onError steps it back so the same
	 * page is asked for again.
	 */
	@Override
	public void onLoadMore() {
		isFreash=false;
		if (isNormal) {
			pg_normal++;
			sendRequest(stage, shi, sheng, type,pg_normal+"", isNormal, false);
		} else {
			pg_jingxuan++;
			sendRequest(stage, shi, sheng, type, pg_jingxuan+"",isNormal, false);
		}
	}

	/**
	 * Both choices reload the jingxuan list from page 1, whatever list is showing. The raw
	 * itemName becomes the filter value, and the button shows Utils.getText of it.
	 */
	@Override
	public void onWindowItemClick(int choseType, int itemCode, String itemName,
			int position) {
		pg_jingxuan=1;
		isFreash=true;
		switch (choseType) {
		case TYPE_CODE:
			typeBtn.setText(Utils.getText(itemName));
			type = itemName;
			ShowProgress();
			sendRequest(stage, shi, sheng, type, "1", false,false);
			break;

		case STAGE_CODE:
			stageBtn.setText(Utils.getText(itemName));
			stage = itemName;
			ShowProgress();
			sendRequest(stage, shi, sheng, type, "1", false,false);
			break;
		}

		window.popDismiss();
		window2.popDismiss();
	}

	/**
	 * Builds the area pop-up under topBar. A chosen area always reloads the jingxuan list from
	 * page 1 with the other filters kept.
	 */
	public void showLocationList() {
		cityWindow = new DropDownWindow(SearchActivity.this);
		cityWindow.InitDropDownWindow(topBar);
		cityWindow.setOnWindowItemClickListener(new DropDownWindow.OnAreaWindowItemClickListener() {

			@Override
			public void onAreaWindowItemClick(LocationData data,
					LocationData partentData) {
				// An area choice reloads from page 1. "全国" clears the province and city, so later
				// requests carry no area either.
				pg_jingxuan=1;
				isFreash=true;
				if (partentData.getName().equals("全国")) {
					 //全国
					shi = "";
					sheng = "";
					cityWindow.popDismiss();
					ShowProgress();
					areaBtn.setText("全国");
					sendRequest(stage, "", "", type, pg_jingxuan+"", false,false);
				} else {
					// 省市
					shi = data.getName();
					sheng = partentData.getName();
					// A "全部市县" entry labels the button with the province. The entry's own name is
					// still stored in shi and sent as szShi.
					if (shi.endsWith("全部市县")) {
						areaBtn.setText(Utils.getText(sheng));
					} else {
						areaBtn.setText(Utils.getText(shi));
					}
					cityWindow.popDismiss();
					ShowProgress();
					sendRequest(stage, shi, sheng, type, pg_jingxuan+"", false,false);

				}
			}
		});
		PopopWindowUIUtils.setPopupWindowTouchModal(cityWindow, false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		window.popDismiss();
		window2.popDismiss();
		cityWindow.popDismiss();
		switch(checkedId)
		{
		//精选项目
		case R.id.btn_jingxuan:
			
			Toast.makeText(getApplicationContext(), "sss", 500).show();
			topBar.setVisibility(View.VISIBLE);
			lv_normal.setVisibility(View.GONE);
			lv_jingxuan.setVisibility(View.VISIBLE);
			isNormal=false;
			
			break;
		case R.id.btn_normal:
			topBar.setVisibility(View.GONE);
			lv_normal.setVisibility(View.VISIBLE);
			lv_jingxuan.setVisibility(View.GONE);
			isNormal=true;
			
			break;
		}
		
		
	}
	
	@SuppressWarnings("unchecked")
	private void loadFromLocalCache(String apiKey, Context context) {
		String localProjects = Preferences.getInstance(context).getString(apiKey);
		boolean empty = TextUtils.isEmpty(localProjects);
		try {
			if (!empty) {
				HttpRecriverSearchData<List<JingxuanBean>> data = new Gson().fromJson(localProjects,
						new TypeToken<HttpRecriverSearchData<List<JingxuanBean>>>() {
						}.getType());
				if("NormalProject".equals(apiKey)&&adapterNormal!=null){
					normalList.addAll(data.getData());
					adapterNormal.notifyDataSetChanged();
				}else if(adapterJingxuan!=null){
					jingxuanList.addAll(data.getData());
					adapterJingxuan.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Overwrites the earlier cache for this key with the whole page-1 response, not only its data
	 * array.
	 */
	private void backupToLocalCache(String apiKey, String jsonArrayData) {
		Preferences.getInstance(this).putString(apiKey, jsonArrayData);
	}
	
	/**
	 * A timeout shows the retry panel and a toast. Any other IOException shows only a toast, and
	 * other exceptions show no message. In every case the indicators are then stopped.
	 */
	public void onError(Exception e) {
		HideProgress();
		if (e instanceof SocketTimeoutException) {
			ll_nowifi.setVisibility(View.VISIBLE);
			DialogManager.showToast(this, "无法连接到网络，请稍后重试");
		} else if (e instanceof IOException) {
			DialogManager.showToast(this, "网络异常，无法连接到服务器");
		}
		// A later page that failed is asked for again by the next load-more. After a timeout the
		// retry panel repeats it, so the page stays.
		if (!(e instanceof SocketTimeoutException)) {
			// For example, if a load-more for normal page 3 fails with an IOException, pg_normal
			// goes back to 2, so the next load-more asks for page 3 again.
			if (isNormal && pg_normal > 1) {
				pg_normal--;
			} else if (!isNormal && pg_jingxuan > 1) {
				pg_jingxuan--;
			}
		}
		
		onLoad();
	}
	
	/**
	 * Shows a tip for each collect status: 200 and five negative-or-zero codes each get their own
	 * message, and any other value shows nothing.
	 */
	public void collectResult(int flag) {
		switch (flag) {
		case 200:
			DialogManager.showTipMessage(this,"收藏成功");
			break;
		case 0:
			DialogManager.showTipMessage(this, "未知错误");
			break;
		case -1:
			DialogManager.showTipMessage(this, "登陆信息不正确，不能收藏");
			break;
		case -2:
			DialogManager.showTipMessage(this, "已经收藏，无需添加收藏");
			break;
		case -3:
			DialogManager.showTipMessage(this, "服务器异常");
			break;
		case -4:
			DialogManager.showTipMessage(this, "收藏失败");
			break;
		default:
			
			break;
		}
	}
}
