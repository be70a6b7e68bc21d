/*
 * Shows the user's saved platform collection entries from a local table named "treetopcollect"
 * plus MainActivity.UserNameTables, filling mList one page at a time. initProjectInfoList builds
 * the list and calls loadPage, which counts back from the table's row count to pick a start and
 * hands it to getAllProjectData. That method reads the page's rows last to first, appends them,
 * and then shows either the list or an empty-state view. onLoadMore advances pg, and onResume
 * resets pg, flg and pgs and reloads when StaticUtil.isLoaderTree is set.
 */
package com.welrovik.fragment.list;

import android.database.Cursor;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrovik.adapter.JingxuanBean;
import com.welrovik.http.Datainfo02;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树顶  平台收藏
 */
public class CollectionTreetopFragment extends BaseIndexFragment implements JListView.IJListViewListener
{
	private View							view;
	private Cursor							cursor;
	private int								count;
	private int								pg			= 1;
	List<Datainfo02>						mList;
	private List<JingxuanBean>				mListcopy;

	private RelativeLayout					llnet;
	private JingxuanBean					jb;

	boolean									flg			= true;
	/**
	 * Row count for the next read; it drops below 20 only for the final, partial page.
	 */
	int										pgs			= 20;

	private void getAllProjectData(int pg, int pgs)
	{
		try
		{
				cursor = MainActivity.instance.getInstanceHelper().getPageByidLimit("treetopcollect"+MainActivity.UserNameTables, pg, pgs);
				// 从最后一条往前读取
				cursor.moveToLast();
				// The cursor is never set to null inside the loop, so the position check below is
				// what ends it.
				while (cursor != null)
				{
					Datainfo02 datainfo02 = new Datainfo02();
					datainfo02.setId(cursor.getString(cursor.getColumnIndex("tp_collect_id")));
					datainfo02.setTitle(cursor.getString(cursor.getColumnIndex("tp_collect_title")));
					datainfo02.setArea(cursor.getString(cursor.getColumnIndex("tp_collect_area")));
					datainfo02.setUptime(cursor.getString(cursor.getColumnIndex("tp_collect_time")));
					datainfo02.setCatid(cursor.getString(cursor.getColumnIndex("tp_collect_type")));
					mList.add(datainfo02);
					if (cursor.getPosition() <= 0)
						break;
					cursor.moveToPrevious();
				}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		if (mList.size() > 0)
		{
			rt_lists.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else
		{
			colleims.setImageResource(R.drawable.icon_no_collects);
			listView.setVisibility(View.GONE);
			tvs_hos.setText("您还没有收藏过哦");
			tv_hos.setText("快去收藏吧!");
			tv_hos.setVisibility(View.VISIBLE);
			rt_lists.setVisibility(View.VISIBLE);
			
		}
	}

	public void loadPage()
	{
		try
		{
			// If the count query throws, count keeps its last value, which is 0 on the first load.
			count=MainActivity.instance.getInstanceHelper().getAlldataCount("treetopcollect"+MainActivity.UserNameTables);
		  System.out.println(count+"");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// flg turns false once the start reaches the first row, so later load-more calls read
		// nothing more.
		if (count >= 0 && flg)
		{
			// With count 45: pg 1 gives start 25, and pg 2 gives start 5. At pg 3, c is -15, so
			// pgs becomes 5, the start becomes 0 and flg stops further pages.
			int c = count - pg * 20;
			if (c <= 0)
			{
				pgs = c + 20;
				c = 0;
				flg = false;
			}
			getAllProjectData(c, pgs);
		}
	}

	@Override
	public void initProjectInfoList()
	{
		mList = new ArrayList<Datainfo02>();
		InitProjectFView();
		initProjectListView(mList);
		topBar.setVisibility(View.GONE);
		loadPage();
	}

	@Override
	public void onRefresh()
	{
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore()
	{
		pg = pg + 1;
		loadPage();
		listView.stopLoadMore();
	} 

	@Override
	public void onResume()
	{
		super.onResume();
		if (StaticUtil.isLoaderTree) {
			// The list, page number, end flag and page size must all reset together, or the reload
			// would continue from the old page.
			mList.clear();
			pg = 1;
			flg = true;
			pgs = 20;
			loadPage();
			StaticUtil.isLoaderTree = false;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The top bar is hidden in initProjectInfoList, so it is restored here when the view goes
		// away.
		topBar.setVisibility(View.VISIBLE);
	}
}
