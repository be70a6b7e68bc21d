/*
 * Shows a paged list of monitoring entries for the name passed in the intent, with pull-to-refresh
 * and load-more. Each request posts the login key, the name and a page number. trackerContent
 * takes a parsed reply and either appends rows to the list the adapter holds or switches to the
 * empty view. page and isRefresh are the shared paging state: onRefresh resets to page 1 and marks
 * the list for clearing, onLoadMore steps the page forward, and the reply confirms or rolls back
 * that page. Tapping a row opens one of two detail screens depending on its type.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.adapter.JioankonglistAdapter;
import com.welrovik.handler.JiankongListHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.JiankongListModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

public class JiankongList extends Activity implements AdapterView.OnItemClickListener,
		JListView.IJListViewListener {
	private LinearLayout ll_index_no_nets;
	private RelativeLayout rl_no_data;
	private TextView tv_tittle;
	private int page = 1;
	/**
	 * Set by onRefresh and cleared only when a non-empty page arrives. At that point the old rows
	 * are dropped before the new ones are added.
	 */
	private boolean isRefresh;
	private TextView tv_gogoT;
	private JioankonglistAdapter adapter;
	/**
	 * The same list object is passed to the adapter, so changes here show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<JiankongListModel> trackerContentList;
	private JListView mListView;
	private String name;


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	     // Read before the first request, because sendTrackerContent sends this name as getName.
	     name=getIntent().getStringExtra("getName");
		setContentView(R.layout.tracklist_activity);

		sendTrackerContent(page);//请求网络数据
		
		tv_tittle = (TextView) findViewById(R.id.tv_tittlr);
		tv_tittle.setText(name);
		
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
		
		ll_index_no_nets = (LinearLayout) findViewById(R.id.ll_index_no_nets);
		ll_index_no_nets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries whatever page is current.
				sendTrackerContent(page);//网络加载
			}
		});

		tv_gogoT = (TextView) findViewById(R.id.tv_sds);
		tv_gogoT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView = (JListView) findViewById(R.id.lv_genzong_list);
		initJList();
	}

	public void initJList() {
		// adapter
		trackerContentList = new ArrayList<JiankongListModel>();

		mListView.setPullLoadEnable(true); //是否选择加载更多
		mListView.setPullRefreshEnable(true);
		mListView.setJListViewListener(this);

		adapter = new JioankonglistAdapter(this, trackerContentList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(JiankongList.this);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is shifted down by one, so the list's row 1 reads entry 0 of
		// trackerContentList.
		int i = position - 1;
		Intent intent = null;

		String catid = trackerContentList.get(i).getType();
		System.out.println("catid" + catid);
		// Only the two listed types open CopyOfNewActivity with a JingxuanBean built from the row.
		// Every other type opens ZBInfoDetailActivity. Both receive the extras below.
		if (catid.equals("项目") || catid.equals("VIP")) {
			// 非招标公告的信息
			intent = new Intent(JiankongList.this, CopyOfNewActivity.class);
			intent.putExtra("data", new JingxuanBean(trackerContentList.get(i).getCid(),
					trackerContentList.get(i).getTitle(), "", trackerContentList.get(i).getAreaName(),
					"", "", "", "", "", trackerContentList.get(i).getTime()));
		} else {
			// |-------------------招标公告-------------------
			intent = new Intent(JiankongList.this, ZBInfoDetailActivity.class);
		}
		intent.putExtra("favoritesid", trackerContentList.get(i).getCid() + "");
		intent.putExtra("area", trackerContentList.get(i).getAreaName());
		intent.putExtra("time", trackerContentList.get(i).getTime());
		intent.putExtra("type", trackerContentList.get(i).getType());
		intent.putExtra("tittle", trackerContentList.get(i).getTitle());
		intent.putExtra("city", trackerContentList.get(i).getArea());
		startActivity(intent);
	}

	public void sendTrackerContent(int page) {
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		params.put("getName", name);
		params.put("pg", page + "");

		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"zb_jiankong_info.jsp",
				new JiankongListHandler(JiankongList.this, "加载中"), params);
		connect.sendPostRequest();
	}

	public void trackerContent(HttpReceiveDataParam<List<JiankongListModel>> data) {
		// Both pull indicators are stopped first, whatever the status.
		onLoad();
		switch (data.getStatus()) {
		case 200:
			mListView.setVisibility(View.VISIBLE);
			rl_no_data.setVisibility(View.GONE);
			ll_index_no_nets.setVisibility(View.GONE);
			// An empty reply is judged by page. After a load more from page 2 to page 3, an empty
			// reply sets page back to 2 and keeps the rows. An empty first page instead shows the
			// alert and the no-data view.
			if (data.getData().size() > 0) {
				// The server's current page replaces the local counter, so a later load more
				// continues from it.
				page = data.getCrtpage(); // 当前页
				if (isRefresh) {
					trackerContentList.clear();
					isRefresh = false;
				}

				trackerContentList.addAll(data.getData());
				adapter.notifyDataSetChanged();

			} else if (page > 1) {
				// 加载更多已无数据：保留已加载的行，页码退回最后一页
				page = page - 1;
			} else {
				DialogManager.showAlertDialog(this, "提示",
						"很抱歉，没有搜索到相关数据！请更换关键词。");
				ll_index_no_nets.setVisibility(View.GONE);
				rl_no_data.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;

		// A server error and 101 both show the no-data view. -1 only shows a tip and leaves the
		// views as they are, and other codes change nothing.
		case -3:// 服务器异常（网络问题）
			ll_index_no_nets.setVisibility(View.GONE);
			rl_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			break;
		case 101:// 暂无数据
			ll_index_no_nets.setVisibility(View.GONE);
			rl_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			break;
		case -1:// 登陆信息不正确
			DialogManager.showTipMessage(JiankongList.this, "请登录");
			break;
		default:
			break;
		}

	}

	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		isRefresh = true; 
		page = 1;
		sendTrackerContent(page);

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; a non-empty reply then overwrites it with the server's
		// page, and an empty one steps it back.
		page = page + 1;
		sendTrackerContent(page);
	}
	/**
	 * Shows only the no-network row, whose click listener in onCreate resends the current page.
	 */
	public void errors() {
		ll_index_no_nets.setVisibility(View.VISIBLE);
		rl_no_data.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

}
