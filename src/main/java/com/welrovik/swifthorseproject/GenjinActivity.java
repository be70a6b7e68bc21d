/*
 * Lists the followed featured projects for the logged-in user. onCreate builds the list and
 * adapter over collectList, then posts LOGIN_KEY to jp_xm_genjin.jsp. The reply arrives at
 * onResponseSuccess, which fills collectList or switches to the no-data layout. deleteCollect
 * removes an id from the shared HttpMethodUtils.myCollectmap, both as a key and as a value, then
 * reloads. Pull refresh and load-more are disabled, so the list-view callbacks only stop their
 * indicators.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.adapter.JingpinCollectAdapter;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.handler.JinpinFavoritesListHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 精选项目跟进界面 
 */
public class GenjinActivity extends Activity implements
		AdapterView.OnItemClickListener, JListView.IJListViewListener {

	private TextView tv_goback;
	private RelativeLayout rl_nodata;// 无数据布局
	private ArrayList<JingxuanBean> collectList;

	private JListView collectLv;
	private JingpinCollectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.genjin_activity);

		// Must run before sendRequest, because onResponseSuccess writes to collectList and the
		// adapter.
		initList();
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_genjin_nodata);
		tv_goback = (TextView) findViewById(R.id.ttv_goback);
		// Issued after rl_nodata is bound, since the reply handler toggles its visibility.
		sendRequest();
		tv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GenjinActivity.this.finish();
			}
		});

	}

	/*
	 * 删除 status 返回的状态 id 要删除的id
	 */
	public void deleteCollect(int status, String id) {
		// Only status 200 changes anything; every other status leaves the map and the list
		// untouched.
		if (200 == status) {
			System.out.println("删除前"
					+ HttpMethodUtils.myCollectmap.size());
			// Removes the entry whose key is id; deleteMap then drops any entries whose value
			// equals id.
			HttpMethodUtils.myCollectmap.remove(id);
			System.out.println("删除的" + id);
			System.out
					.println("删除后"
							+ HttpMethodUtils.myCollectmap
									.size());
			deleteMap(id);
			// Cleared before the reload, so the list stays as-is until notified by the next reply.
			collectList.clear();
			sendRequest();
		}

	}

	public void initList() {
		collectList = new ArrayList<JingxuanBean>();

		collectLv = (JListView) findViewById(R.id.lv_jingpin_collect);
		adapter = new JingpinCollectAdapter(this, this, collectList);
		collectLv.setAdapter(adapter);

		collectLv.setPullLoadEnable(false);
		collectLv.setPullRefreshEnable(false);
		collectLv.setOnItemClickListener(this);
		collectLv.setJListViewListener(this);

	}

	// 发送请求
	public void sendRequest() {
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"jp_xm_genjin.jsp", new JinpinFavoritesListHandler(
						GenjinActivity.this, "加载中"), params);
		connect.sendPostRequest();
	}

	// 成功返回
	public void onResponseSuccess(HttpReceiveDataParam<List<JingxuanBean>> data) {
		// Null data counts as length 0.
		int length = data.getData() == null ? 0 : data.getData().size();
		System.out.println(length + "");
		// An empty result with status 200 or 100 swaps to the no-data layout; for example, status
		// 200 with zero items shows rl_nodata and hides the list.
		if (length == 0 && (data.getStatus() == 200 || data.getStatus() == 100)) {

			System.out.println("进入无数据" + length);
			rl_nodata.setVisibility(View.VISIBLE);
			collectLv.setVisibility(View.GONE);
		} else {
			switch (data.getStatus()) {
			case 200:
				System.out.println("------->请求成功");
				rl_nodata.setVisibility(View.GONE);
				collectLv.setVisibility(View.VISIBLE);
				collectList.clear();
				// The reply's items replace the current contents, and the adapter is notified
				// once.
				collectList.addAll(data.getData());
				adapter.notifyDataSetChanged();
				break;
			// Reached only when status 100 carries items; those items are discarded and the list
			// is emptied.
			case 100:
				collectList.clear();
				adapter.notifyDataSetChanged();
				break;
			case 0:
				DialogManager.showTipMessage(GenjinActivity.this, "未知错误");
				break;

			case -1:
				DialogManager.showTipMessage(GenjinActivity.this, "登录信息不正确");
				break;
			case -3:
				DialogManager.showTipMessage(GenjinActivity.this, "获取失败");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 删除success后的map中的id
	 * 
	 * @param id
	 */
	private void deleteMap(String id) {
		// Entries are dropped through iterator.remove, which lets a standard map change during
		// iteration without ConcurrentModificationException.
		Iterator<Map.Entry<String, String>> iterator = HttpMethodUtils.myCollectmap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String value = entry.getValue().toString();
			System.out.println("-------------------------------->" + value);
			if (id.equals(value)) {
				iterator.remove();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {

		// Positions are read one lower: tapping position 1 reads collectList.get(0), and the same
		// item fills every extra.
		Intent intent = new Intent(this, CopyOfNewActivity.class);
		intent.putExtra("data", collectList.get(position - 1));
		intent.putExtra("favoritesid", collectList.get(position - 1)
				.getContentId());
		intent.putExtra("area", collectList.get(position - 1).getDqname());
		intent.putExtra("time", collectList.get(position - 1).getUpdatetime());
		intent.putExtra("type", collectList.get(position - 1).getYz());
		intent.putExtra("tittle", collectList.get(position - 1).getTitle());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * Stops both indicators and sets the refresh-time text to 刚刚 without reloading any data.
	 */
	protected void onLoad() {
		collectLv.stopRefresh();
		collectLv.stopLoadMore();
		collectLv.setRefreshTime("刚刚");
	}

}
