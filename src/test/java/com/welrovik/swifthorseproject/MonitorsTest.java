/*
 * Covers the monitor half of the tracker tab: the visitor prompt, adding names through
 * NewSupervisory, deleting by swipe, and the paged result lists with their detail screens. Users
 * are registered and monitors seeded through the server's endpoints, then the app is started with
 * saved credentials and switched to the monitors radio button. add() replays the start-for-result
 * round trip by hand and uses the toast count to tell when the screen has answered. The expected
 * row texts, page sizes and empty results depend on the data the test server returns for each
 * company name.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrovik.AppTestBase;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.model.JiankongListModel;
import com.welrovik.tools.HttpMethodUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 中标监控 half of the tracker tab (my monitors, add, delete, results). */
public class MonitorsTest extends AppTestBase {
    /**
     * One password for every user created here, used both at registration and for the saved login.
     */
    private static final String PW = "secret1";
    /**
     * This counter is independent of the one in AccountProfileTest and starts again at 0001 in
     * this class.
     */
    private static int phones;

    /** The server's reply to a call made outside the app (test set-up). */
    private static String call(String path, String... kv) throws Exception {
        // The arguments are key-value pairs. For example ("phone", "x", "code", "y") becomes
        // "?phone=x&code=y". Values are UTF-8 URL-encoded so that Chinese company names survive;
        // an odd count throws on the missing value.
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The try block closes both the stream and the scanner.
        try (InputStream in = new URL(server.getUrl() + "/httpget/webservice/" + path + q).openStream();
                Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** A new user without monitors, registered through the server's endpoints. */
    private static String newUser() throws Exception {
        String phone = "1390000" + String.format("%04d", ++phones);
        call("smssend_action_app.jsp", "phone", phone);
        // Here the username differs from the phone: it is the phone with a "u" prefix, and the
        // user logs in with that username.
        call("check_yzm.jsp", "phone", phone, "username", "u" + phone, "password", PW, "code", server.smsCode(phone));
        // Returns the username, not the phone, because that is what login expects.
        return "u" + phone;
    }

    private static String seen(Activity a) {
        // The assertions in this class match the visible texts joined by " | ".
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static TrackerActivity monitorsTab(MainActivity main) {
        // The bottom-bar tap shows the tracker tab, and the radio button switches it to monitors.
        // idle() then lets the work queued by the switch run before anything is read.
        main.findViewById(R.id.llyt_tracker).performClick();
        TrackerActivity tracker = tab(main, "tracker");
        tracker.findViewById(R.id.rg_rb_supervisory).performClick();
        idle();
        return tracker;
    }

    private static TrackerActivity loggedIn(String user) {
        saveLogin(user, PW);
        MainActivity main = startMain();
        // A non-empty LOGIN_KEY marks that auto-login has finished.
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        return monitorsTab(main);
    }

    /** Opens NewSupervisory with the button, submits the name and, once it closes, hands its result back as the system would. */
    private static NewSupervisory add(TrackerActivity tracker, int button, String company) {
        MainActivity main = MainActivity.instance;
        tracker.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 54 is the request code that both add buttons use.
        assertEquals(54, started.requestCode);
        NewSupervisory screen = Robolectric.buildActivity(NewSupervisory.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_supervisory_input)).setText(company);
        // Every submit outcome, success or refusal, shows a toast, so a higher count than before
        // means the screen has answered.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.suipervisory_submit).performClick();
        waitFor("the screen's answer", () -> ShadowToast.shownToastCount() > toasts);
        // Only a finished screen has a result to deliver. Validation failures leave it open and
        // nothing is handed back.
        if (screen.isFinishing()) {
            shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    /** A logged-in user's 中标监控 tab after adding these companies through the app. */
    private static TrackerActivity withMonitors(String... companies) throws Exception {
        TrackerActivity tracker = loggedIn(newUser());
        for (String c : companies) {
            add(tracker, R.id.helper_soft_imagebtn, c);
            // Each add waits for its reload before the next add, so the reloads cannot overlap.
            waitFor("the reloaded list", () -> seen(tracker).contains(c + " | "));
        }
        return tracker;
    }

    private static ListView list(TrackerActivity tracker) {
        return (ListView) tracker.findViewById(R.id.lv_monitoring);
    }

    @Test
    public void visitorLogsInFromTheMonitorsTabAndSeesHisMonitorsThenFromTheCacheAfterARestart() throws Exception {
        String user = newUser();
        // The login key comes from the JSON reply. It is used to add a monitor on the server
        // before the app starts, so the app can only learn of it from the server.
        String key = new JSONObject(call("check_login.jsp", "username", user, "password", PW)).getString("key");
        call("zb_jiankong_add.jsp", "key", key, "getName", "南京市城市建设管理局");
        MainActivity main = startMain();
        TrackerActivity visitor = monitorsTab(main);
        // Without a login the tab shows a prompt instead of the list.
        assertTrue(seen(visitor), seen(visitor).contains("中标监控需要登录才能使用 | 立即登录"));

        visitor.findViewById(R.id.btn_creates).performClick();
        // In the visitor state btn_creates starts the login screen with a plain start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_zhanghao)).setText(user);
        ((EditText) login.findViewById(R.id.et_mima)).setText(PW);
        login.findViewById(R.id.btn_denglu4).performClick();
        String row = "南京市城市建设管理局 | 南京市城区道路改造工程施工招标公告";
        waitFor("the monitors", () -> seen(visitor).contains(row));
        // The first time the list has entries, a guide popup appears with the delete hint showing.
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing() && guide.getContentView().findViewById(R.id.iv_deletes).isShown());
        guide.dismiss();

        // Simulates a process restart: the process state is reset and the application's onCreate
        // runs again.
        resetProcessState();
        RuntimeEnvironment.getApplication().onCreate();
        TrackerActivity restarted = loggedIn(user);
        // The row is checked without waiting, so it must already be shown from what was stored
        // before the restart.
        assertTrue(seen(restarted), seen(restarted).contains(row));
        // Asserting the same popup instance proves that no new guide was created after the
        // restart.
        assertSame("the guide shows once", guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void addingAMonitorClosesTheScreenAndReloadsTheListButADuplicateNameIsRefused() throws Exception {
        TrackerActivity tracker = loggedIn(newUser());
        assertTrue(seen(tracker), seen(tracker).contains("您还没有中标监控哦 | 快去新建吧! | 新建"));
        // The empty state offers its own button; it opens the same screen as the bar button used
        // later.
        NewSupervisory screen = add(tracker, R.id.btn_creates, "华建集团有限公司");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 12345 is the result code of a successful add.
        assertEquals(12345, shadowOf(screen).getResultCode());
        waitFor("the reloaded list", () -> seen(tracker).contains("华建集团有限公司 | 杭州未来科技城人才住宅项目"));

        screen = add(tracker, R.id.helper_soft_imagebtn, "华建集团有限公司");
        assertEquals("该公司名称已添加", ShadowToast.getTextOfLatestToast());
        // A duplicate leaves the default cancelled result code, and the list keeps a single row.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        idle();
        assertEquals(1, list(tracker).getAdapter().getCount());
    }

    @Test
    public void aNameMustBeNonBlankAndUnderTwentyCharactersOnceTrimmed() throws Exception {
        TrackerActivity tracker = loggedIn(newUser());
        // Spaces alone are trimmed to nothing and refused as empty.
        NewSupervisory screen = add(tracker, R.id.helper_soft_imagebtn, "   ");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        String twenty = "一二三四五六七八九十一二三四五六七八九十";
        screen = add(tracker, R.id.helper_soft_imagebtn, twenty);
        assertEquals("输入不能超过20个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The clear button shows while there is text, empties the field and then hides.
        assertTrue(screen.findViewById(R.id.delete_image).isShown());
        screen.findViewById(R.id.delete_image).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.et_supervisory_input)).getText().toString());
        assertFalse(screen.findViewById(R.id.delete_image).isShown());

        // This input is 21 raw characters but 19 after trimming, and it is accepted, so the trim
        // happens before the length check.
        add(tracker, R.id.helper_soft_imagebtn, " " + twenty.substring(1) + " ");
        waitFor("the reloaded list", () -> seen(tracker).contains(twenty.substring(1) + " | "));
    }

    @Test
    public void theAddOfTheMonitorsBarOpensTheNameDialogOfDialogActivity() {
        MainActivity main = startMain();
        TrackerActivity tracker = monitorsTab(main);
        // The add entry is shown even to a visitor, since this app was started without a login.
        assertTrue(tracker.findViewById(R.id.tv_add).isShown());
        tracker.findViewById(R.id.tv_add).performClick();
        // DialogActivity is started with a plain start, not for a result.
        Intent started = shadowOf(main).getNextStartedActivity();
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.login_pwd)).setText("一二三四五六七八九十一二三四五六七八九十");
        dialog.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("输入不能超过20个字符", ShadowToast.getTextOfLatestToast());
        // Cancel both dismisses the dialog and finishes the screen.
        dialog.findViewById(R.id.btn_login_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swipingAMonitorShowsDeleteWhichRemovesItAndReloadsTheList() throws Exception {
        TrackerActivity tracker = withMonitors("华建集团有限公司", "长城建筑设计研究院");
        // Snapshot of the request-queue thread count, compared at the end to show that the reloads
        // did not create new queues.
        long dispatchers = volleyThreads();
        ListView list = list(tracker);
        ViewGroup row = swipe(list);
        // After the swipe the row's last visible text is the delete button's label.
        assertTrue(visibleTexts(row), visibleTexts(row).endsWith("删除 | "));

        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The row leaves the adapter first; idle() then lets the server reload run, which must
        // also show one row.
        waitFor("the row's removal", () -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("the reloaded list", 1, list(tracker).getAdapter().getCount());
        assertTrue(seen(tracker), seen(tracker).contains("长城建筑设计研究院 | ") && !seen(tracker).contains("华建集团有限公司"));

        ((ViewGroup) swipe(list).getChildAt(1)).getChildAt(0).performClick();
        // Deleting the last monitor brings back the empty state.
        waitFor("the empty state", () -> seen(tracker).contains("您还没有中标监控哦 | 快去新建吧! | 新建"));
        assertEquals("the reloads reuse one request queue", dispatchers, volleyThreads());
    }

    /** Swipes the first row of the list to the left and returns it. */
    private static ViewGroup swipe(ListView list) {
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // y is the vertical centre of the first row in the list's own coordinates, so every event
        // lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press at x 300 moves to 200 and then to 100, and is released there 30 ms after the
        // press: a 200-pixel leftward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        return row;
    }

    @Test
    public void aMonitorOpensItsResultPagesWhoseRowsOpenTheTenderOrTheProject() throws Exception {
        // A name this generic matches enough server results to fill more than one page.
        TrackerActivity tracker = withMonitors("有限公司");
        ListView monitors = list(tracker);
        monitors.performItemClick(monitors.getChildAt(0), 0, 0);
        JiankongList results = Robolectric.buildActivity(JiankongList.class,
                shadowOf(MainActivity.instance).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) results.findViewById(R.id.lv_genzong_list);
        // The adapter holds two entries besides the results. The loop below starts at index 1, and
        // the last entry's view loads the next page.
        waitFor("the first page", () -> rows.getAdapter().getCount() == 20 + 2);
        assertEquals("有限公司", text(results.getWindow().getDecorView(), R.id.tv_tittlr));
        // Tapping the last entry loads the next page, which brings the count to 27 results plus
        // the same 2 entries.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        waitFor("the second page", () -> rows.getAdapter().getCount() == 27 + 2);

        // Finds the first tender and then the first project. A type of "项目" opens
        // CopyOfNewActivity with a JingxuanBean; any other type opens ZBInfoDetailActivity with
        // its id, title and type as extras.
        for (boolean project : new boolean[]{false, true}) {
            int i = 1;
            while (((JiankongListModel) rows.getAdapter().getItem(i)).getType().equals("项目") != project) {
                i++;
            }
            JiankongListModel item = (JiankongListModel) rows.getAdapter().getItem(i);
            // The item is clicked by position alone, so no row view is needed.
            rows.performItemClick(null, i, i);
            Intent detail = shadowOf(results).getNextStartedActivity();
            if (project) {
                assertEquals(CopyOfNewActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(item.getCid(), ((JingxuanBean) detail.getSerializableExtra("data")).getContentId());
            } else {
                assertEquals(ZBInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(item.getCid(), detail.getStringExtra("favoritesid"));
                assertEquals(item.getTitle(), detail.getStringExtra("tittle"));
                assertEquals(item.getType(), detail.getStringExtra("type"));
            }
        }
    }

    @Test
    public void aCompanyNamedNowhereGetsTheNoDataAlertAndView() throws Exception {
        loggedIn(newUser());
        // The results screen is started directly with a getName extra, bypassing the monitor list.
        JiankongList results = Robolectric.buildActivity(JiankongList.class,
                new Intent(RuntimeEnvironment.getApplication(), JiankongList.class).putExtra("getName", "无名建设公司")).setup().get();
        // For a name with no results, the no-data view appears and the alert shows, while the list
        // stays hidden.
        waitFor("the empty page", () -> shown(results.getWindow().getDecorView(), R.id.rl_no_data));
        assertEquals("很抱歉，没有搜索到相关数据！请更换关键词。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shown(results.getWindow().getDecorView(), R.id.lv_genzong_list));
    }
}
