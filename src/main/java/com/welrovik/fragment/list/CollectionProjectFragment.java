/*
 * Shows rows of the per-user projectcollect table in a pull list, twenty at a time, with start
 * values counted back from the table's row count. initProjectInfoList reads the count and turns
 * the page number pg into a start value and a row count pgs. getAllProjectData then queries that
 * block and appends it to mList, and onLoadMore advances pg to fetch the next block. flg marks
 * when start 0 has been reached. Tapping a row opens CopyOfNewActivity for a result, and a result
 * with request code 2323 resets the paging and reloads.
 */
package com.welrovik.fragment.list;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovik.adapter.JingpinAdapter;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.swifthorseproject.CopyOfNewActivity;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class CollectionProjectFragment extends Fragment   implements
JListView.IJListViewListener {
	private JListView listview;
	private View view;
	private JingxuanBean jb;
	private Cursor cursor;
	private List<JingxuanBean> mListcopy;
	private TextView tvs,colls;
	private ImageView ivs;
	private RelativeLayout llnet;
	private int pg = 1;
	/**
	 * Stays true until initProjectInfoList reaches start 0; after that, no more rows are
	 * requested.
	 */
	boolean flg = true;
	/**
	 * Row count for the next query: 20, or the remainder for the final block.
	 */
	public int pgs = 20;
	private JingpinAdapter listadapter;
	private List<JingxuanBean> mList;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.historyproject, null);
		return view;
	}
	/**
	 * Total rows in the table; 0 until it is read, and a failed count query leaves the previous
	 * value.
	 */
	private int count;
	/**
	 * The pg argument is the start value computed in initProjectInfoList, not the page field it
	 * shadows. Rows are appended to mList, so each call adds below the earlier blocks.
	 */
	private void getAllProjectData(int pg, int pgs) {

		try {

			cursor = MainActivity.instance.getInstanceHelper().getPageByidLimit("projectcollect" + MainActivity.UserNameTables, pg, pgs);			

			// Walks from the last row back to the first and stops at position 0, so rows are added
			// in reverse cursor order. On an empty cursor, moveToLast fails and the first
			// getString throws; the catch handles this and nothing is added.
			cursor.moveToLast();

			while (cursor != null) {
				jb = new JingxuanBean();
				jb.setContentId(cursor.getString(cursor.getColumnIndex("pjguanzhu_id")));
				jb.setJzjd(cursor.getString(cursor.getColumnIndex("pj_tv_jzj")));
				jb.setLb(cursor.getString(cursor.getColumnIndex("pj_tv_type")));
				jb.setDqname(cursor.getString(cursor.getColumnIndex("pj_area_name")));
				jb.setYz(cursor.getString(cursor.getColumnIndex("pj_tv_yz")));
				jb.setUpdatetime(cursor.getString(cursor.getColumnIndex("pj_tv_time")));
				jb.setTitle(cursor.getString(cursor.getColumnIndex("pj_title")));
				mList.add(jb);
				if(cursor.getPosition()>0){
					cursor.moveToPrevious();
				}else{
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// The check uses the whole list, not this block, so the empty panel appears only when
		// nothing has been loaded at all.
		if (mList.size() <= 0) {
			ivs.setImageResource(R.drawable.icon_no_collects);
			tvs.setText("您还没有收藏过哦");
			colls.setText("快去收藏吧!");
			colls.setVisibility(View.VISIBLE);
			llnet.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			llnet.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			listadapter.notifyDataSetChanged();
		}
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(), CopyOfNewActivity.class);
				// position - 1 skips row 0, which maps to no item: position 1 opens mList.get(0).
				JingxuanBean data = mList.get(position-1);
				intent.putExtra("data", data);
				// onActivityResult reloads only for request code 2323.
				startActivityForResult(intent, StaticUtil.CollecProjectNumber);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2323:
			// Clears the list and restores pg, flg and pgs before reloading from the newest.
			mList.clear();
			pg = 1;
			flg = true;
			pgs = 20;
			initProjectInfoList();
			break;
		}
	}
	public void initProjectInfoList() {
		try {
			count = MainActivity.instance.getInstanceHelper().getAlldataCount("projectcollect" + MainActivity.UserNameTables);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example with count 45: page 1 gives start 25 and 20 rows, and page 2 gives start 5. Page
		// 3 gives c = -15, so pgs becomes 5, start becomes 0 and flg becomes false. With count 8,
		// a single call uses start 0 and 8 rows.
		if (count >= 0 && flg) {
			int c = count - pg * 20;
			if (c <= 0) {
				pgs = c + 20;
				c = 0;
				flg = false;
			}
			getAllProjectData(c, pgs);
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list must exist before the adapter wraps it, and initview must run before setAdapter
		// uses listview.
		mList = new ArrayList<JingxuanBean>();
		initview();
		listadapter = new JingpinAdapter(mList, getActivity());
		listview.setAdapter(listadapter);
		initProjectInfoList();
	}

	private void initview() {
		listview = (JListView) view.findViewById(R.id.lv_jlistview);
		llnet = (RelativeLayout) view.findViewById(R.id.ll_no_hj_net);
		ivs = (ImageView) view.findViewById(R.id.add_monitor_ups);
		colls = (TextView) view.findViewById(R.id.colls);
		tvs = (TextView) view.findViewById(R.id.tvs);
		listview.setPullLoadEnable(true);
		listview.setJListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Refresh only closes the indicator; no data is reloaded.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Advances the page and loads the next block; once flg is false, nothing more is read.
		pg++;
		initProjectInfoList();
		listview.stopLoadMore();
	}

}
