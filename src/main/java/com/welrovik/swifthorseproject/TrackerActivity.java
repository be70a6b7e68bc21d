/*
 * Hosts a screen that swaps between a tracker fragment and a monitor fragment inside one
 * container, driven by a radio group. initView wires the views, shows any "show_info" message,
 * then calls loadFragments, which adds both fragments, shows the tracker one first and installs
 * the tab listener. That listener also sets the static newbuilt flag, which the add button reads
 * to open either the new-tracker page or the new-monitor page; users who are not logged in go to
 * login instead. Two first-use dialogs are each shown once, guarded by boolean flags in the
 * "user_tracks" preferences, and the static instance field lets other code reach the live
 * activity.
 */
package com.welrovik.swifthorseproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welrovik.activity.AbstractActivity;
import com.welrovik.adapter.MyTrackerAdapter;
import com.welrovik.fragment.list.HelperMonitorFragment;
import com.welrovik.fragment.list.TrackerFragment;
import com.welrovik.helper.DialogManager;
import com.welrovik.model.TrackerModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.welrovik.tools.TrackFragmentDialog;
import com.welrovik.ui.AlertFilterWindow;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户所有跟踪功能
 *
 */
public class TrackerActivity extends AbstractActivity implements
        View.OnClickListener {
    /**
     * Set to the current activity in initView; Mongolialayerpopw reads its preferences through it.
     */
    public static TrackerActivity instance = null;
    public static final int RESULT_CODE_LOGIN_T = 20;
    public static final int RESULT_CODE_LOGIN_INDEX = 0x50;
    public static final int RESULT_CODE_REGIST_T = 30;
    private SwipeMenuListView trackerJListView;
    private MyTrackerAdapter adapter;
    private TextView tv_goback;
    private EditText trackerPhoneEt;
    private EditText trackerMailEt;
    private TextView dateChoseTv;
    private TextView dateChoseTv2;
    private TextView noPhoneTv;
    private RequestQueue queque;
    private ArrayList<TrackerModel> trackerList;
    private boolean flgs = false;
    private TextView iv_callTextView;
    // 我的收藏条，我的跟踪条
    private RelativeLayout my_tracker, my_collect, rl_genjin, rl_zhongbiao;
    // 当前选中的标记
    public ImageView tracker_icon_jingpin, tracker_icon_zbjk;

    private TextView tv_imagebtn;
    // 标题
    private TextView tv_change_tracker;
    private TextView tv_goback2;
    private FragmentManager fm;
    /**
     * 跟踪界面
     */
    private TrackerFragment ft;
    /**
     * 中标监控的界面
     */
    private HelperMonitorFragment hf;
    public final int NEW_TRACKER_CODE = 33;
    public final int RESULT_CODE_MODYFY = 50;
    public LinearLayout llt;
    /**
     * Static, so it keeps its value across instances; true while the tracker tab is selected and
     * false on the monitor tab, and onClick uses it to choose which creation page to open.
     */
    public static boolean newbuilt = true;
    public RadioButton rbsupervisory2, rbfollow2, rbfollow, rbsupervisory;
    private Fragment[] fragments;
    // 是否是第一次添加跟踪,是否是第一次添加中标监控
    private boolean trackbooleans, helperbooleans;
    // 一共多少跟踪器
    private int length;
    // 筛选的windows
    private AlertFilterWindow window;

    /**
     * user_tracks is opened lazily by the two popup methods and holds their shown-once flags;
     * userInfo is opened in loadFragments.
     */
    private SharedPreferences user_tracks, userInfo;
    private RelativeLayout rl_nodata;

    /**
     * Creates the monitor fragment on first call. If this runs before loadFragments, hf is no
     * longer null there, so the fragment transactions and the tab listener are not set up.
     */
    public HelperMonitorFragment getHelper() {
        if (hf == null) {
            hf = new HelperMonitorFragment();
        }
        return hf;
    }

    /**
     * Creates the tracker fragment on first call; loadFragments reuses whatever instance this has
     * already made.
     */
    public TrackerFragment gettrackfragment() {
        if (ft == null) {
            ft = new TrackerFragment();
        }
        return ft;
    }

    private TextView tvaddtv;
    private Context mContext;

    public TrackerActivity() {
        super();
    }

    @Override
    public void beforeSetContentView() {

    }

    @Override
    public void afterSetContentView() {
        initView();
    }

    public void setTabLinearlayout(LinearLayout tabLinearLayout) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_more;
    }

    /**
     * Returns false without calling super, so the activity's own key handling is skipped and no
     * key press is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Sets instance first, so code running during the rest of setup already sees this activity;
     * clicks on the registered views all go to onClick.
     */
    private void initView() {
        instance = this;
        llt = (LinearLayout) findViewById(R.id.llts);
        iv_callTextView = (TextView) findViewById(R.id.soft_imagebtn);
        iv_callTextView.setOnClickListener(this);
        tv_imagebtn = (TextView) findViewById(R.id.helper_soft_imagebtn);
        tv_imagebtn.setOnClickListener(this);

        // 中标监控条
        rl_zhongbiao = (RelativeLayout) findViewById(R.id.rl_zhongbiao);
        rl_zhongbiao.setOnClickListener(this);
        // 我的收藏
        my_collect = (RelativeLayout) findViewById(R.id.my_collect);
        tracker_icon_jingpin = (ImageView) findViewById(R.id.tracker_icon_jingpin);
        tracker_icon_zbjk = (ImageView) findViewById(R.id.tracker_icon_zbjk);
        // 我的跟踪
        my_tracker = (RelativeLayout) findViewById(R.id.my_tracker);
        rl_genjin = (RelativeLayout) findViewById(R.id.rl_genjin);
        rl_genjin.setOnClickListener(this);
        my_tracker.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        loadData();
        loadFragments();
    }

    /**
     * 处理一些加载的数据
     */
    private void loadData() {
        // 初始化头部筛选
        window = new AlertFilterWindow(this);
        // The alert is shown only when the launching intent carries a show_info string.
        String showInfo = getIntent().getStringExtra("show_info");
        if (showInfo != null) {
            DialogManager.showAlertDialog(this, "提示", showInfo);
        }
    }

    private void loadFragments() {
        RadioGroup rbp = (RadioGroup) findViewById(R.id.helper_radio_group);
        rbfollow2 = (RadioButton) findViewById(R.id.rg_rb_follow);
        rbsupervisory2 = (RadioButton) findViewById(R.id.rg_rb_supervisory);

        userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        rbfollow2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TrackerFragment.length is a static count; the first-use popup is considered only
                // when at least one tracker exists.
                int k = TrackerFragment.length;
                if (k > 0) {
                    trackframgspopowind(k);
                }
            }
        });
        // 监控监控弹出层
        rbsupervisory2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is considered only when the monitor fragment already holds rows; it
                // relies on hf having been created further down in this method before any click
                // arrives.
                if (hf.mList01 != null && hf.mList01.size() > 0) {
                    Mongolialayerpopw();
                }

            }
        });
        if (ft == null) {
            ft = new TrackerFragment();
        }
        // Everything below runs only when the monitor fragment has not been created yet, which is
        // the case on first setup.
        if (hf == null) {
            if (hf == null) {
                hf = new HelperMonitorFragment();
            }
            // Index 0 is the tracker fragment and index 1 the monitor fragment; the tab listener
            // below relies on that order.
            fragments = new Fragment[]{ft, hf};
            fm = getSupportFragmentManager();
            // 开始的时候显示的是事件跟踪
            fm.beginTransaction().add(R.id.helper_fragment, fragments[1])
                    .hide(fragments[1]).commit();
            // Two separate transactions: the monitor fragment is committed hidden before the
            // tracker one is added visible, so both live in the same container and later tab
            // changes only hide and show.
            fm.beginTransaction().add(R.id.helper_fragment, fragments[0])
                    .show(fragments[0]).commit();
            rbp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each branch adds its fragment if it is not yet added, hides the other one,
                    // then shows its own in a further transaction, so switching never removes a
                    // fragment and both keep their state.
                    if (checkedId == rbfollow2.getId()) {
                        if (!fragments[0].isAdded()) {
                            fm.beginTransaction()
                                    .add(R.id.helper_fragment, fragments[0])
                                    .show(fragments[0]).commit();
                        }
                        if (fragments[1].isAdded()) {
                            fm.beginTransaction().hide(fragments[1]).commit();
                        }
                        fm.beginTransaction().show(fragments[0]).commit();

                        newbuilt = true;
                    } else if (checkedId == rbsupervisory2.getId()) {
                        // 如果是未登录状态，显示未登录页面
                        if (!StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
                            // Not logged in: the monitor fragment's icon and texts become a login
                            // prompt and its lower text is hidden, before the fragment is shown.
                            hf.iv_icon
                                    .setImageResource(R.drawable.iv_tracker_nodataaa);
                            hf.monitor_up.setText("中标监控需要登录才能使用");
                            hf.btn_creates.setText("立即登录");
                            hf.monitor_down.setVisibility(View.GONE);
                        }
                        if (!fragments[1].isAdded()) {
                            fm.beginTransaction()
                                    .add(R.id.helper_fragment, fragments[1])
                                    .show(fragments[1]).commit();
                        }
                        if (fragments[0].isAdded()) {
                            fm.beginTransaction().hide(fragments[0]).commit();
                        }
                        fm.beginTransaction().show(fragments[1]).commit();
                        // Makes the add button open the monitor creation page.
                        newbuilt = false;
                    }
                }
            });
        }
    }

    /**
     * 初次加载我的跟踪列表时的弹出层
     */
    public void trackframgspopowind(int lengs) {
        // 定义一个弹出来的popwindow
        if (lengs > 0 && MainActivity.instance.pageIndex == StaticUtil.TRACKER_PAGE
                && rbfollow2.isChecked()) {
            // Preferences are opened only when trackers exist, the main page is on the tracker
            // page and the tracker tab is checked; once user_tracks is set, by this method or by
            // Mongolialayerpopw, these checks no longer gate the code below.
            if (user_tracks == null) {
                user_tracks = getSharedPreferences("user_tracks",
                        MODE_PRIVATE);
            }
        }
        if (user_tracks != null) {
            // Reads the shown flag and stores true at once, so the dialog appears at most once: a
            // first call with lengs 3 reads false, stores true and shows it; later calls read true
            // and show nothing.
            helperbooleans = user_tracks.getBoolean("isfristfiles", false);
            user_tracks.edit().putBoolean("isfristfiles", true).commit();
            // The dialog is kept in StaticUtil.dialogs and attached to the main activity's rlt
            // layout.
            if (!helperbooleans && lengs > 0) {
                // 初次加载时显示
                StaticUtil.dialogs = new TrackFragmentDialog(this,
                        MainActivity.instance.rlt,null);
            }
        }
    }

    /**
     * 中标监控初次加载的popwindows
     */
    public void Mongolialayerpopw() {
        // Opened through the static instance rather than this object; after this step user_tracks
        // is not null.
        if (user_tracks == null) {
            user_tracks = instance.getSharedPreferences("user_tracks",
                    MODE_PRIVATE);
        }

        // Only on the main tracker page with the monitor tab checked; the flag is read and then
        // set true, so the monitor dialog shows at most once.
        if (user_tracks != null && MainActivity.instance.pageIndex == StaticUtil.TRACKER_PAGE
                && rbsupervisory2.isChecked()) {
            trackbooleans = user_tracks.getBoolean("ishelpermointor", false);
            user_tracks.edit().putBoolean("ishelpermointor", true).commit();
            if (!trackbooleans) {
                // Unlike the tracker popup, this dialog is not stored in StaticUtil.dialogs; the
                // string argument is passed as it stands.
                new TrackFragmentDialog(instance, MainActivity.instance.rlt,"holpers");

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from the other views registered in initView fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.helper_soft_imagebtn:
                // 添加跟踪
                if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
                    if (newbuilt) {
                        // At most 10 trackers: with 9 the new-tracker page opens, with 10 a toast
                        // refuses.
                        if (TrackerFragment.length < 10) {
                            // 跳转到添加跟踪页面
                            Intent intent = new Intent(this,
                                    NewTrackerActivity.class);
                            startActivityForResult(intent, NEW_TRACKER_CODE);
                        } else {
                            Toast.makeText(this, "最多只能创建10个跟踪器", Toast.LENGTH_SHORT).show();
                        }
                    } else {//跳转至监控创建的页面
                        Intent intent = new Intent(getApplicationContext(),
                                NewSupervisory.class);
                        System.out.println("进入 ");
                        // Started through the parent activity, so the result for RESULT_CODE_MONI
                        // is delivered to the parent rather than to this activity's
                        // onActivityResult.
                        getParent().startActivityForResult(intent, HelperMonitorFragment.RESULT_CODE_MONI);
                    }
                } else {
                    // Not logged in: opens the login page without a request code, so nothing here
                    // waits for its result.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 用户删除收藏
     */
    public void TrackDeleteCollect(int status) {
        // Forwards the status to the monitor fragment; hf must already exist.
        hf.deleteCollect(status);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onResult(int requestCode, int resultCode, Intent data) {
        // Reloads the monitor list only for the monitor request code paired with result code
        // 12345; any other pair is ignored.
        if (requestCode == HelperMonitorFragment.RESULT_CODE_MONI && resultCode == 12345) {
            hf.backloaddata();
        }
    }
}
