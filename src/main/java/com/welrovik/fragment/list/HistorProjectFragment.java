/*
 * Shows a pageable list of rows read from a local database table whose name is "searchproject"
 * plus the current user's table suffix. onActivityCreated builds the backing list, binds the views
 * and adapter, then loads the first page. Each pull-to-load-more appends the next 20 rows. The
 * shared list mList feeds both the adapter and the item click handler, which opens
 * CopyOfNewActivity with the clicked row. Pulling to refresh only ends the refresh animation and
 * reloads nothing.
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
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

public class HistorProjectFragment extends Fragment implements JListView.IJListViewListener{
    private View view;
    private JListView listview;
    private List<JingxuanBean> mList, mListcopy;
    private JingpinAdapter listadapter;
    /**
     * Number of the next page to load, starting at 1; initProjectInfoList turns it into a row
     * offset and then increments it.
     */
    private int pg = 1;
    private Cursor cursor;
    private RelativeLayout llnet;
    private JingxuanBean jb;
    private ImageView images;
    private TextView texts;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.historyproject, null);
        return view;
    }

    /**
     * Takes a row offset, not a page number, and appends up to 20 rows from that offset to mList.
     * A failure part way through keeps the rows already added, and the cursor is closed in every
     * case.
     */
    private void getAllProjectData(int pg) {
        try {
            cursor = MainActivity.instance.getInstanceHelper().getPagedata("searchproject" + MainActivity.UserNameTables, pg, 20);
            while (cursor.moveToNext()) {
                jb = new JingxuanBean();
                jb.setContentId(cursor.getString(cursor.getColumnIndex("pjguanzhu_id")));
                jb.setJzjd(cursor.getString(cursor.getColumnIndex("pj_tv_jzj")));
                jb.setLb(cursor.getString(cursor.getColumnIndex("pj_tv_type")));
                jb.setDqname(cursor.getString(cursor.getColumnIndex("pj_area_name")));
                jb.setYz(cursor.getString(cursor.getColumnIndex("pj_tv_yz")));
                jb.setUpdatetime(cursor.getString(cursor.getColumnIndex("pj_tv_time")));
                jb.setTitle(cursor.getString(cursor.getColumnIndex("pj_title")));
                mList.add(jb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Visibility follows the total list size, so once any page has produced rows, an empty
        // later page keeps the list shown.
        if (mList.size() <= 0) {
            llnet.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            llnet.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            listadapter.notifyDataSetChanged();
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CopyOfNewActivity.class);
                // The clicked position is shifted down by one before indexing mList, so position 1
                // opens the first row.
                JingxuanBean data = mList.get(position - 1);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化分页
     */
    public void initProjectInfoList() {
        // Converts the page number to an offset: page 1 reads from 0 and page 3 from 40.
        getAllProjectData((pg - 1) * 20);
        pg++;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList = new ArrayList<>();
        // initview has to run before the adapter is set, because it is what assigns listview.
        initview();
        listadapter = new JingpinAdapter(mList, getActivity());
        listview.setAdapter(listadapter);
        initProjectInfoList();
    }

    private void initview() {
        listview= (JListView) view.findViewById(R.id.lv_jlistview);
        llnet=(RelativeLayout) view.findViewById(R.id.ll_no_hj_net);
        images= (ImageView) view.findViewById(R.id.add_monitor_ups);
        listview.setPullLoadEnable(true);
        listview.setJListViewListener(this);
    }

    @Override
    public void onRefresh() {
        listview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The load runs synchronously, so the load animation stops only after the new rows are
        // already appended.
        initProjectInfoList();
        listview.stopLoadMore();
    }
}
