/*
 * Shows the user's trackers in a swipe-menu list, fetched from track_list_v2.jsp with the login
 * key, and offers creating, opening and editing trackers. Each onStart rebinds the views, builds a
 * new adapter over the shared trackerList and sends the request. When the stored "islogin" value
 * is empty or missing, it also fills the list from a JSON cache. The network response arrives in
 * onResponseSuccess through a TrackerListHandler built on this fragment; a non-empty result
 * replaces the list, reports the count to TrackerActivity.instance and rewrites the cache that
 * getHuancunDatafrms reads. The host must be a TrackerActivity, since the adapter is built with a
 * cast of getActivity().
 */
package com.welrovik.fragment.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welrovik.adapter.MyTrackerAdapter;
import com.welrovik.handler.TrackerListHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.UserUtils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.LoginActivity;
import com.welrovik.swifthorseproject.NewTrackerActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.TrackerActivity;
import com.welrovik.swifthorseproject.TrackerListActivity;
import com.welrovik.tools.HttpMethodUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrackerFragment extends Fragment implements View.OnClickListener {

    public View view;
    private SharedPreferences serInfo;
    private SwipeMenuListView trackerJListView;
    public MyTrackerAdapter adapter;
    private boolean flagOne, flagTwo;
    private boolean trackbooleans;
    /**
     * Backing list of the adapter; it is only changed in place, by clear and addAll followed by
     * notifyDataSetChanged.
     */
    public List<TrackerModel> trackerList = new ArrayList<TrackerModel>();
    private SharedPreferences user_tracks, userInfo;
    /**
     * Size of the last successful network result; it is static, so it is shared across instances,
     * and loading from the cache does not update it.
     */
    public static int length;
    public TextView addcreateup, add_createdown, add_create_btn;
    /**
     * Static, so it holds the empty view of the most recently started instance.
     */
    public static RelativeLayout rl_nodata;

    public final int NEW_TRACKER_CODE = 33;// 请求码
    /**
     * Request code used when NewTrackerActivity is opened to edit a tracker.
     */
    public final int RESULT_CODE_MODYFY = 50;// 编辑跟踪器的请求码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.activity_manage_tracker, container, false);
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup runs on every start, not once, so returning to this screen sends a fresh request
        // and builds a new adapter.
        loadinitView();
    }

    // 实现初始化的内容
    private void loadinitView() {
        rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_tracker_nodata);
        trackerJListView = (SwipeMenuListView) view.findViewById(R.id.lv_tracker);
        addcreateup = (TextView) view.findViewById(R.id.add_create);
        add_createdown = (TextView) view.findViewById(R.id.add_genzongqi);
        add_create_btn = (TextView) view.findViewById(R.id.btn_create);
        add_create_btn.setOnClickListener(this);
        adapter = new MyTrackerAdapter((TrackerActivity) getActivity(), getActivity(), trackerList);
        trackerJListView.setAdapter(adapter);
        trackerJListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the end of trackerList, so a click on an index the list
                // no longer holds does nothing.
                if (null != trackerList && position < trackerList.size()) {
                    TrackerModel trackerModel = trackerList.get(position);
                    Intent intent = new Intent(getActivity(),
                            TrackerListActivity.class);
                    intent.putExtra("id", trackerModel.getId());
                    getActivity().startActivity(intent);
                }
            }
        });
        // The request is asynchronous, so the cached data loaded just below is shown until the
        // response arrives.
        sendRequest();
        SharedPreferences userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE); // 读取用户信息
        if (userInfo != null) { // 如果userInfo有数据
            // The cache is loaded only when "islogin" is empty or absent, because getString falls
            // back to "" when the key is missing.
            if ("".equals(userInfo.getString("islogin", ""))) { // 判断登录状态
                getHuancunDatafrms(); // 调取缓存数据
            }
        }
        // 创建侧滑的隐藏项目
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37))); // 设置颜色
                // The item width is converted from 90 dp, so the button keeps the same physical
                // size on any screen density.
                openItem.setWidth(dp2px(90)); // 设置宽度
                openItem.setTitle("编辑");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        trackerJListView.setMenuCreator(creator);
        // 点击某歌item之后响应的问题
        trackerJListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu has a single item, so index 0 is the edit action, and editing needs a
                // non-blank login key.
                switch (index) {
                    case 0:
                        if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY))
                            modifyTracker(position);
                        else
                            DialogManager.showTipMessage(getActivity(), "跟踪器需要登录更能使用!");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 联网发送
    public void sendRequest() {
        // 设置请求参数
        RequestParams param = new RequestParams();
        // Sends whatever login key HttpMethodUtils holds at call time.
        param.put("key", HttpMethodUtils.LOGIN_KEY);
        // 发送请求
        AsyncHttpRequestConnect coon = new AsyncHttpRequestConnect("track_list_v2.jsp",
                new TrackerListHandler(this), param);
        coon.sendPostRequest();
    }

    // dp 转 px
    private int dp2px(int dp) {
        // applyDimension multiplies by the display density and the cast truncates, so 90 dp at
        // density 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // 编辑跟踪器
    public void modifyTracker(int position) {
        Intent intent = new Intent(getActivity(), NewTrackerActivity.class);
        // Passes the tracker at the swiped position plus a "revise" extra, and starts the activity
        // with request code 50.
        intent.putExtra("trackerModel", trackerList.get(position));
        intent.putExtra("revise", "lgs");
        startActivityForResult(intent, RESULT_CODE_MODYFY);
    }

    public void onResponseSuccess(HttpReceiveDataParam<List<TrackerModel>> result) {
        // Status 200 shows either the empty prompt or the list; -1 shows the login prompt; any
        // other status changes nothing.
        switch (result.getStatus()) {
            case 200:// 成功
                System.out.println("成功 ~~~！！！！");
                length = result.getData().size();
                // With zero trackers, only the empty view and its create prompt are shown, and
                // trackerList is left as it was.
                if (length == 0) {
                    trackerJListView.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                    add_createdown.setVisibility(View.VISIBLE);
                    rl_nodata.setVisibility(View.VISIBLE);
                    addcreateup.setText("您还没有跟踪器哦!");
                    add_createdown.setText("快去新建吧");
                    add_create_btn.setText("新建");
                } else {
                    trackerList.clear();
                    trackerJListView.setVisibility(View.VISIBLE);
                    rl_nodata.setVisibility(View.GONE);
                    trackerList.addAll(result.getData()); // 更新数据
                    adapter.notifyDataSetChanged(); // 通知数据改变
                    // The count goes to TrackerActivity.instance. The whole result, status
                    // included, is then saved as JSON for getHuancunDatafrms to read later.
                    TrackerActivity.instance.trackframgspopowind(length);
                    // 创建Gson
                    Gson gson = new Gson();
                    UserUtils.saveUserInfotracks(gson.toJson(result),
                            TrackerActivity.instance); // 保存跟踪器内容
                }
                break;
            case -1:// 用户未登录
                trackerJListView.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                add_createdown.setVisibility(View.GONE);
                addcreateup.setText("踪器器需要登录才能使用");
                add_create_btn.setText("立即登录");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Whatever text the button shows, the action is chosen by the login key at click time: an
        // empty key opens login, and otherwise a new tracker is created.
        if (TextUtils.isEmpty(HttpMethodUtils.LOGIN_KEY)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), NewTrackerActivity.class);
            getActivity().startActivity(intent);
        }
    }

    // 获取缓存内容
    // 跟踪缓存的内容
    public void getHuancunDatafrms() {
        // The cached JSON is parsed with a TypeToken so the generic list type is kept. Gson yields
        // null for a null or empty string, and in that case nothing on screen changes.
        System.out.println("进入缓存数据");
        // 创建Gson
        Gson gson = new Gson();
        // 转化为对象
        HttpReceiveDataParam<List<TrackerModel>> trackerModels = gson.fromJson(
                UserUtils.getUserInfotracksdown(TrackerActivity.instance),
                new TypeToken<HttpReceiveDataParam<List<TrackerModel>>>() {
                }.getType());
        // 进行相应的赋值
        if (trackerModels != null) {
            // This local length shadows the static field, which keeps only the network count.
            int length = trackerModels.getData().size();
            if (length == 0) {
                trackerJListView.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                add_createdown.setVisibility(View.VISIBLE);
                rl_nodata.setVisibility(View.VISIBLE);
                addcreateup.setText("您还没有跟踪器哦!");
                add_createdown.setText("快去新建吧");
                add_create_btn.setText("新建");
            } else {
                // Gives the same display as a non-empty network result but does not report the
                // count to the activity. The parsed result is then serialised again and saved back
                // to the cache.
                trackerList.clear();
                trackerJListView.setVisibility(View.VISIBLE);
                rl_nodata.setVisibility(View.GONE);
                trackerList.addAll(trackerModels.getData()); // 更新数据
                adapter.notifyDataSetChanged(); // 通知数据改变
                // 将gson 对象转化为String
                UserUtils.saveUserInfotracks(gson.toJson(trackerModels),
                        TrackerActivity.instance);
            }
        }
    }
}
