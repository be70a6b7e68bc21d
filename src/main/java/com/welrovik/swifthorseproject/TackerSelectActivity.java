/*
 * Shows the entries of one tracker, whose id arrives as the int extra id, in a JListView that
 * grows page by page. afterSetContentView builds the list and requests the first page. Each
 * load-more gesture advances page and posts another request. trackerContent appends a 200 reply to
 * trackerContentList and turns pulling on only while fewer than total items are shown. Tapping an
 * entry opens one of two detail screens with the entry id and area.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.SelectTrackerAdapter;
import com.welrovik.handler.TrackerSelectContentHandler;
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
 * 订阅的跟踪器
 */
public class TackerSelectActivity extends AbstractNavActivity implements
		JListView.IJListViewListener, AdapterView.OnItemClickListener {

	
	private JListView trackerSelect;
	private SelectTrackerAdapter adapter;
	
	private ArrayList<TrackerModel> trackersList;
	private ArrayList<SelectTrackerModel> trackerContentList;

	// 分页控件
	private LinearLayout pageControLayout;
	private TextView firstPageTv;
	private TextView upPageTv;
	private TextView nextPageTv;
	private EditText nPageEt;
	private Button pageOk;

	/**
	 * Is 0 when the starting intent carries no id extra.
	 */
	private int id;//某个跟踪器的ID
	/**
	 * Sent as p with each request and overwritten by each 200 reply's crtpage.
	 */
	private long page = 1;
	private int total = 0;
	
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		id = getIntent().getIntExtra("id", 0);
		initList();
		sendTrackerContent(id);
	}
	
	public void initList() {
		trackersList = new ArrayList<TrackerModel>();
		trackerContentList = new ArrayList<SelectTrackerModel>();
		
		trackerSelect = (JListView) findViewById(R.id.lv_tracker_select);		
		adapter = new SelectTrackerAdapter(TackerSelectActivity.this,
				trackerContentList);
		
		trackerSelect.setAdapter(adapter);
		// Switched off again by the next call; pulling is re-enabled only by a 200 reply that
		// leaves items unshown.
		trackerSelect.setPullLoadEnable(true);
		trackerSelect.setJListViewListener(this);
		trackerSelect.setOnItemClickListener(this);
		isPullLoadRefreshEnable(false);
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_tracker_select;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_tacker_select;
	}
    /**刷新*/
	@Override
	public void onRefresh() {
		System.out.println("onRefresh");
		onLoad();
	}

	@Override
	public void onLoadMore() {
		System.out.println("onLoadMore");
		// The next page is requested and appended when its reply is handled; onLoad stops the
		// footer indicator as soon as the request call returns.
		page = page + 1;
		sendTrackerContent(id);
		onLoad();
	}

	protected void onLoad() {
		trackerSelect.stopRefresh();
		trackerSelect.stopLoadMore();
		trackerSelect.setRefreshTime("刚刚");
	}

	/**
	 * 设置能否上拉 和下拉刷新
	 */
	public void isPullLoadRefreshEnable(boolean isEnabel) {
		trackerSelect.setPullLoadEnable(isEnabel);
		trackerSelect.setPullRefreshEnable(isEnabel);
	}
	
	/**
	 * 用接收过来的跟踪器ID查询跟踪器的信息并显示
	 */
   public void sendTrackerContent(int id){
	   System.out.println("----id:"+id);
	   RequestParams params = new RequestParams();
	   params.put("key", HttpMethodUtils.LOGIN_KEY);
	   // Asks for page p of tracker dyId, 20 items per page.
	   params.put("dyId", id + "");
	   params.put("p", page +"");
	   params.put("numPerPage", "20");
	   AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("wapview_v2.jsp"
			   , new TrackerSelectContentHandler(TackerSelectActivity.this, "加载中"), params);
	   connect.sendPostRequest();
   }
	/**
	 * 跟踪器内容显示
	 * 
	 * @param data
	 */
	public void trackerContent(HttpReceiveDataParam<List<SelectTrackerModel>> data) {
		System.out.println(""+data.getStatus());
		switch (data.getStatus()) {
		case HttpMethodUtils.TRACK_SERVER_ERROR:
			DialogManager.showTipMessage(TackerSelectActivity.this,
					"服务器错误");
			break;
		case HttpMethodUtils.TRACK_NOT_HAVE:
			DialogManager.showTipMessage(TackerSelectActivity.this,
					"跟踪器不存在，或不是本人的跟踪器");
			break;
		case 200:
			// 设置页码
			page = data.getCrtpage();
			// 设置总条数
			total = data.getTotal();
			// 请求成功
			trackerContentList.addAll(data.getData());
			adapter.notifyDataSetChanged();
			// With total 45 and 20 per page, pages 1 and 2 leave 20 and then 40 items, so pulling
			// stays on; page 3 brings the list to 45 and turns it off.
			if (trackerContentList.size() < total) {
				isPullLoadRefreshEnable(true);
			} else {
				isPullLoadRefreshEnable(false);
			}
			break;
		case HttpMethodUtils.TRACK_NO_DATA:
			DialogManager.showTipMessage(TackerSelectActivity.this,
					"此订阅不包含任何关键字，无数据返回");
			break;
		case HttpMethodUtils.TRACK_NO_ABOUT_DATA:
			// 无数据
			// 显示弹框提示
			DialogManager.showAlertDialog(TackerSelectActivity.this,
					"提示", "很抱歉，没有搜索到相关数据！请更换关键词。");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one above list indices, so position 1 is item 0.
		String catid = trackerContentList.get(position - 1).getCatid();

		System.out.println("catid" + catid);

		Intent intent = null;
		if (catid.equals("项目") || catid.equals("VIP")) {
			intent = new Intent(TackerSelectActivity.this,
					ZBInfoProjectDetailActivity.class);
		} else {
			intent = new Intent(TackerSelectActivity.this,
					ZBInfoDetailActivity.class);
		}
		intent.putExtra("favoritesid", trackerContentList.get(position - 1)
				.getId() + "");
		// The area is passed under the key area, while SelectTrackerActivity uses city.
		intent.putExtra("area", trackerContentList.get(position - 1).getArea());
		startActivity(intent);
	}
}
