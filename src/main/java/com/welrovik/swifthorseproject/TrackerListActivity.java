/*
 * Shows the paged items of one tracker, whose id comes from the launching intent's "id" extra, 0
 * if absent. sendTrackerContent posts the login key, the tracker id, the page and a page size of
 * 20. trackerContent takes a parsed reply and onrror handles a failed one, and both switch between
 * the list, the empty view and the no-network view. Pull-to-refresh resets to page 1 and sets
 * refreshing so the next good reply replaces the rows, while load-more appends. Tapping a row
 * opens a detail page and, for logged-in users, records the visit in a per-user local table.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.adapter.SelectTrackerAdapter;
import com.welrovik.fragment.list.HistorInviteTendersFragment;
import com.welrovik.handler.SelectTrackerContentHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.SelectTrackerModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.List;

public class TrackerListActivity extends Activity implements AdapterView.OnItemClickListener,
        JListView.IJListViewListener {
    private String name;
    private TextView tv_back;
    private int id;
    private TextView tv_nodata;
    private RelativeLayout rl_nodata;
    private LinearLayout ll_index_no_nets;
    /**
     * Starts at 1; onLoadMore increments it before requesting, and a 200 reply overwrites it with
     * the server's current page.
     */
    private int page = 1;
    /**
     * Set by onRefresh and cleared by the next 200 reply, which then clears the list before adding
     * rows.
     */
    private Boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);
        System.out.println("进入list");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tracklist_activity);
        tv_nodata = (TextView) findViewById(R.id.tv_no_data);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_no_data);
        ll_index_no_nets = (LinearLayout) findViewById(R.id.ll_index_no_nets);
        // Tapping the no-network view retries the current page.
        ll_index_no_nets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTrackerContent(page);
            }
        });
        tv_back = (TextView) findViewById(R.id.tv_sds);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list and adapter must exist before the first request, since the reply writes into
        // them.
        initJList();
        sendTrackerContent(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private JListView mListView;
    private SelectTrackerAdapter adapter;
    private ArrayList<SelectTrackerModel> trackerContentList;

    public void initJList() {
        mListView = (JListView) findViewById(R.id.lv_genzong_list);
        // The adapter wraps this same list object, so later clear and addAll calls appear after
        // notifyDataSetChanged.
        trackerContentList = new ArrayList<SelectTrackerModel>();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setJListViewListener(this);
        adapter = new SelectTrackerAdapter(this, trackerContentList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long rowId) {
        // Position 0 is skipped and the rest are shifted by one: tapping position 1 opens
        // trackerContentList index 0.
        if (position != 0) {
            int i = position - 1;
            Intent intents;
            String catid = trackerContentList.get(i).getCatid();
            System.out.println("catid" + catid);
            // Rows whose catid is 项目 or VIP open CopyOfNewActivity with a JingxuanBean; every
            // other catid opens ZBInfoDetailActivity.
            if (catid.equals("项目") || catid.equals("VIP")) {
                intents = new Intent(this, CopyOfNewActivity.class);
                // 转换s数据类型
                JingxuanBean bbs = ToBean(trackerContentList.get(i));
                if (bbs == null) {
                    return;
                }
                intents.putExtra("data", bbs);
            } else {
                intents = new Intent(this, ZBInfoDetailActivity.class);
                intents.putExtra("area", trackerContentList.get(i)
                        .getArea());
                intents.putExtra("time", trackerContentList.get(i)
                        .getUptime());
                intents.putExtra("type", trackerContentList.get(i)
                        .getCatid());
                intents.putExtra("tittle", trackerContentList.get(i)
                        .getTitle());
                intents.putExtra("favoritesid",
                        trackerContentList.get(i).getId() + "");
            }
            // Both targets receive area, time, type, tittle and favoritesid; for
            // ZBInfoDetailActivity these overwrite the identical values put above.
            String zbid = trackerContentList.get(i).getId() + "";
            String zbarea = trackerContentList.get(i).getArea();
            String zbtype = trackerContentList.get(i).getCatid();
            String zbtittle = trackerContentList.get(i).getTitle();
            String zbtime = trackerContentList.get(i).getUptime();
            intents.putExtra("area", zbarea);
            intents.putExtra("time", zbtime);
            intents.putExtra("type", zbtype);
            intents.putExtra("tittle", zbtittle);
            intents.putExtra("favoritesid", zbid);
            startActivity(intents);

            //记录浏览
            if (!TextUtils.isEmpty(HttpMethodUtils.LOGIN_KEY)
                    && HistorInviteTendersFragment.historinvis) {
                // The time goes in first so both the update path and the insert path store it.
                ContentValues values = new ContentValues();
                values.put("zb_updatatime", System.currentTimeMillis());
                // The table name is zbtabs plus MainActivity.UserNameTables, so each user gets a
                // separate table; createDb is called before every lookup.
                MainActivity
                        .instance
                        .getInstanceHelper()
                        .createDb(
                                MainActivity.instance
                                        .getinstanceDatabase(),
                                "zbtabs"
                                        + MainActivity.UserNameTables
                        );
                boolean exists = MainActivity
                        .instance
                        .getInstanceHelper()
                        .getidExist(
                                "zbtabs"
                                        + MainActivity.UserNameTables,
                                "zb_guanzhu_id", zbid);
                // An id already present only has its zb_updatatime refreshed; a new id is inserted
                // with its title, type, area and time.
                if (exists) {
                    MainActivity
                            .instance
                            .getInstanceHelper()
                            .setUpdataTime(
                                    "zbtabs"
                                            + MainActivity.UserNameTables,
                                    values, "zb_guanzhu_id", zbid);
                } else {
                    values.put("zb_guanzhu_id", zbid);
                    values.put("zb_tittle", zbtittle);
                    values.put("zb_type", zbtype);
                    values.put("zb_area", zbarea);
                    values.put("zb_time", zbtime);
                    MainActivity
                            .instance
                            .getInstanceHelper()
                            .insertdb(
                                    "zbtabs"
                                            + MainActivity.UserNameTables,
                                    values
                            );
                }
            }
        }
    }

    /**
     * Builds the bean from the model's id, title, area, yz, jzjd, lb and uptime, with empty
     * strings in the other three slots.
     */
    private JingxuanBean ToBean(SelectTrackerModel items) {
        return new JingxuanBean(items.getId(), items.getTitle(),
                "", items.getArea(), items.getYz(), items.getJzjd(),
                items.getLb(), "", "", items.getUptime());
    }

    // 发送请求
    public void sendTrackerContent(int p) {
        // Sends the login key, the tracker id as dyId, the page as p and a fixed page size of 20
        // to wapview_v2.jsp.
        RequestParams params = new RequestParams();
        params.put("key", HttpMethodUtils.LOGIN_KEY);
        params.put("dyId", id + "");
        params.put("p", p + "");
        params.put("numPerPage", "20");
        AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
                "wapview_v2.jsp", new SelectTrackerContentHandler(this,
                ""), params);
        System.out.println("请求数据~~~~~~");
        connect.sendPostRequest();
    }

    // 接受数据
    public void trackerContent(HttpReceiveDataParam<List<SelectTrackerModel>> data) {
        // -1 shows a server error, 200 adds the rows, and 102 swaps the list for the empty view
        // unless earlier pages are loaded. Every reply stops the refresh and load-more indicators.
        onLoad();
        switch (data.getStatus()) {
            case HttpMethodUtils.TRACK_SERVER_ERROR:
                DialogManager.showTipMessage(this, "服务器错误");
                break;
            case 200:
                rl_nodata.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                ll_index_no_nets.setVisibility(View.GONE);
                // Only a refresh reply clears the old rows first; a load-more reply appends to
                // them.
                if (refreshing) {
                    trackerContentList.clear();
                    refreshing = false;
                }
                trackerContentList.addAll(data.getData());
                adapter.notifyDataSetChanged();
                // The server's current page replaces the local counter, so the next onLoadMore
                // asks for the page after it.
                page = data.getCrtpage();
                break;
            // Example: a first load with page 1 shows the empty view; a load-more with page now 2
            // keeps the list visible and only shows the toast.
            case HttpMethodUtils.TRACK_NO_ABOUT_DATA:
                DialogManager.showToast(this, "没有更多的数据了");
                // 加载更多时保留已加载的行
                rl_nodata.setVisibility(page > 1 ? View.GONE : View.VISIBLE);
                mListView.setVisibility(page > 1 ? View.VISIBLE : View.GONE);
                ll_index_no_nets.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Failure: the no-network view replaces both the list and the empty view; tapping it calls
     * sendTrackerContent with the current page.
     */
    public void onrror() {
        onLoad();
        ll_index_no_nets.setVisibility(View.VISIBLE);
        rl_nodata.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Stops both list indicators; trackerContent and onrror call it first on every outcome.
     */
    protected void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and flags the refresh so the matching reply replaces the list instead
        // of appending.
        refreshing = true;
        page = 1;
        sendTrackerContent(page);
    }

    @Override
    public void onLoadMore() {
        // Increments before sending: with page 3 loaded, the request asks for page 4.
        page++;
        sendTrackerContent(page);
    }
}
