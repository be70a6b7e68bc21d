/*
 * Lists Datainfo02 entries, either as a plain paged feed or as a filtered search driven by type,
 * time and area pop-up windows. The shared fields it uses (pg, isSearch, isRefesh, type, time,
 * area, mList, adapter) decide which request runs. onRefresh resets to the plain feed, a type,
 * time or area pick switches to search from page 1, and onLoadMore fetches the next page in
 * whichever mode is active. Feed replies arrive in onResponseSuccess and search replies in
 * onSearchResponseSuccess; in both, page 1 replaces the list and later pages append to it.
 */
package com.welrovik.fragment.list;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.IndexProjectHandler;
import com.welrovik.handler.IndexSearchProjectHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.Utils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.http.HttpReceiveIndexData;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertpopWindow;
import com.welrovik.ui.DropDownWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AllProjectFragment extends BaseIndexFragment implements View.OnClickListener, AlertpopWindow.OnWindowItemClickListener,DropDownWindow.OnAreaWindowItemClickListener{

	/**
	 * Passed to the two AlertpopWindow instances and returned as choseType in onWindowItemClick,
	 * which tells a time pick from a type pick.
	 */
	public static final int TIME_CODE = 3;
	public static final int TYPE_CODE = 4;

	private void getAllProjectData(int pg) {
		// A first page that is not a pull-to-refresh shows content from loadFromLocalCache while
		// the request runs. A refresh keeps the current rows until the reply replaces them.
		if (pg == 1 && !isRefesh) {
			mList.clear();
			loadFromLocalCache("AllProjectFragment",getActivity());
		}

		RequestParams params = new RequestParams();
		// pg + "" is never blank, so pg is always sent.
		if (StringUtils.isNotBlank(pg + "")) {
			params.add("pg", pg + "");
		}
		AsyncHttpRequestConnect httprequestconnect = new AsyncHttpRequestConnect(
				"get_zb_index_v2.jsp", new IndexProjectHandler(this), params);
		httprequestconnect.sendPostRequest();
	}
	
	public void DismissPop(){
		window.popDismiss();
		window2.popDismiss();
		cityWindow.popDismiss();
	}

	// 筛选招标信息
	private void FifflerAllProjectData(int pg, String type, String time, String area,Boolean isshow) {

		RequestParams params = new RequestParams();
		if (StringUtils.isNotBlank(pg + "")) {
			params.add("pg", pg + "");
		}
		if (search != null) {
			// The search text is sent only when set, but the three filters are always sent. After
			// onRefresh, type and time go out as empty strings and area as "-1".
			params.put("q", search);
		}
		params.put("p_tflt", time + "");
		params.put("p_state", type + "");
		params.put("p_area", area + "");
		// Paging passes false, so loading more raises no progress indicator; filter picks and the
		// no-network retry pass true.
		if (isshow) {
			ShowProgress();
		}

		AsyncHttpRequestConnect httprequestconnect = new AsyncHttpRequestConnect(
				"search_v2.jsp", new IndexSearchProjectHandler(
						this), params);
		httprequestconnect.sendPostRequest();
	}

	@Override
	public void onRefresh() {
		// Resets every filter and button label to its default, then reloads page 1 of the plain
		// feed. isRefesh makes getAllProjectData keep the rows instead of clearing and reloading
		// the cache.
		isRefesh = true;
		isSearch = false;
		typeBtn.setText("类型");
		timeBtn.setText("时间");
		areaBtn.setText("地区");
		area = "-1";
		type = "";
		time = "";
		pg = 1;
		getAllProjectData(pg);
	}

	@Override
	public void onLoadMore() {
		isRefesh = false;
		// pg advances before the request. isSearch keeps later pages on the same source as the
		// rows already shown.
		pg++;
		if (isSearch) {
			FifflerAllProjectData(pg, type, time, area,false);
		} else {
			getAllProjectData(pg);
		}
	}

	protected void onLoad() {
		// Ends both the pull-to-refresh and the load-more states; each response handler and
		// onError call it.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 初始化可见view
	@Override
	public void initProjectInfoList() {

		InitProjectFView();

		// Both filter windows anchor to the action bar, and their codes come back in
		// onWindowItemClick.
		window2.initAlertpopWindow(
				view.findViewById(R.id.index_action_bar), TIME_CODE,
				StaticUtil.DATE_ITEM, 2);
		window2.setOnWindowItemClickListener(this);
		window.initAlertpopWindow(
				view.findViewById(R.id.index_action_bar), TYPE_CODE,
				StaticUtil.TYPE_ITEM, 2);
		cityWindow.InitDropDownWindow(topBar);
		window.setOnWindowItemClickListener(this);
		
		ll_nowifi.setOnClickListener(this);
		cityWindow.setOnWindowItemClickListener(this);
		rl_typeBtn.setOnClickListener(this);
		rl_timeBtn.setOnClickListener(this);
		rl_areaBtn.setOnClickListener(this);
		// 初始化控件
		mList = new ArrayList<Datainfo02>();
		initProjectListView(mList);
		getAllProjectData(pg);
		
	}

	@Override
	public synchronized void onSearchResponseSuccess(
			HttpReceiveDataParam<List<Datainfo02>> data,
			BaseIndexFragment fragment) {
		super.onSearchResponseSuccess(data, fragment);
		HideProgress();
		// Acts only when the fragment passed in is an AllProjectFragment.
		if (fragment instanceof AllProjectFragment) {
			onLoad();
			System.out.println("AllProjectFragment    搜索条数："
					+ data.getData().size() + "；共" + data.getTotal());
			switch (data.getStatus()) {
			case 1:
				DialogManager.showTipMessage(getActivity(), "搜索出错");
				break;
			case 2:
				DialogManager.showTipMessage(getActivity(), "其他错误");
				break;
			case 100:
				// Status 100 means no results. On page 1, clearing the list removes rows left over
				// from the previous filter; a later page leaves the rows already shown.
				if (pg == 1) {
					ShowNodata(false);
					if(mList.size()>0){
						mList.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 200:
				DialogManager.showTipMessage(getActivity(), "查询成功");
				// Page 1 replaces the rows and scrolls to the top; later pages append.
				if (pg == 1) {
					mList.clear();
					mList.addAll(data.getData());
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				} else if (pg != 1) {
					mList.addAll(data.getData());
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}

	@Override
	public synchronized void onResponseSuccess(String jsonStr,HttpReceiveIndexData<List<Datainfo02>> data) {
		super.onResponseSuccess(jsonStr,data);
		onLoad();
		HideProgress();
		System.out.println("搜索条数：" + data.getAllData().size() + "；共"+ data.getTotal());
		switch (data.getStatus()) {
		case 1:
			DialogManager.showTipMessage(getActivity(), "搜索出错");
			break;
		case 2:
			DialogManager.showTipMessage(getActivity(), "其他错误");
			break;
		case 100:
			ShowNodata(false);
			break;
		case 200:
			listView.setVisibility(View.VISIBLE);

			System.out.println(data.getAllData().size());
			// A reply with fewer than 20 rows turns pull-to-load off, and 20 or more turns it on;
			// for example, 13 rows disables it.
			if (data.getAllData().size() < 20) {
				listView.setPullLoadEnable(false);
			}else {
				listView.setPullLoadEnable(true);
			}
			if (pg == 1) {
				mList.clear();
				mList.addAll(data.getAllData());
				// Only a first page is cached, under the key that loadFromLocalCache reads in
				// getAllProjectData, so a later non-refresh first load shows it.
				backupToLocalCache("AllProjectFragment",jsonStr);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else if (pg != 1) {
				mList.addAll(data.getAllData());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button closes the other two filter windows before opening its own, so only one is
		// left showing after a click.
		switch (v.getId()) {
		case R.id.rl_area:
			if (window!=null && window.isShowing() ) {
				window.popDismiss();
			}
			if (window2!=null && window2.isShowing()) {
				window2.popDismiss();
			}			
			cityWindow.popUP();
			break;
		case R.id.rl_type:
			if (window2!=null && window2.isShowing()) {
				window2.popDismiss();
			}
			if (cityWindow!=null && cityWindow.isShowing()) {
				cityWindow.dismiss();
			}		
			window.popUP();
			break;
		case R.id.rl_time:
			if (window!=null && window.isShowing() ) {
				window.popDismiss();
			}
			if (cityWindow!=null && cityWindow.isShowing()) {
				cityWindow.dismiss();
			}	
			window2.popUP();
			break;
		
		// Retries the current page in the current mode, showing progress only for a search.
		case R.id.ll_index_no_net:
			ll_nowifi.setVisibility(View.GONE);
			if (isSearch) {
				FifflerAllProjectData(pg, type, time, area,true);
			} else {
				getAllProjectData(pg);
			}
			break;
		}
	}

	@Override
	public void onWindowItemClick(int choseType, int itemCode, String itemName,
			int position) {
		// Any pick switches to search mode, so later onLoadMore pages also go through
		// search_v2.jsp.
		isSearch = true;
		switch (choseType) {
		case TIME_CODE:
			pg = 1;
			timeBtn.setText(Utils.getText(itemName));
			time = itemCode + "";
			FifflerAllProjectData(pg, type, time, area,true);
			break;
		case TYPE_CODE:
			typeBtn.setText(Utils.getText(itemName));
			type = itemCode + "";
			pg = 1;
			FifflerAllProjectData(pg, type, time, area,true);
			break;
		}

		// Both type and time windows are dismissed, whichever one reported.
		window.popDismiss();
		window2.popDismiss();
	}

	@Override
	public void onError(Exception e) {
		// onLoad runs first, so the list's refresh and load-more states end even when the request
		// failed.
		onLoad();
		super.onError(e);
	}

	//项目地区选择
	@Override
	public void onAreaWindowItemClick(LocationData data,LocationData partentData) {
		// "全国" empties the area, for this request and the later pages.
		if (partentData.getName().equals("全国")) {
			area = "";
			cityWindow.popDismiss();
			areaBtn.setText("全国");
			pg=1;
			isSearch = true;
			FifflerAllProjectData(pg, type, time, "",true);
		}else{
			// A row ending in 全部市县 selects its parent's id and shows the province name; any other
			// row selects that city's own id and name.
			shi = data.getName();
			sheng = partentData.getName();
			if (shi.endsWith("全部市县")) {
				areaBtn.setText(Utils.getText(sheng));
				area = data.getParentId()+ "";
			}else {
				areaBtn.setText(Utils.getText(shi));
				area = data.getId() + "";
			}
			cityWindow.popDismiss();
			pg = 1;
			isSearch = true;
			FifflerAllProjectData(pg, type, time, area,true);
		}
	}

}
