/*
 * Shows the user's local history of tender records, read 20 at a time from a table named "zbtabs"
 * plus MainActivity.UserNameTables into mList. initProjectInfoList builds the list and loads the
 * first page, and onLoadMore advances pg and loads the next. Each read appends rows and then shows
 * either the list or the empty view. The static historinvis flag is false while this view exists
 * and true after it is destroyed.
 */
package com.welrovik.fragment.list;

import android.database.Cursor;
import android.view.View;

import com.welrovik.http.Datainfo02;
import com.welrovik.swifthorseproject.MainActivity;

import java.util.ArrayList;

public class HistorInviteTendersFragment extends BaseIndexFragment {

	private Cursor cursor;
	private Datainfo02 datainfo02;
	public static boolean historinvis = true;

	/**
	 * 分页加载历史招标信息
	 */
	private void getAllProjectData(int pg) {
		try {
			// Reads nothing when the helper is null, but the list or empty view is still updated
			// below.
			if (MainActivity.instance.getInstanceHelper() != null) {
				cursor = MainActivity.instance.getInstanceHelper()
						.getPagedata("zbtabs"+MainActivity.UserNameTables, pg, 20);

				// Rows are taken in cursor order and appended, so each page adds after the earlier
				// ones.
				while (cursor != null && cursor.moveToNext()) {
					datainfo02 = new Datainfo02();
					datainfo02.setId(cursor.getString(cursor.getColumnIndex("zb_guanzhu_id")));
					datainfo02.setArea(cursor.getString(cursor.getColumnIndex("zb_area")));
					datainfo02.setTitle(cursor.getString(cursor.getColumnIndex("zb_tittle")));
					datainfo02.setCatid(cursor.getString(cursor.getColumnIndex("zb_type")));
					datainfo02.setUptime(cursor.getString(cursor.getColumnIndex("zb_time")));
					datainfo02.setUptime(cursor.getString(cursor.getColumnIndex("zb_time")));
					mList.add(datainfo02);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// An empty result on a later page still shows the list, because earlier rows remain in
		// mList.
		if (mList.size() > 0) {
			rt_lists.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else {
			listView.setVisibility(View.GONE);
			rt_lists.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void onRefresh() {
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		pg = pg + 1;
		// The value passed is (pg - 1) * 20; with pg at 2, it is 20.
		getAllProjectData(pg * 20 - 20);
		onLoad();
	}

	protected void onLoad() {

		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void initProjectInfoList() {
		historinvis = false;
		mList = new ArrayList<Datainfo02>();
		InitProjectFView();
		topBar.setVisibility(View.GONE);
		initProjectListView(mList);
		// The first load passes pg - 1, which matches the (pg - 1) * 20 used by later pages only
		// while pg is 1.
		getAllProjectData(pg - 1);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		historinvis = true;
	}
}
