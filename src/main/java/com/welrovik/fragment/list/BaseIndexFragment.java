/*
 * Base list fragment for the index pages: it inflates a shared layout holding a list, a loading or
 * empty panel and a no-network panel, and leaves data loading to subclasses through
 * initProjectInfoList, which onActivityCreated calls once onCreateView has found the views.
 * Subclasses must call initProjectListView before ShowProgress, HideProgress or onError, because
 * those use listView. Results come back through onResponseSuccess, onSearchResponseSuccess and
 * onError, which share the page counter pg: backupToLocalCache saves only page 1, and onError
 * steps pg back after some failures. Item clicks open a detail screen and, for a logged-in user,
 * record the visit in a per-user database table.
 */
package com.welrovik.fragment.list;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.http.HttpReceiveIndexData;
import com.welrovik.http.IndexListAdapter;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.ZBInfoDetailActivity;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.PopopWindowUIUtils;
import com.welrovik.tools.Preferences;
import com.welrovik.ui.AlertpopWindow;
import com.welrovik.ui.DropDownWindow;
import com.welrovik.ui.JListView;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.NoHttpResponseException;

/**
 * 对项目ListFragment进行封装
 */

public abstract class BaseIndexFragment extends ListFragment implements
		JListView.IJListViewListener {


	protected JListView listView;
	protected IndexListAdapter adapter;
	protected View view;
	
	protected RelativeLayout progressLayout;//加载进度
	protected RelativeLayout ll_nowifi;
	protected TextView load_message;
	protected ImageView mProgressBar;
	public  ImageView colleims;
	public  RelativeLayout rt_lists;
	public  TextView tv_hos;
	public  TextView tvs_hos;
	protected AnimationDrawable AniDraw;
	
	/**
	 * initProjectListView hands this list to the adapter and the click handler, so later loads
	 * must change its contents rather than assign a new list.
	 */
	protected List<Datainfo02> mList;
	// 项目搜索界面的所有控件
	protected TextView typeBtn, timeBtn, areaBtn;
	protected RelativeLayout  rl_areaBtn, rl_timeBtn,
			 rl_typeBtn;

	
	
	// 全局——弹窗
	protected AlertpopWindow window,window2;

	// 全局——下拉菜单
	protected DropDownWindow cityWindow;

	/**
	 * 1-based page number of the current request; only page 1 is saved by backupToLocalCache.
	 */
	protected int pg = 1;
	protected String sheng = "";
	protected String shi = "";
	protected String stage = "";
	protected String type = "";
	protected String time = "-1";
	protected String area = "-1";
	protected String search;
	public LinearLayout topBar;
	protected View top_line;

	/**
	 * Static, so one value is shared by every instance of every subclass; BiangengProjectFragment
	 * skips the local cache while isRefesh is true.
	 */
	protected static boolean isRefesh = false;
	protected static boolean isSearch = false;

	public BaseIndexFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container, false);
		top_line = (View) view.findViewById(R.id.index_top_line);
		ll_nowifi = (RelativeLayout) view.findViewById(R.id.ll_index_no_net);
		load_message = (TextView) view.findViewById(R.id.load_message);
		progressLayout = (RelativeLayout)view.findViewById(R.id.loading_progress);
		mProgressBar = (ImageView) view.findViewById(R.id.myGifView1);
		return view;
	}

	/**
	 * Needs listView from initProjectListView, and needs anim_loading to inflate to an
	 * AnimationDrawable, because the background is read back and cast before it is started.
	 */
	protected void ShowProgress() {
		listView.setVisibility(View.GONE);
		mProgressBar.setBackgroundResource(R.anim.anim_loading);
		load_message.setText("努力加载中…");
		AniDraw = (AnimationDrawable) mProgressBar.getBackground();  
		AniDraw.start();
		progressLayout.setVisibility(View.VISIBLE);
	}

	protected void HideProgress() {
		listView.setVisibility(View.VISIBLE);
		// AniDraw stays null until ShowProgress has run once, so this check lets HideProgress be
		// called first.
		if(AniDraw!=null){
			if(AniDraw.isRunning()){
				AniDraw.stop();
			}
		}
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Uses the progress image and message for the empty state: true picks the no-search-result
	 * text, false the no-data text. Only the panel is shown; the list's visibility and any running
	 * animation are left as they are.
	 */
	protected void ShowNodata(Boolean search) {
		if(search){
			mProgressBar.setBackgroundResource(R.drawable.icon_no_result);
			load_message.setText("没有搜索结果");
		}else{
			mProgressBar.setBackgroundResource(R.drawable.icon_no_data);
			load_message.setText("啊哦，没有数据哦");
		}	
		progressLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 项目搜索：初始化控件
	 */
	protected void InitProjectFView() {
				
		// 弹窗
		typeBtn = (TextView) view.findViewById(R.id.btn_type);
		timeBtn = (TextView) view.findViewById(R.id.btn_time);
		areaBtn = (TextView) view.findViewById(R.id.btn_area);
		rl_typeBtn = (RelativeLayout) view.findViewById(R.id.rl_type);
		rl_timeBtn = (RelativeLayout) view.findViewById(R.id.rl_time);
		rl_areaBtn = (RelativeLayout) view.findViewById(R.id.rl_area);
		rt_lists = (RelativeLayout) view.findViewById(R.id.rt_lists);
		tv_hos  = (TextView) view.findViewById(R.id.hos);
		tvs_hos = (TextView) view.findViewById(R.id.tvs_hos);
		colleims = (ImageView) view.findViewById(R.id.add_monitor_ups);
	    topBar = (LinearLayout) view.findViewById(R.id.index_action_bar);
		// top_line is found in onCreateView, so this method must run after the view exists.
		top_line.setVisibility(View.VISIBLE);
	    topBar.setVisibility(View.VISIBLE);
		window = new AlertpopWindow(getActivity());
				
		window2 = new AlertpopWindow(getActivity());
				
		PopopWindowUIUtils.setPopupWindowTouchModal(window2, false);
				
		PopopWindowUIUtils.setPopupWindowTouchModal(window, false);

		cityWindow = new DropDownWindow(getActivity());
		PopopWindowUIUtils.setPopupWindowTouchModal(cityWindow, false);
	}



	/**
	 * Registering this fragment as the JListView listener routes pull-to-refresh and load-more to
	 * the subclass's onRefresh and onLoadMore.
	 */
	protected void initProjectListView(final List<Datainfo02> mList) {
		listView = (JListView) this.getListView();
		listView.setPullLoadEnable(true);
		listView.setJListViewListener(this);
		adapter = new IndexListAdapter(BaseIndexFragment.this, mList);
		setListAdapter(adapter);		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String tittle;
			private String favoritesid;
			private String area;
			private String time;
			private String type;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 maps to no item, so items are looked up one position back: position 3
				// opens mList.get(2).
				if (position != 0) {
					int pos = position-1;				
					mList.get(pos).getCatid();
					Intent intent = new Intent(getActivity(),ZBInfoDetailActivity.class);
					
					Datainfo02 data = mList.get(pos);
					favoritesid = data.getId();
					area = data.getArea();
					time = data.getUptime();
					type = data.getCatid();
					tittle = data.getTitle();
					// The detail screen receives the item's id, area, upload time, category and
					// title under these keys.
					intent.putExtra("favoritesid", favoritesid);
					intent.putExtra("area", area);
					intent.putExtra("time", time);
					intent.putExtra("type",type);
					intent.putExtra("tittle", tittle);
					startActivity(intent);				
										
					// A visit is recorded only when the login key is non-empty and
					// HistorInviteTendersFragment.historinvis is true; the table name is zbtabs
					// followed by MainActivity.UserNameTables, so each user has a separate table.
					if(!TextUtils.isEmpty(HttpMethodUtils.LOGIN_KEY)){
						if(HistorInviteTendersFragment.historinvis){
							// cv starts with only the visit time. If a row with this id already
							// exists, only its time is updated; otherwise the remaining columns
							// are added and a new row is inserted.
							ContentValues cv = new ContentValues();// 初始化ContentValues对象																																								
							cv.put("zb_updatatime", System.currentTimeMillis());
							
							MainActivity.instance.getInstanceHelper().createDb(MainActivity.instance.getinstanceDatabase(),"zbtabs"+MainActivity.UserNameTables);
							
							boolean flag = MainActivity.instance.getInstanceHelper().getidExist("zbtabs"+MainActivity.UserNameTables,"zb_guanzhu_id",favoritesid);
							
							if(flag){
								MainActivity.instance.getInstanceHelper().setUpdataTime("zbtabs"+MainActivity.UserNameTables, cv, "zb_guanzhu_id", favoritesid);														
							}else{								
								cv.put("zb_guanzhu_id", favoritesid);
								cv.put("zb_tittle", tittle);
								cv.put("zb_type", type);
								cv.put("zb_area", area);
								cv.put("zb_time", time);
								MainActivity.instance.getInstanceHelper().insertdb("zbtabs"+MainActivity.UserNameTables, cv);
							}							
						} 
					}
					
				}

			}
		});
		
	}
	/**
	 * 从本地缓存加载原有数据
	 */
	protected void loadFromLocalCache(String apiKey, Context context) {
		// Reads the JSON saved under apiKey; nothing happens when it is missing or empty.
		String localProjects = Preferences.getInstance(context).getString(apiKey);
		if(!TextUtils.isEmpty(localProjects)){
			try{
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type, so Gson builds
				// Datainfo02 objects inside the list.
				HttpReceiveIndexData<List<Datainfo02>> localProjectData = gson.fromJson(localProjects, new TypeToken<HttpReceiveIndexData<List<Datainfo02>>>(){}.getType());
				// Cached rows are appended rather than swapped in; a later page-1 response clears
				// the list and replaces them. Any exception from parsing or a missing data list is
				// caught here.
				mList.addAll(localProjectData.getAllData());
				setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			}catch(Exception e){}
		}
	}
	/**
	 * 备份缓存数据到本地针对首页
	 * @param key
	 * @param json
	 */
	protected void backupToLocalCache(String key, String json){
		// Only page 1 is written, so the cache only ever holds a first-page response.
		if(pg == 1){
			Preferences.getInstance(getActivity()).putString(key, json);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initProjectInfoList();
	}
	/**
	 * 准备项目列表数据
	 */
	abstract public void initProjectInfoList();
	
	/**
	 * 数据请求成功
	 * @param response
	 * @param data
	 */
	synchronized public void onResponseSuccess(String response,HttpReceiveIndexData<List<Datainfo02>> data) {
		
	}
	/**
	 * 数据搜索成功
	 * @param data
	 */
	synchronized public void onSearchResponseSuccess(HttpReceiveDataParam<List<Datainfo02>> data,BaseIndexFragment requester) {}
	
	/**
	 * 数据加载失败
	 */
	public void onError(Exception e){
		// A later page that failed is asked for again by the next load-more. After a timeout the
		// retry view repeats it, so pg stays.
		if (pg > 1 && !(e instanceof SocketTimeoutException)) {
			pg--;
		}
 		HideProgress();
 		// Order matters: SocketTimeoutException, SocketException, UnknownHostException and
 		// NoHttpResponseException all extend IOException, so the general IOException branch must
 		// come after them. Only a timeout hides the list and shows the no-network panel; the other
 		// cases show a toast.
 		if (e instanceof SocketTimeoutException) {
 			DialogManager.showToast(getActivity(), "无法连接到网络，请稍后重试");
 			listView.setVisibility(View.GONE);
 			ll_nowifi.setVisibility(View.VISIBLE);
 		} else if (e instanceof SocketException) {
 			DialogManager.showToast(getActivity(), "无法连接服务器");
 		} else if(e instanceof UnknownHostException){
 			DialogManager.showToast(getActivity(), "无法连接服务器");
 		} else if(e instanceof NoHttpResponseException){
 			DialogManager.showToast(getActivity(), "服务器无响应");
 		} else if (e instanceof IOException) {
 			DialogManager.showToast(getActivity(), "网络异常，无法连接到服务器");
 		}else{
 			// Any exception outside the IOException family gets a modal dialog instead of a toast.
 			DialogManager.showAlertDialog(getActivity(), "Error", "服务器无法处理请求");
 		}
	}

	
}
