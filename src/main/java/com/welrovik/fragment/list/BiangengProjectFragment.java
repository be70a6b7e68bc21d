/*
 * Loads a paged project list from get_zb_index_v2.jsp, with prg fixed at 2, and shows it in the
 * base list. initProjectInfoList creates the list, wires it to the adapter and then calls
 * getBianGengData, which can show the cached first page before it posts the request. Results
 * arrive in onResponseSuccess, or in onSearchResponseSuccess for searches. Each one uses the
 * status code and pg to decide whether to replace or extend the list.
 */
package com.welrovik.fragment.list;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.IndexProjectHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.http.HttpReceiveIndexData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BiangengProjectFragment extends  BaseIndexFragment{
	
		private void getBianGengData() {
			// On a first-page load that is not a refresh, the cached first page is shown at once;
			// isRefesh is static and shared across all BaseIndexFragment subclasses.
			if (pg == 1 && !isRefesh) {
				loadFromLocalCache("BiangengProjectFragment", getActivity());
			}
            /**加载数据*/
			    RequestParams params = new RequestParams();
				// pg + "" is the decimal page number and is never blank, so the pg parameter is
				// always sent.
				if(StringUtils.isNotBlank(pg + "")){
					params.add("pg", pg + "");
				}
				params.put("prg", "2");
			    AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect("get_zb_index_v2.jsp", new IndexProjectHandler(this), params);
	   	     	connect.sendPostRequest();
		}
  @Override
  public void onRefresh() {
	  
  }
  @Override
  public void onLoadMore() {
	
  }
	@Override
	public void initProjectInfoList() {
		mList = new ArrayList<Datainfo02>();
		initProjectListView(mList);
		getBianGengData();
	}
	/**
	 * Ends both pull indicators, whichever one started the load.
	 */
	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override
	synchronized public void onResponseSuccess(String response,HttpReceiveIndexData<List<Datainfo02>> data) {
		super.onResponseSuccess(response, data);
		onLoad();
		System.out.println("搜索条数：" + data.getAllData().size()+ "；共"
				+ data.getTotal());
		// Status 1, 2 and 100 only show an error or no-result message and leave the list
		// unchanged; 200 shows the data; any other status does nothing.
		switch (data.getStatus()) {
		    case 1:
		    	DialogManager.showTipMessage(getActivity(), "搜索出错");
			break;
            case 2:
            	DialogManager.showTipMessage(getActivity(), "其他错误");
			break;
            case 100:
            	DialogManager.showAlertDialog(getActivity(), "提示", "很抱歉，没有搜索到相关数据！请更换关键词。");
           	break;
            case 200:
            	listView.setVisibility(View.VISIBLE);
			System.out.println(data.getAllData().size());
				DialogManager.showTipMessage(getActivity(), "查询成功");						
				// Page 1 replaces the whole list, including rows appended from the cache, and
				// saves the raw response as the new cache; later pages append. For example, 10
				// cached rows and a 20-row first page leave 20 rows.
				if (pg == 1) {
					mList.clear();
					mList.addAll(data.getAllData());
					adapter.notifyDataSetChanged();				
					backupToLocalCache("BiangengProjectFragment", response);
				}
				if(pg != 1){
					mList.addAll(data.getAllData());
					adapter.notifyDataSetChanged();
				}
            break;
            default:
		}
	}
	
	@Override
	synchronized public void onSearchResponseSuccess(HttpReceiveDataParam<List<Datainfo02>> data,BaseIndexFragment requester) {
		super.onSearchResponseSuccess(data, requester);
		// Acts only when the search came from a BiangengProjectFragment. Otherwise it matches
		// onResponseSuccess, except that rows come from getData and nothing is cached.
		if (requester instanceof BiangengProjectFragment) {
			onLoad();	
			System.out.println("搜索条数：" + data.getData().size()+ "；共" + data.getTotal());
			switch (data.getStatus()) {
			case 1:
				DialogManager.showTipMessage(getActivity(), "搜索出错");
				break;
			case 2:
				DialogManager.showTipMessage(getActivity(), "其他错误");
		    	break;
			case 100:
				DialogManager.showAlertDialog(getActivity(), "提示", "很抱歉，没有搜索到相关数据！请更换关键词。");
				break;
			case 200:
				listView.setVisibility(View.VISIBLE);
				System.out.println(data.getData().size());
				DialogManager.showTipMessage(getActivity(), "查询成功");
				if (pg == 1) {	
					mList.clear();
					mList.addAll(data.getData());
					adapter.notifyDataSetChanged();
				}
				if(pg != 1){
					mList.addAll(data.getData());
					adapter.notifyDataSetChanged();
				}
				break;
			default:
		}
			  
	  }
	}
}
