/*
 * Shows the user's trackers as up to ten title buttons in three collapsible rows, and lists the
 * entries of the chosen tracker in a JListView with page controls. afterSetContentView wires the
 * list, the buttons, the paging controls and the row toggles, then posts a request for the tracker
 * list. onResponseSuccess fills the buttons from a tracker-list reply. trackerContent appends
 * entries to trackerContentList, which the adapter shows. The paging clicks and trackerContent
 * share page and total, which count pages of 20 items, and a button titled 新建跟踪器 opens
 * NewTrackerActivity instead of selecting a tracker.
 */
package com.welrovik.swifthorseproject;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.SelectTrackerAdapter;
import com.welrovik.handler.SelectTrackerListHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.SelectTrackerModel;
import com.welrovik.model.TrackerModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询跟踪器内容的主显示页面
 */
public class SelectTrackerActivity extends AbstractNavActivity implements
		AdapterView.OnItemClickListener, JListView.IJListViewListener, View.OnClickListener {
	
	// 登录
	public static final int RESULT_CODE_LOGIN_T = 20;
	// 注册
	public static final int RESULT_CODE_REGIST_T = 30;
	
	/**
	 * Positions it reports are one above the indices of trackerContentList, as onItemClick relies
	 * on.
	 */
	private JListView selectTrackerLv;// 显示信息
	/**
	 * Reads trackerContentList directly, so each change to that list is followed by
	 * notifyDataSetChanged.
	 */
	private SelectTrackerAdapter adapter;
	
	/**
	 * Holds the trackers from the last 200 tracker-list reply; onResponseSuccess replaces its
	 * whole contents.
	 */
	private ArrayList<TrackerModel> trackersList;
	private ArrayList<SelectTrackerModel> trackerContentList;

	// 分页控件
	private LinearLayout pageControLayout;
	private TextView firstPageTv;
	private TextView upPageTv;
	private TextView nextPageTv;
	private EditText nPageEt;
	private Button pageOk;
	
	private LinearLayout dowLinearlaLayout;
	private LinearLayout line1Layout;
	private LinearLayout line2Layout;
	private LinearLayout line3Layout;
	
	private TextView scrollTracker1;
	private TextView scrollTracker2;
	private TextView scrollTracker3;
	private TextView scrollTracker4;
	private TextView scrollTracker5;
	private TextView scrollTracker6;
	private TextView scrollTracker7;
	private TextView scrollTracker8;
	private TextView scrollTracker9;
	private TextView scrollTracker10;
	
	private TextView more1Tv;
	private TextView more2Tv;
	private TextView hideTv;
	// 数据请求的页码
	private long page = 1;
	// 当前跟踪器的索引
	private int trackerIndex = 0;
	/**
	 * Item count from the last entry reply; the paging checks compare it against page times 20.
	 */
	private int total = 0;
	/**
	 * Number of trackers in the last 200 reply; the row toggles use it to decide whether slot 7 is
	 * in use.
	 */
	private int dataSize = 0;

	/**
	 * Last tracker button tapped to load entries, set only when the tap selects an existing
	 * tracker.
	 */
	private View oldView = null;
	
	/**
	 * Built from fields that are null at construction, so every slot is null until initTextView
	 * stores the view found for it.
	 */
	private TextView[] textviews = new TextView[] { scrollTracker1,
			scrollTracker2, scrollTracker3, scrollTracker4, scrollTracker5,
			scrollTracker6, scrollTracker7, scrollTracker8, scrollTracker9,
			scrollTracker10 };
    /**
     * Layout ids in slot order: textviews[i] is bound to textviewId[i], and onClick maps each id
     * back to the same index.
     */
    private int []textviewId = new int []{
    	        R.id.tv_tracker_1,
    	        R.id.tv_tracker_2,
    	        R.id.tv_tracker_3,
    	        R.id.tv_tracker_4,
    	        R.id.tv_tracker_5,
    	        R.id.tv_tracker_6,
    	        R.id.tv_tracker_7,
    	        R.id.tv_tracker_8,
    	        R.id.tv_tracker_9,
    	        R.id.tv_tracker_10,
	};
	
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		
		dowLinearlaLayout = (LinearLayout) findViewById(R.id.ll_tracker_more);
		
		// Order matters: the lists and adapter must exist, and the buttons and toggles must be
		// bound, before onResponseSuccess sets their text and visibility, so the request is sent
		// last.
		initJList();
        initTextView();
		initPageController();
		initViewController();
		sendRequest();
	}
	
	public void initTextView(){
		// The bound of 10 matches the length of both arrays.
		for(int i = 0 ;i < 10;i++){
			textviews[i] = (TextView) findViewById(textviewId[i]);
			textviews[i].setOnClickListener(this);
		}
	}
	
	public void initPageController() {
		firstPageTv = (TextView) findViewById(R.id.tv_first_page);
		firstPageTv.setOnClickListener(this);
		// 上一页
		upPageTv = (TextView) findViewById(R.id.tv_up_page);
		upPageTv.setOnClickListener(this);
		// 下一页
		nextPageTv = (TextView) findViewById(R.id.tv_down_page);
		nextPageTv.setOnClickListener(this);
		// 第几页
		nPageEt = (EditText) findViewById(R.id.et_n_page);

		pageOk = (Button) findViewById(R.id.btn_ok);
		pageOk.setOnClickListener(this);
	}

	/**
	 * 初始化listview, 将数据显示到多项视图中
	 */
	public void initJList() {
		trackersList = new ArrayList<TrackerModel>();
		trackerContentList = new ArrayList<SelectTrackerModel>();
		
		selectTrackerLv = (JListView) findViewById(R.id.lv_select_tracker);
		
		adapter = new SelectTrackerAdapter(SelectTrackerActivity.this,
				trackerContentList);
		
		selectTrackerLv.setAdapter(adapter);
		selectTrackerLv.setOnItemClickListener(this);
		selectTrackerLv.setJListViewListener(this);
		// Pull refresh and load-more start off; only trackerContent can switch them on.
		isPullLoadRefreshEnable(false);
	}
	
	public void initViewController(){
		line1Layout = (LinearLayout) findViewById(R.id.ll_line1);
		line2Layout = (LinearLayout)findViewById(R.id.ll_line2);
		line3Layout = (LinearLayout)findViewById(R.id.ll_line3);
		
		more1Tv = (TextView)findViewById(R.id.tv_tracker_more1);
		// First expand: reveals slot 3 and row 2. With more than 7 trackers, slot 7 is hidden so
		// that more2Tv keeps its expand label; otherwise more2Tv becomes the 隐藏 collapse button.
		// more2Tv and hideTv are assigned later in this method but are only read on click.
		more1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textviews[3].setVisibility(View.VISIBLE);
				more1Tv.setVisibility(View.GONE);
				if(dataSize > 7){
				    textviews[7].setVisibility(View.GONE);
				}else{
					more2Tv.setText("隐藏");
				}
				line2Layout.setVisibility(View.VISIBLE);
				more2Tv.setVisibility(View.VISIBLE);
			}
		});
		
		more2Tv = (TextView) findViewById(R.id.tv_tracker_more2);
		more2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label decides the role: 隐藏 collapses back to the first row, and any other
				// text reveals slot 7 and row 3 and hands collapsing to hideTv.
				if(((TextView)v).getText().toString().equals("隐藏")){
					textviews[3].setVisibility(View.GONE);
			    	line2Layout.setVisibility(View.GONE);
			    	more1Tv.setVisibility(View.VISIBLE);
				}else{
					   line3Layout.setVisibility(View.VISIBLE);
					   textviews[7].setVisibility(View.VISIBLE);
					   more2Tv.setVisibility(View.GONE);
					   hideTv.setVisibility(View.VISIBLE);
				}
			}
		});
		hideTv = (TextView) findViewById(R.id.tv_tracker_more3);
		hideTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the expand label that more1Tv may have replaced with 隐藏, then collapses
				// everything to the first row.
				more2Tv.setText("更多");
				textviews[3].setVisibility(View.GONE);
				more1Tv.setVisibility(View.VISIBLE);
				hideTv.setVisibility(View.GONE);
				line2Layout.setVisibility(View.GONE);
				line3Layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 获得当前页面显示的资源id
	 */
	@Override
	public int getNavigationViewId() {
		return R.id.nav_tracker;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_select_tracker;
	}
	
	/**
	 * JListView的多项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of indices, so position 1 is item 0.
		String catid = trackerContentList.get(position - 1).getCatid();

		System.out.println("catid" + catid);

		Intent intent = null;
		// 项目 and VIP entries open the project detail screen and every other category opens the
		// general detail screen; both receive the entry id as a string under favoritesid.
		if (catid.equals("项目") || catid.equals("VIP")) {
			intent = new Intent(SelectTrackerActivity.this,
					ZBInfoProjectDetailActivity.class);
		} else {
			intent = new Intent(SelectTrackerActivity.this,
					ZBInfoDetailActivity.class);
		}
		intent.putExtra("favoritesid", trackerContentList.get(position - 1)
				.getId() + "");
		intent.putExtra("city", trackerContentList.get(position - 1).getArea());
		startActivity(intent);
		
	}
	
	@Override
	public void onRefresh() {
		System.out.println("onRefresh");
		// Only ends the list's loading indicators; no data is fetched here.
		onLoad();
	}
	
	@Override
	public void onLoadMore() {
		System.out.println("onLoadMore");
		onLoad();
	}

	protected void onLoad() {
		selectTrackerLv.stopRefresh();
		selectTrackerLv.stopLoadMore();
		selectTrackerLv.setRefreshTime("刚刚");
	}
	
	/**
	 * 设置能否上拉 和下拉刷新
	 */
	public void isPullLoadRefreshEnable(boolean isEnabel) {
		selectTrackerLv.setPullLoadEnable(isEnabel);
		selectTrackerLv.setPullRefreshEnable(isEnabel);
	}
	
	public void sendRequest() {
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		AsyncHttpRequestConnect connect=new AsyncHttpRequestConnect("track_list_v2.jsp"
				, new SelectTrackerListHandler(SelectTrackerActivity.this, "加载中"),params);
		connect.sendPostRequest();
	}
	
	/***
	 * 请求成功
	 * @param data
	 */
	public void onResponseSuccess(HttpReceiveDataParam<List<TrackerModel>> data){
		// Statuses other than 200 leave the buttons and lists untouched.
		if(200 == data.getStatus()){
			trackersList.clear();
			trackersList.addAll(data.getData());
			//根据实际的宽度设置文本框的宽度
			int width = getTrackerWidth();
			dataSize = data.getData().size();
			// From 1 to 10 trackers fill the same number of slots; 0 or more than 10 hides the
			// first row and clears the entries. With 6 trackers, slots 0 to 5 get titles, then
			// slot 3 is hidden and more1Tv is shown.
			if(dataSize <= 10 && dataSize > 0){
				for(int i = 0 ;i < data.getData().size();i++){
				    textviews[i].setText(data.getData().get(i).getTitle());
				    textviews[i].setVisibility(View.VISIBLE);
				    textviews[i].setWidth(width);
				}
				more1Tv.setWidth(width);
				more2Tv.setWidth(width);
				hideTv.setWidth(width);
				if(dataSize > 4){
					textviews[3].setVisibility(View.GONE);
					more1Tv.setVisibility(View.VISIBLE);
				}
			}else{
				line1Layout.setVisibility(View.GONE);
				total = 0;
			    trackerContentList.clear();
			    adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 多个控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_first_page:
			// 第一页
			if (page > 1) {
				trackerContentList.clear();
				adapter.notifyDataSetChanged();
				page = 1;
			} else {
				DialogManager.showTipMessage(SelectTrackerActivity.this, "当前位首页");
			}
			break;
		case R.id.tv_up_page:
			// 上一页
			if (page > 1) {
				trackerContentList.clear();
				adapter.notifyDataSetChanged();
				page = page - 1;
			} else {
				DialogManager.showTipMessage(SelectTrackerActivity.this, "当前位首页");
			}
			break;
		case R.id.tv_down_page:
			// 下一页
			if (total - page * 20 > 0) {
				page = page + 1;
				trackerContentList.clear();
				adapter.notifyDataSetChanged();
			} else {
				DialogManager.showTipMessage(SelectTrackerActivity.this, "当前为最后一页");
			}
			break;
		case R.id.btn_ok:
			// 确定
			String pageNum = nPageEt.getText().toString();
			// Empty input does nothing.
			if (!"".equals(pageNum)) {
				// Text that is not a page number of up to 9 digits gets the alert below. A page
				// is accepted if it starts before total or ends at most 19 items past it. With
				// total 45, page 3 (60-45=15) passes and page 4 (35) does not; with total 40,
				// page 2 (40-40=0) passes.
				if (pageNum.matches("[1-9][0-9]{0,8}") && (total - Long.parseLong(pageNum) * 20 > 0
						|| (Long.parseLong(pageNum) * 20 - total >= 0 && Long
								.parseLong(pageNum) * 20 - total < 20))) {
					
					trackerContentList.clear();
					adapter.notifyDataSetChanged();
					page = Long.parseLong(pageNum);
				} else {
					//总页数
					
					String infoString = "0";
					
					// The page count is total/20 rounded up: total 5 gives 1, 45 gives 3, 40 gives
					// 2, and 0 keeps 0.
					if (total / 20 == 0 && total % 20 > 0) {
						infoString = "1";
					} else if (total / 20 > 0 && total % 20 > 0) {
						infoString = (total / 20 + 1) + "";
					} else if (total / 20 > 0) {
						infoString = total / 20 + "";
					}
					DialogManager.showAlertDialog(
							SelectTrackerActivity.this,
							"提示",
							"您输入的页数不存在"
									+ "，最大页数" + infoString);
					
				}
			}
			break;
		// Each tracker id goes to its slot index, in the same order as textviewId.
		case R.id.tv_tracker_1:
			intentToNewTrackerActivity(v,0);
			break;
		case R.id.tv_tracker_2:
			intentToNewTrackerActivity(v,1);
			break;
		case R.id.tv_tracker_3:
			intentToNewTrackerActivity(v,2);
			break;
		case R.id.tv_tracker_4:
			intentToNewTrackerActivity(v,3);
			break;
		case R.id.tv_tracker_5:
			intentToNewTrackerActivity(v,4);
			break;
		case R.id.tv_tracker_6:
			intentToNewTrackerActivity(v,5);
			break;
		case R.id.tv_tracker_7:
			intentToNewTrackerActivity(v,6);
			break;
		case R.id.tv_tracker_8:
			intentToNewTrackerActivity(v,7);
			break;
		case R.id.tv_tracker_9:
			intentToNewTrackerActivity(v,8);
			break;
		case R.id.tv_tracker_10:
			intentToNewTrackerActivity(v,9);
			break;
		}
	}
	//如果当前点击的是新建跟踪器
	public void intentToNewTrackerActivity(View view,int index){
		// The index is stored even when the tapped slot opens the new-tracker screen.
		this.trackerIndex = index;
		// Any title other than 新建跟踪器 selects that tracker: paging returns to 1 and the shown
		// entries are cleared.
		if(!((TextView)view).getText().toString().equals("新建跟踪器")){
		    page = 1;
		    this.oldView = view;
		    System.out.println("加载数据");
		    trackerContentList.clear();
		    adapter.notifyDataSetChanged();
		}else{
			//新建跟踪器
			Intent intent = new Intent(
					SelectTrackerActivity.this,
					NewTrackerActivity.class);
			// Started through the parent activity when there is one, so the result with
			// RESULT_CODE_REGIST_T goes to the parent; a screen on its own starts it itself.
			(getParent() == null ? this : getParent()).startActivityForResult(intent,
					RESULT_CODE_REGIST_T);
		}
	}
	//跟踪器内容显示
	public void trackerContent(HttpReceiveDataParam<List<SelectTrackerModel>> data)
    {
		// Both values are reset first, so any status other than 200 leaves page 0 and total 0
		// behind.
		page = 0;
		total = 0;
		switch (data.getStatus()) {
		case HttpMethodUtils.TRACK_SERVER_ERROR:

			DialogManager.showTipMessage(SelectTrackerActivity.this,
					"服务器错误");
			break;
		case HttpMethodUtils.TRACK_NOT_HAVE:

			DialogManager.showTipMessage(SelectTrackerActivity.this,
					"跟踪器不存在，或不是本人的跟踪器");
			break;
		case 200:

			// An empty 200 reply still runs the steps below: an empty addAll, then page and total
			// taken from the reply.
			if (data.getData().size() <= 0) {
				// 无数据
				// 显示弹框提示
				DialogManager.showAlertDialog(SelectTrackerActivity.this,
						"提示", "很抱歉，没有搜索到相关数据！请更换关键词。");
			}
			
			// Entries are appended to what is already listed; the paging clicks and tracker taps
			// empty the list beforehand.
			trackerContentList.addAll(data.getData());
			adapter.notifyDataSetChanged();

			// 设置页码
			page = data.getCrtpage();
			// 设置总条数
			total = data.getTotal();
			
			if (trackerContentList.size() < data.getData().size()) {
				isPullLoadRefreshEnable(true);
			} else {
				isPullLoadRefreshEnable(false);
			}
			break;
		case HttpMethodUtils.TRACK_NO_DATA:
			DialogManager.showTipMessage(SelectTrackerActivity.this,
					"此订阅不包含任何关键字，无数据返回");
			break;
		case HttpMethodUtils.TRACK_NO_ABOUT_DATA:
			// 无数据
			// 显示弹框提示
			DialogManager.showAlertDialog(SelectTrackerActivity.this,
					"提示", "很抱歉，没有搜索到相关数据！请更换关键词。");
			break;
		default:
			break;
		}
    }
	
	
	//获取单个TextView的宽度
	public int getTrackerWidth(){
		 // Splits the screen width minus 20 pixels into four: a 1080-pixel display gives
		 // (1080-20)/4 = 265 per button.
		 WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		 int width = wm.getDefaultDisplay().getWidth();
		 return (width-20)/4;
	}
}
