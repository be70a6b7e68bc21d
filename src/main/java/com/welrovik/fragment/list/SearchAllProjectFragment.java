/*
 * Runs a remote project search and lists the results, with filters for type, time and area chosen
 * from pop-up windows. Every query goes through searchAllProjectData, which posts to search_v2.jsp
 * with an IndexSearchProjectHandler built on this fragment; results come back in
 * onSearchResponseSuccess and failures in onError. The inherited fields pg, search, type, time and
 * area hold the current query. Choosing a filter or refreshing resets pg to 1, and loading more
 * increments it. The response handler replaces the list for page 1 and appends to it for later
 * pages.
 */
package com.welrovik.fragment.list;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.IndexSearchProjectHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.Utils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertpopWindow;
import com.welrovik.ui.DropDownWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchAllProjectFragment extends BaseIndexFragment implements View.OnClickListener, DropDownWindow.OnAreaWindowItemClickListener, AlertpopWindow.OnWindowItemClickListener {
    /**
     * 加载所有数据
     */
    private void searchAllProjectData(int pg, String search, String type, String time, String area, Boolean flag) {
        // 设置请求参数
        RequestParams param = new RequestParams();
        // Builds the form parameters from the arguments and sends the request asynchronously; flag
        // only decides whether a progress dialog is shown first. pg + "" is never blank, so the
        // page number is always sent.
        if (StringUtils.isNotBlank(pg + "")) {
            param.add("pg", pg + "");
        }
        // The query text q is left out when search is null.
        if (search != null) {
            param.put("q", search);// 搜索的情况
        }
        // Joined with "", a null filter is sent as the text "null".
        param.put("p_tflt", time + "");
        param.put("p_state", type + "");
        param.put("p_area", area + "");
        if (flag) {
            ShowProgress();
        }
        // 发送请求
        AsyncHttpRequestConnect conn = new AsyncHttpRequestConnect("search_v2.jsp", new IndexSearchProjectHandler(this), param);
        conn.sendPostRequest();
    }

    @Override
    public void onRefresh() {
        isRefesh = true;
        // Resets the page to 1, the stored filters to "-1" and the button labels to their
        // defaults. This request itself sends empty filters, while a later onLoadMore sends the
        // stored "-1" values.
        pg = 1;
        area = "-1";
        type = "-1";
        time = "-1";
        areaBtn.setText("地区");
        timeBtn.setText("时间");
        typeBtn.setText("类型");
        searchAllProjectData(pg, search, "", "", "", false);
    }

    @Override
    public void onLoadMore() {
        isRefesh = false;
        // The page is incremented before the request, so with pg at 2 this asks for page 3, using
        // the filters stored from the last choice.
        pg++;
        searchAllProjectData(pg, search, type, time, area, false);
    }

    protected void onLoad() {
        // Ends both the refresh and the load-more animation; it runs on every handled response and
        // on errors, so neither indicator stays on.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void initProjectInfoList() {
        InitProjectFView();// 初始化父类
        window.initAlertpopWindow(view.findViewById(R.id.index_action_bar), AllProjectFragment.TYPE_CODE, StaticUtil.TYPE_ITEM, 2);// 初始化window
        window.setOnWindowItemClickListener(this);// 设置监听
        window2.initAlertpopWindow(view.findViewById(R.id.index_action_bar), AllProjectFragment.TIME_CODE, StaticUtil.DATE_ITEM, 2);// 初始化window
        window2.setOnWindowItemClickListener(this);// 设置监听
        ll_nowifi.setOnClickListener(this);// 无网络

        cityWindow.InitDropDownWindow(topBar);// 初始化地区选择
        cityWindow.setOnWindowItemClickListener(this);// 设置监听
        rl_typeBtn.setOnClickListener(this);
        rl_timeBtn.setOnClickListener(this);
        rl_areaBtn.setOnClickListener(this);

        // The search text comes from the host activity's intent extra "search" and is reused
        // unchanged for every later request.
        search = getActivity().getIntent().getStringExtra("search");// 搜索内容
        mList = new ArrayList<Datainfo02>();
        initProjectListView(mList);// 初始化listView组件
        // The first request uses whatever pg and filters the inherited fields hold at this point,
        // and shows a progress dialog.
        searchAllProjectData(pg, search, type, time, area, true);// 联网获取数据
    }

    /**
     * 搜索结果返回处理
     */
    @Override
    public synchronized void onSearchResponseSuccess(HttpReceiveDataParam<List<Datainfo02>> result, BaseIndexFragment fragment) {
        super.onSearchResponseSuccess(result, fragment);
        HideProgress();
        // Responses are ignored here unless the handler passed a SearchAllProjectFragment.
        // Statuses other than 1, 2, 100 and 200 only stop the list animations.
        if (fragment instanceof SearchAllProjectFragment) {
            onLoad();
            switch (result.getStatus()) {
                case 1:
                    DialogManager.showTipMessage(getActivity(), "搜索出错");
                    break;
                case 2:
                    DialogManager.showTipMessage(getActivity(), "其他错误");
                    break;
                // Status 100 on page 1 shows the empty view and drops any rows still listed; a
                // later page leaves the rows already shown.
                case 100:// 数据为空
                    if (pg == 1) {
                        ShowNodata(true);
                        if (mList.size() > 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 200:
                    System.out.println(result.getData().size());
                    // A page with fewer than 20 rows is taken as the last one and disables pulling
                    // for more: 15 rows disables it, 20 rows keeps it on.
                    if (result.getData().size() < 20) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    DialogManager.showTipMessage(getActivity(), "查询成功");
                    // Page 1 replaces the whole list and scrolls to the top; later pages append to
                    // it.
                    if (pg == 1) {
                        mList.clear();
                        mList.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                    } else if (pg != 1) {
                        mList.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area:
                // Each filter button closes the other two pop-ups before opening its own.
                if (window != null && window.isShowing()) {
                    window.popDismiss();
                }
                if (window2 != null && window2.isShowing()) {
                    window2.popDismiss();
                }
                cityWindow.popUP();
                break;
            case R.id.rl_type:
                if (window2 != null && window2.isShowing()) {
                    window2.popDismiss();
                }
                if (cityWindow != null && cityWindow.isShowing()) {
                    cityWindow.dismiss();
                }
                window.popUP();
                break;
            case R.id.rl_time:
                if (window != null && window.isShowing()) {
                    window.popDismiss();
                }
                if (cityWindow != null && cityWindow.isShowing()) {
                    cityWindow.dismiss();
                }
                window2.popUP();
                break;
            case R.id.ll_index_no_net:
                // The no-network view hides itself and retries the current page with the current
                // filters.
                ll_nowifi.setVisibility(View.GONE);
                searchAllProjectData(pg, search, type, time, area, true);
                break;
        }
    }

    @Override
    public void onWindowItemClick(int windowtype, int itemCode, String itemName, int position) {
        // Any selection resets to page 1, but only time and type selections send a new request.
        pg = 1;
        switch (windowtype) {
            case AllProjectFragment.TIME_CODE:// 时间
                timeBtn.setText(Utils.getText(itemName));
                time = itemCode + "";
                searchAllProjectData(pg, search, type, time, area, true);
                break;
            case AllProjectFragment.TYPE_CODE:// 类型
                typeBtn.setText(Utils.getText(itemName));
                type = itemCode + "";
                searchAllProjectData(pg, search, type, time, area, true);
                break;
            default:
                break;
        }
        // Both filter pop-ups are closed after any selection, whichever one was used.
        window.popDismiss();
        window2.popDismiss();
    }

    @Override
    public void onAreaWindowItemClick(LocationData result, LocationData upper) {
        // "全国" empties the area, for this request and the later pages.
        if (upper.getName().equals("全国")) {
            area = "";
            pg = 1;
            areaBtn.setText("全国");
            cityWindow.popDismiss();
            searchAllProjectData(pg, search, type, time, "", true);
        } else {
            shi = result.getName();
            sheng = upper.getName();
            // A "全部市县" entry selects the whole province: the parent id becomes the area and the
            // province name is shown. Otherwise the city's own id and name are used.
            if (shi.endsWith("全部市县")) {
                areaBtn.setText(Utils.getText(sheng));
                area = result.getParentId() + "";
            } else {
                areaBtn.setText(Utils.getText(shi));
                area = result.getId() + "";
            }
            pg = 1;
            cityWindow.popDismiss();
            searchAllProjectData(pg, search, type, time, area, true);
        }
    }

    @Override
    public void onError(Exception e) {
        // The list animations are stopped before the parent's error handling runs.
        onLoad();
        super.onError(e);
    }
}
