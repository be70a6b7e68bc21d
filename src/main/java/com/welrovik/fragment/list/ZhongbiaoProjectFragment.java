/*
 * Lists won-bid projects (中标项目) on the home page and runs keyword searches over them, using state
 * inherited from BaseIndexFragment: the page number pg, the isRefesh flag, the row list mList, its
 * adapter and listView. initProjectInfoList creates and binds the list, then asks for the first
 * page. For page one of a non-refresh load, cached rows are shown before the request goes out.
 * onResponseSuccess takes a parsed home-list reply with its raw text, and search replies reach
 * onSearchResponseSuccess through IndexSearchProjectHandler. Each stops the list's loading
 * indicators and shows a message chosen by status code. On status 200 each replaces the rows when
 * pg is 1 and appends them otherwise.
 */
package com.welrovik.fragment.list;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.IndexSearchProjectHandler;
import com.welrovik.handler.ZhaoBProjectHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.http.HttpReceiveIndexData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @包名 com.welrovik.fragment.list
 * @描述: 中标项目列表
 */
public class ZhongbiaoProjectFragment extends BaseIndexFragment {

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void initProjectInfoList() {
		// The list must exist before initProjectListView binds it and before the request is sent,
		// because both response methods clear and append to this same instance.
		mList = new ArrayList<Datainfo02>();
		initProjectListView(mList);
		getZhapbiaoProjectData();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more animation, since either may have started the
	 * request being answered.
	 */
	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 获取首页中标项目列表数据
	private void getZhapbiaoProjectData() {
		
		// Only page one of a normal load reads the cache kept under this class name.
		// onResponseSuccess writes that key with the raw page-one reply, so a refresh skips the
		// cached copy and waits for the server.
		if (pg == 1 && !isRefesh) {
			loadFromLocalCache("ZhongbiaoProjectFragment",getActivity());
		}
		
		RequestParams params = new RequestParams();
		// pg + "" always gives digits, so the page number is always sent; for example pg 2 gives
		// pg=2 alongside prg=1.
		if (StringUtils.isNotBlank(pg + ""))
			params.add("pg", pg + "");
		params.put("prg", "1");
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"get_zb_index_v2.jsp",
				new ZhaoBProjectHandler(this), params);
		connect.sendPostRequest();
	}

	// 搜索中标项目列表数据
	public void searchZBProjectData(int page, String q) {
		RequestParams params = new RequestParams();
		// The page sent comes from the argument, while onSearchResponseSuccess chooses replace or
		// append from the field pg, so a caller paging through results keeps the two equal.
		if (StringUtils.isNotBlank(page + ""))
			params.add("pg", page + "");

		params.put("p_state", "3");
		params.put("q", q);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"search_v2.jsp",
				new IndexSearchProjectHandler(ZhongbiaoProjectFragment.this),
				params);
		connect.sendPostRequest();
	}

	@Override
	public synchronized void onResponseSuccess(String data,
			HttpReceiveIndexData<List<Datainfo02>> obj) {
		// The base class handles the reply first; the indicators then stop whatever the status.
		super.onResponseSuccess(data, obj);
		onLoad();
		System.out.println("搜索条数：" + obj.getAllData().size() + "；共" + obj.getTotal());

		// Status 1 and 2 show short tips, 100 (nothing found) shows an alert asking for other
		// keywords, and 200 fills the list; any other code only stops the indicators.
		switch (obj.getStatus()) {
		case 1:
			DialogManager.showTipMessage(getActivity(),"搜索出错");
			break;
		case 2:
			DialogManager.showTipMessage(getActivity(),"其他错误");
			break;
		case 100:
			DialogManager.showAlertDialog(getActivity(), "提示",
					"很抱歉，没有搜索到相关数据！请更换关键词。");
			break;
		case 200:
			listView.setVisibility(View.VISIBLE);
			System.out.println(obj.getAllData().size());
			DialogManager.showTipMessage(getActivity(),"查询成功");
			// With pg 1 the rows are replaced and the raw reply text becomes the new page-one
			// cache. With pg 3 the new rows are appended after those already shown and nothing is
			// cached.
			if (pg == 1) {
				mList.clear();
				mList.addAll(obj.getAllData());
				adapter.notifyDataSetChanged();
				backupToLocalCache("ZhongbiaoProjectFragment",data);
			} else if (pg != 1) {
				mList.addAll(obj.getAllData());
				adapter.notifyDataSetChanged();
			}
			break;

		}

	}

	@Override
	public synchronized void onSearchResponseSuccess(
			HttpReceiveDataParam<List<Datainfo02>> obj, BaseIndexFragment fragment) {
		super.onSearchResponseSuccess(obj, fragment);
		// IndexSearchProjectHandler passes back the fragment it was built with, so replies for
		// another fragment type are ignored here after the base class has seen them.
		if (fragment instanceof ZhongbiaoProjectFragment) {
			onLoad();
			System.out.println("搜索条数：" + obj.getData().size() + "；共"
					+ obj.getTotal());

			switch (obj.getStatus()) {
			case 1:
				DialogManager.showTipMessage(getActivity(),"搜索出错");
				break;
			case 2:
				
				DialogManager.showTipMessage(getActivity(),"其他错误");
				break;
			case 100:
				DialogManager.showAlertDialog(getActivity(), "提示",
						"很抱歉，没有搜索到相关数据！请更换关键词。");
				break;
			case 200:
				listView.setVisibility(View.VISIBLE);
				System.out.println(obj.getData().size());
				DialogManager.showTipMessage(getActivity(),"查询成功");
				// Page one replaces the rows but, unlike the home list, is not written to the
				// cache, so search results never become the cached home page.
				if (pg == 1) {
					mList.clear();
					mList.addAll(obj.getData());
					adapter.notifyDataSetChanged();
				} else if (pg != 1) {
					mList.addAll(obj.getData());
					adapter.notifyDataSetChanged();
				}
				break;

			}
		}
	}

}
