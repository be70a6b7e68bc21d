/*
 * Exercises the tracker tab: the tracker list and its one-time guide, creating and editing
 * trackers in NewTrackerActivity, paging tracker results, the subscription handlers, and
 * server-side limits. Each test registers a fresh member through member, which goes through the
 * server's SMS registration and login and returns a session key. Trackers are seeded by posting
 * track_action.jsp with that key before startMain, so the tab lists them when it opens. Form
 * helpers drive the keyword grid (whose last cell opens the add dialog) and the choice popups, and
 * submit waits for the form to finish after a successful reply.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.welrovik.AppTestBase;
import com.welrovik.fragment.list.TrackerFragment;
import com.welrovik.handler.MailDYHandler;
import com.welrovik.handler.PhoneDYHandler;
import com.welrovik.handler.SmsMailDYHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.SmsMailDYModel;
import com.welrovik.model.TrackerModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.JListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TrackersTest extends AppTestBase {
    /**
     * Incremented by every member call and never reset, so each registration in a run gets a
     * different phone and user name.
     */
    private static int phones;

    // ------------------------------------------------------------ my trackers

    @Test
    public void myTrackersListsRowsAndShowsTheGuideOnce() throws Exception {
        // The seeded tracker is listed as "title | keyword1    keyword2".
        String key = member("list");
        post("track_action.jsp", "key", key, "title", "道路跟踪", "keyword1", "道路", "keyword2", "桥梁", "areaids", "0",
                "infotypes", "", "field", "0");
        TrackerFragment f = openTrackerTab(startMain());
        String rows = visibleTexts(f.view);
        assertTrue(rows, rows.contains("道路跟踪 | 道路    桥梁"));
        // The first list load sets StaticUtil.dialogs and shows it as a popup. Keeping the
        // reference lets the test check after a second request that no new guide was created, and
        // that the `isfristfiles` preference in `user_tracks` was stored as true.
        Object guide = StaticUtil.dialogs;
        assertNotNull("first list shows the guide", guide);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        StaticUtil.dialogs.dismisspopup();
        TrackerActivity.instance.findViewById(R.id.rg_rb_follow).performClick();
        f.sendRequest();
        idle();
        assertSame("the guide shows once", guide, StaticUtil.dialogs);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_tracks", 0)
                .getBoolean("isfristfiles", false));
    }

    @Test
    public void visitorIsOfferedLogin() {
        MainActivity main = startMain();
        TrackerFragment f = openTrackerTab(main);
        // Without a saved login the empty-state texts become a login prompt, and the button starts
        // LoginActivity instead of the form.
        assertEquals("踪器器需要登录才能使用", text(f.view, R.id.add_create));
        assertEquals("立即登录", text(f.view, R.id.btn_create));
        f.view.findViewById(R.id.btn_create).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------ create

    @Test
    public void createTrackerFromTheEmptyList() throws Exception {
        // A new member has no trackers, so the empty state offers 新建. Submitting a title and one
        // keyword closes the form and adds the row to the same fragment `f`.
        member("create");
        MainActivity main = startMain();
        TrackerFragment f = openTrackerTab(main);
        assertEquals("您还没有跟踪器哦!", text(f.view, R.id.add_create));
        assertEquals("新建", text(f.view, R.id.btn_create));
        f.view.findViewById(R.id.btn_create).performClick();
        NewTrackerActivity a = build(NewTrackerActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("添加跟踪器", text(a.getWindow().getDecorView(), R.id.textView1));
        ((TextView) a.findViewById(R.id.et_addkeyTexts)).setText("园区");
        addKeyword(a, "智慧园区");
        submit(a);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(f.view).contains("园区 | 智慧园区"));
    }

    // ------------------------------------------------------------ edit by swiping

    @Test
    public void swipeEditPrefillsAndSavesTheSameTracker() throws Exception {
        String key = member("edit");
        post("track_action.jsp", "key", key, "title", "医院", "keyword1", "医院", "keyword2", "门诊", "areaids", "5",
                "infotypes", "0%3D2");
        MainActivity main = startMain();
        TrackerFragment f = openTrackerTab(main);
        // The tracker id is kept so the test can check that saving edits this tracker instead of
        // creating a second one.
        int id = f.trackerList.get(0).getId();
        swipeAndTapEdit(f, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The edit path marks the intent with the `revise` extra set to "lgs", and the form then
        // shows the edit title and the stored title, type, area and keywords.
        assertEquals("lgs", intent.getStringExtra("revise"));
        NewTrackerActivity e = build(NewTrackerActivity.class, intent);
        String form = visibleTexts(e.getWindow().getDecorView());
        assertTrue(form, form.contains("编辑跟踪器 | 标题 | 医院 | 招标类型 | 招标变更 | 地区 | 广东"));
        assertTrue(form, form.contains("医院 | 门诊 | 添加"));
        tapKeyword(e, 1); // removes 门诊
        addKeyword(e, "装修");
        submit(e);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, f.trackerList.size());
        TrackerModel saved = f.trackerList.get(0);
        assertEquals(id, saved.getId());
        // Keywords are stored joined by "#*sub*#", with the newly added word ahead of the
        // remaining one.
        assertEquals("装修#*sub*#医院", saved.getKeyword());
        assertEquals("广东", saved.getArea());
        assertEquals("招标变更", saved.getInfotype());
    }

    // ------------------------------------------------------------ results

    @Test
    public void trackerRowOpensPagedResultsAndTheirDetails() throws Exception {
        String key = member("results");
        post("track_action.jsp", "key", key, "title", "全部", "keyword1", "招标", "keyword2", "项目", "areaids", "0",
                "infotypes", "", "field", "0");
        post("track_action.jsp", "key", key, "title", "无结果", "keyword1", "不存在的词", "areaids", "0", "infotypes", "",
                "field", "0");
        MainActivity main = startMain();
        TrackerFragment f = openTrackerTab(main);
        ListView rows = f.view.findViewById(R.id.lv_tracker);
        // The first seeded tracker matches many results; its result screen shows 20 rows plus
        // header and footer (22 items), and a footer tap brings it to 42.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        TrackerListActivity r = build(TrackerListActivity.class, shadowOf(main).getNextStartedActivity());
        JListView list = r.findViewById(R.id.lv_genzong_list);
        waitFor("page 1", () -> list.getAdapter().getCount() == 22);
        int count = list.getAdapter().getCount();
        list.getAdapter().getView(count - 1, null, list).performClick();
        waitFor("page 2", () -> list.getAdapter().getCount() == 42);
        String tender = null, project = null;
        // Scans data rows 1 to 40 by their type label and opens the first tender row and the first
        // 项目 or VIP row. The two kinds must start different detail screens.
        for (int i = 1; i <= 40; i++) {
            String type = text(list.getAdapter().getView(i, null, list), R.id.tv_search_reuslt_type);
            if (tender == null && type.startsWith("招标")) {
                tender = openRow(r, list, i);
            } else if (project == null && (type.equals("项目") || type.equals("VIP"))) {
                project = openRow(r, list, i);
            }
        }
        assertEquals(ZBInfoDetailActivity.class.getName(), tender);
        assertEquals(CopyOfNewActivity.class.getName(), project);

        // The second tracker matches nothing, so its result screen shows the no-data panel and the
        // no-more-data toast.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        TrackerListActivity none = build(TrackerListActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor("102", () -> shown(none.getWindow().getDecorView(), R.id.rl_no_data));
        assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsRecoverFromAFailedRequestAndKeepTheirRowsWhenNoMoreCome() throws Exception {
        String key = member("recover");
        // Pulls the new tracker's id out of the JSON reply by regex.
        String id = post("track_action.jsp", "key", key, "title", "全部", "keyword1", "招标", "areaids", "0", "infotypes", "",
                "field", "0").replaceAll(".*\"id\":(\\d+).*", "$1");
        startMain();
        List<TrackerListActivity> opened = new ArrayList<>();
        // The result screen is built inside answering, so its first request gets a 503 and it
        // shows the retry view. The list collects it because a lambda cannot assign a local
        // variable.
        answering(503, "", () -> {
            opened.add(build(TrackerListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TrackerListActivity.class).putExtra("id", Integer.parseInt(id))));
            waitFor("the retry view", () -> shown(opened.get(0).getWindow().getDecorView(), R.id.ll_index_no_nets));
        });
        TrackerListActivity r = opened.get(0);
        View root = r.getWindow().getDecorView();
        r.findViewById(R.id.ll_index_no_nets).performClick();
        JListView list = r.findViewById(R.id.lv_genzong_list);
        waitFor("page 1", () -> list.getAdapter().getCount() == 22);
        assertFalse("the retry view goes", shown(root, R.id.ll_index_no_nets));

        // the tracker now matches nothing: the next page is 102
        post("track_action.jsp", "key", key, "trackid", id, "title", "全部", "keyword1", "不存在的词", "areaids", "0",
                "infotypes", "", "field", "0");
        // With 22 items, position 21 is the footer, so this click asks for page two of a tracker
        // that now matches nothing.
        list.getAdapter().getView(21, null, list).performClick();
        waitFor("102", () -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
        // A status-102 reply on a later page only toasts: the 22 items stay, the no-data panel
        // stays hidden, and the footer hint goes back to 查看更多.
        assertTrue("the loaded rows stay", shown(root, R.id.lv_genzong_list) && !shown(root, R.id.rl_no_data));
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("the load-more stops", "查看更多", text(root, R.id.xlistview_footer_hint_textview));
    }

    // ------------------------------------------------------------ subscription handlers

    @Test
    public void subscriptionHandlersReadRepliesAndVipOnlyChoicesAreRefused() throws Exception {
        member("dy");
        startMain();
        // The handlers need an activity to attach their progress dialog to, so a
        // ManageTrackerActivity is built without an intent.
        ManageTrackerActivity m = Robolectric.buildActivity(ManageTrackerActivity.class).setup().get();
        List<String> replies = new ArrayList<>();
        // 每半天 (DYZQ_CODE 0) and SMS delivery are offered to VIP members only.
        send(replies, "edit_scrib_email.jsp", new MailDYHandler(m, "加载中") {
            @Override public void onSuccess(Object s) { super.onSuccess(s); replies.add(s.toString()); }
        }, "email", "me@example.com", "acperiod", "0");
        send(replies, "edit_scrib_phone.jsp", new PhoneDYHandler(m, "加载中") {
            @Override public void onSuccess(Object s) { super.onSuccess(s); replies.add(s.toString()); }
        }, "phone", "13912345678", "acperiod", "1");
        send(replies, "edit_scrib_email.jsp", new MailDYHandler(m, "加载中") {
            @Override public void onSuccess(Object s) { super.onSuccess(s); replies.add(s.toString()); }
        }, "email", "me@example.com", "acperiod", "7");
        SmsMailDYHandler info = new SmsMailDYHandler(m, "加载中") {
            @Override public void onSuccess(Object s) { super.onSuccess(s); replies.add(s.toString()); }
        };
        send(replies, "get_scrib_info.jsp", info);
        // Both VIP-only choices come back with status -4.
        assertEquals(-4, status(replies.get(0)));
        assertEquals(-4, status(replies.get(1)));
        assertEquals(200, status(replies.get(2)));
        SmsMailDYModel model = new Gson().fromJson(replies.get(3), SmsMailDYModel.class);
        assertEquals("me@example.com", model.getEmail());
        assertEquals(7, model.getAcperiodEmail());
        // The refused phone request stored nothing, so the info reply has an empty phone next to
        // the accepted email and its period 7.
        assertEquals("", model.getPhone());

        // `phones` has not changed since member("dy"), so this names the same member, after which
        // the once-refused period 0 is accepted for the phone.
        server.makeVip("dy" + phones);
        send(replies, "edit_scrib_phone.jsp", new PhoneDYHandler(m, "加载中") {
            @Override public void onSuccess(Object s) { super.onSuccess(s); replies.add(s.toString()); }
        }, "phone", "13912345678", "acperiod", "0");
        assertEquals(200, status(replies.get(4)));
    }

    // ------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void typeAndAreaChoicesAreSentInTheServersEncoding() throws Exception {
        member("codes");
        MainActivity main = startMain();
        TrackerFragment f = openTrackerTab(main);
        TrackerActivity.instance.findViewById(R.id.helper_soft_imagebtn).performClick();
        NewTrackerActivity a = build(NewTrackerActivity.class, shadowOf(main).getNextStartedActivity());
        ((TextView) a.findViewById(R.id.et_addkeyTexts)).setText("编码");
        addKeyword(a, "工程");
        // Row positions in the type and area popups; the trailing comments name the rows they
        // pick.
        choose(a, R.id.rl_zhaobiao, 2, 4, 5, 6); // 招标预告 招标结果 拟在建项目 VIP项目
        choose(a, R.id.rl_area, 2, 30); // 北京 浙江
        a.findViewById(R.id.rl_chose_limit).performClick();
        ListView limits = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_chose_filter_item);
        // Row 1 of the limit popup is expected to store field 1 on the saved tracker.
        limits.performItemClick(limits.getChildAt(1), 1, 1); // 标题
        submit(a);
        TrackerModel t = f.trackerList.get(0);
        // repeated infotypes and areaids values reach the server in no set order
        assertEquals(new TreeSet<>(Arrays.asList("招标预告", "招标结果", "拟在建项目", "VIP项目")),
                new TreeSet<>(Arrays.asList(t.getInfotype().split(","))));
        assertEquals(new TreeSet<>(Arrays.asList("北京", "浙江")), new TreeSet<>(Arrays.asList(t.getArea().split(","))));
        // Field 1 is the limit row picked at 664.
        assertEquals(1, t.getField());
    }

    @Test
    public void formChecksAndKeywordLimits() throws Exception {
        member("limits");
        MainActivity main = startMain();
        openTrackerTab(main);
        TrackerActivity.instance.findViewById(R.id.helper_soft_imagebtn).performClick();
        NewTrackerActivity a = build(NewTrackerActivity.class, shadowOf(main).getNextStartedActivity());
        // Checks run in order: an empty title gives a toast; once a title is set, a form without
        // keywords gives an alert dialog.
        a.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_addkeyTexts)).setText("限制");
        a.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请至少填写一个关键词！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AlertDialog empty = openAddDialog(a);
        // Confirming an empty keyword toasts and leaves the dialog open, so it is dismissed by
        // hand.
        empty.findViewById(R.id.confirm_btn1).performClick();
        assertEquals("数据不能为空  !", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        empty.dismiss();
        for (int i = 1; i <= 6; i++) {
            addKeyword(a, "很长的关键词第" + i + "个用来超过六十个字符的限制");
        }
        GridView grid = a.findViewById(R.id.gridviews);
        // Six keywords plus the add cell make 7 cells. With six keywords, tapping the add cell
        // opens no dialog, so the latest dialog is still the previous one.
        assertEquals(7, grid.getAdapter().getCount());
        Dialog last = ShadowDialog.getLatestDialog();
        openAddDialog(a);
        assertSame("no seventh keyword", last, ShadowDialog.getLatestDialog());
        tapKeyword(a, 0);
        // Tapping a keyword cell removes it, leaving 5 keywords and the add cell.
        assertEquals(6, grid.getAdapter().getCount());

        a.findViewById(R.id.btn_tijiao).performClick();
        // Each local check passes, and the server rejects the keywords as too long (-3). The form
        // stays open with its last cell still 添加.
        waitFor("-3", () -> "关键词过长（必须小于60个字符）".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the form stays editable", "添加", gridCell(a, 5));
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void tenTrackersAndLostLoginAreRefused() throws Exception {
        String key = member("ten");
        for (int i = 1; i <= 10; i++) {
            post("track_action.jsp", "key", key, "title", "t" + i, "keyword1", "k" + i, "areaids", "0", "infotypes", "");
        }
        MainActivity main = startMain();
        openTrackerTab(main);
        TrackerActivity.instance.findViewById(R.id.helper_soft_imagebtn).performClick();
        // With ten trackers, the add button only toasts and starts nothing, so the form is built
        // directly to reach the server's own -6 refusal.
        assertEquals("最多只能创建10个跟踪器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        NewTrackerActivity a = build(NewTrackerActivity.class, new Intent(TrackerActivity.instance, NewTrackerActivity.class));
        ((TextView) a.findViewById(R.id.et_addkeyTexts)).setText("第十一个");
        addKeyword(a, "道路");
        a.findViewById(R.id.btn_tijiao).performClick();
        waitFor("-6", () -> "已存在10个跟踪器，无法新增".equals(ShadowToast.getTextOfLatestToast()));
        // the password changed elsewhere: the server forgets the app's session
        post("change_password_v2.jsp", "key", key, "oldpassword", "123456", "fistpassword", "654321", "repassword", "654321");
        a.findViewById(R.id.btn_tijiao).performClick();
        waitFor("-1", () -> "请先登录!".equals(ShadowToast.getTextOfLatestToast()));
        // After the -1 reply the form stays open instead of finishing.
        assertTrue(!a.isFinishing());
    }

    // ------------------------------------------------------------ helpers

    /** Registers a new member through the server's SMS registration, saves its login and returns a session key. */
    private static String member(String name) throws Exception {
        // Builds an 11-digit phone from the counter, for example "13900000001" for the first call;
        // past 99 the suffix grows to three digits.
        String phone = "139000000" + String.format("%02d", ++phones);
        post("smssend_action_app.jsp", "phone", phone);
        // smsCode reads back the code the server issued for this phone at 738, so registration can
        // complete.
        post("check_yzm.jsp", "phone", phone, "username", name + phones, "password", "123456", "code",
                server.smsCode(phone));
        // Saving the login lets the next startMain open as this member; the returned key is used
        // for direct posts such as track_action.jsp.
        saveLogin(name + phones, "123456");
        return JsonParser.parseString(post("check_login.jsp", "username", name + phones, "password", "123456"))
                .getAsJsonObject().get("key").getAsString();
    }

    /** Sends a request as a caller of the handler would, and waits for the handler to take the reply and close its dialog. */
    private static void send(List<String> replies, String path, android.os.Handler handler, String... kv) {
        // Counts the replies first, so the wait below ends only once this handler has added its
        // own reply.
        int n = replies.size();
        RequestParams p = new RequestParams();
        p.put("key", HttpMethodUtils.LOGIN_KEY);
        // `kv` holds name, value pairs; an odd count makes `kv[i + 1]` throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        new AsyncHttpRequestConnect(path, handler, p).sendPostRequest();
        waitFor(path, () -> replies.size() > n);
        // After the reply, the latest dialog must be the handler's progress dialog, already
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static int status(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("status").getAsInt();
    }

    private static TrackerFragment openTrackerTab(MainActivity main) {
        main.findViewById(R.id.llyt_tracker).performClick();
        idle();
        // TrackerActivity.instance becomes readable only after the tab click and idle have created
        // the tab's activity.
        return TrackerActivity.instance.gettrackfragment();
    }

    private static <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through its start-up lifecycle; the idle afterwards lets its
        // first requests and their UI updates run.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    private static AlertDialog openAddDialog(NewTrackerActivity a) {
        GridView grid = a.findViewById(R.id.gridviews);
        // The last grid cell is the add cell; tapping it opens the keyword AlertDialog, which is
        // read back as the latest one.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void addKeyword(NewTrackerActivity a, String word) {
        AlertDialog d = openAddDialog(a);
        ((TextView) d.findViewById(R.id.et1_dialogs)).setText(word);
        d.findViewById(R.id.confirm_btn1).performClick();
    }

    private static void tapKeyword(NewTrackerActivity a, int i) {
        GridView grid = a.findViewById(R.id.gridviews);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    private static String gridCell(NewTrackerActivity a, int i) {
        GridView grid = a.findViewById(R.id.gridviews);
        return text(grid.getAdapter().getView(i, null, grid), R.id.tv_texts);
    }

    private static void choose(NewTrackerActivity a, int row, int... items) {
        a.findViewById(row).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.listView);
        // Every listed position is clicked in one popup, and btnOK then confirms the whole
        // selection.
        for (int i : items) {
            list.performItemClick(null, i, i);
        }
        pop.getContentView().findViewById(R.id.btnOK).performClick();
    }

    /** Submits the form and waits for the reply to close it. */
    private static void submit(NewTrackerActivity a) {
        a.findViewById(R.id.btn_tijiao).performClick();
        // The form finishes only on a successful reply, so tests that expect a refusal click
        // btn_tijiao themselves instead of calling submit.
        waitFor("the reply", a::isFinishing);
        idle();
    }

    private static void swipeAndTapEdit(TrackerFragment f, int position) {
        ListView list = f.view.findViewById(R.id.lv_tracker);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // Sends a horizontal drag at the row's vertical middle: down at x 300, through 250 to 100,
        // then up, a 200-pixel swipe to the left that reveals the row's menu.
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {300, 250, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], xs[i], y, 0));
        }
        // Child 1 of the row is the swipe menu, and its first child is the edit label.
        TextView edit = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertTrue("the swipe shows the menu", edit.isShown());
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
    }

    /** Taps result row i and returns the class of the screen it starts. */
    private static String openRow(TrackerListActivity r, JListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The click posts the screen start, so the delayed UI tasks are run before the started
        // intent is read; every result row must pass a `favoritesid` extra.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent next = shadowOf(r).getNextStartedActivity();
        assertNotNull(next.getStringExtra("favoritesid"));
        return next.getComponent().getClassName();
    }
}
