/*
 * Shows the signed-in user's favorites list and lets rows be opened or deleted.
 * afterSetContentView wires the back button and the list, then sendRequest posts the login key to
 * the favorites endpoint through a FavoritesListHandler bound to this activity. Results land in
 * onResponseSuccess, which appends to collectList and refreshes the adapter. deleteCollect brings
 * the static HttpMethodUtils.myCollectmap in line with a deletion, clears the list and requests it
 * again, so the list is rebuilt rather than patched. Pull-to-refresh and load-more are disabled,
 * and their callbacks only end the indicator.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.CollectAdapter;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.handler.FavoritesListHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.CollectModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends AbstractNavActivity implements AdapterView.OnItemClickListener, JListView.IJListViewListener,View.OnClickListener{
	private CollectAdapter adapter;
	/**
	 * Backing list shared with the adapter, which was constructed with this same instance, so it
	 * is changed in place (clear, addAll) and never reassigned after initList.
	 */
	private ArrayList<CollectModel> collectList;
	private JListView collectLv;
	private TextView tv_goback;
	private RelativeLayout rl_nodata;
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		tv_goback=(TextView) findViewById(R.id.tv_collection_back);
		rl_nodata=(RelativeLayout) findViewById(R.id.rl_collect_nodata);
		tv_goback.setOnClickListener(this);
		// initList must run before sendRequest because onResponseSuccess writes into collectList
		// and the adapter that initList creates.
		initList();
		sendRequest();
	}
	@Override
	public int getNavigationViewId() {
		return R.id.nav_collect;
	}
	/**
	 * Drops every map entry whose value equals nId, whatever its key. The iterator's own remove
	 * lets the map shrink during the walk without a ConcurrentModificationException.
	 */
	private void deleteMap(String nId){
        Iterator<Map.Entry<String, String>> iterator = HttpMethodUtils.myCollectmap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue().toString();
            System.out.println("-------------------------------->"+value);
            if(nId.equals(value)){
            	iterator.remove();
            }
        }
	}
	public void initList() {
		collectList=new ArrayList<CollectModel>();
		collectLv=(JListView) findViewById(R.id.lv_project_collect);
		adapter=new CollectAdapter(CollectionActivity.this,this,collectList);
		collectLv.setAdapter(adapter);
		collectLv.setOnItemClickListener(this);
		collectLv.setPullLoadEnable(false);
		collectLv.setPullRefreshEnable(false);
		collectLv.setJListViewListener(this);
	}
	@Override
	public int getLayoutID() {
		return R.layout.activity_collection;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(1111);
		Intent intent;
		// Row positions are one ahead of collectList indexes, so position 1 reads index 0 and
		// position must be at least 1.
		String type=collectList.get(position-1).getCatid();
		// Project and VIP entries open CopyOfNewActivity with a JingxuanBean built from the row,
		// and every other category opens ZBInfoDetailActivity; both receive the same extras below.
		if(type.equals("项目")||type.equals("VIP")){
			intent=new Intent(this,CopyOfNewActivity.class);
			intent.putExtra("data", new JingxuanBean(collectList.get(position-1).getId()+"",
					collectList.get(position-1).getTitle(), "", collectList.get(position-1).getArea(),
					"", "", "", "", "", collectList.get(position-1).getUptime()));
		}else{
			intent=new Intent(this,ZBInfoDetailActivity.class);
		}

		intent.putExtra("favoritesid", collectList.get(position-1).getId()+"");
		intent.putExtra("area", collectList.get(position-1).getArea());
		intent.putExtra("time", collectList.get(position-1).getUptime());
		intent.putExtra("type", collectList.get(position-1).getCatid());
		intent.putExtra("tittle", collectList.get(position-1).getTitle());
		intent.putExtra("city",collectList.get(position-1).getArea());
		startActivity(intent);
	}
	@Override
	public void onRefresh() {
		System.out.println("onRefresh");
		onLoad();
	}

	@Override
	public void onLoadMore() {
		System.out.println("onLoadMore");
		onLoad();
	}
	protected void onLoad() {
		collectLv.stopRefresh();
		collectLv.stopLoadMore();
		collectLv.setRefreshTime("刚刚");
	}
	/**
	 * Only a 200 status changes anything. Example: with the map {"a"->"5"} and nId "5",
	 * remove("5") finds no key "5", then deleteMap removes entry "a" by its value, so key and
	 * value matches are both cleared before the list is emptied and reloaded.
	 */
	public void deleteCollect(int status,String nId){
		if(200==status){
			System.out.println("删除前"+HttpMethodUtils.myCollectmap.size());
			HttpMethodUtils.myCollectmap.remove(nId);
			System.out.println("删除的"+nId);
			System.out.println("删除后"+HttpMethodUtils.myCollectmap.size());
			collectList.clear();
			deleteMap(nId);
			sendRequest();
		}
	}
	public void sendRequest(){
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		AsyncHttpRequestConnect asyncHttpRequestConnect = new AsyncHttpRequestConnect( "get_favorites_list.jsp", new FavoritesListHandler(CollectionActivity.this,"加载中"), params);
		asyncHttpRequestConnect.sendPostRequest();
	}
	@SuppressWarnings("unchecked")
	public void onResponseSuccess(HttpReceiveDataParam<List<CollectModel>> t) {
		// Null data counts as zero rows. A 200 with no rows shows the empty panel and hides the
		// list, while a non-200 with null data falls through to the status switch, e.g. -1 shows
		// the login-error tip.
		int length=t.getData()==null?0:t.getData().size();
		System.out.println(length+"");
		if(length==0&&t.getStatus()==200){
			System.out.println("进入无数据"+length);
			rl_nodata.setVisibility(View.VISIBLE);
			collectLv.setVisibility(View.GONE);
		}else{
			switch (t.getStatus()) {
			case 200:
				System.out.println("请求成功");
				rl_nodata.setVisibility(View.GONE);
				collectList.addAll(t.getData());
				adapter.notifyDataSetChanged();
				break;
			case -1:
				DialogManager.showTipMessage(CollectionActivity.this, "登录信息不正确");
				break;
			case -3:
				DialogManager.showTipMessage(CollectionActivity.this, "获取失败");
				break;
			case 0:
				DialogManager.showTipMessage(CollectionActivity.this, "未知错误");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
