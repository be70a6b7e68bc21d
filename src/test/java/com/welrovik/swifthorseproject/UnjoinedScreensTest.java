/*
 * Drives, under Robolectric, the screens that the app's own code never starts, starting each one
 * directly with the extras it reads. It then checks what each screen shows and which screen or
 * result it hands on to. Tests that need a session call login() first, which fills the static
 * HttpMethodUtils.LOGIN_KEY. call() then sends that key with each setup request to the test server
 * inherited from AppTestBase. Every screen goes through start(), which copies the given intent,
 * points it at the screen class and drains the main looper. Popup choices go through choose() and
 * chosen(), which read whichever popup window opened last.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltarix.popWindow.MyPopwindow2;
import com.eltarix.popWindow.MyPopwindow3;
import com.welrovik.AppTestBase;
import com.welrovik.tools.LoginDialogActivity;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.ui.AddTracterAlertDialog;
import com.welrovik.ui.NavigationView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens declared in the manifest that no code of the app starts, each started with its extras. */
public class UnjoinedScreensTest extends AppTestBase {

    @Test
    public void selectTrackerShowsTheTrackersWithMoreTogglesAndPaging() throws Exception {
        // Without a session the first label offers to create a tracker, and clicking it starts
        // NewTrackerActivity.
        SelectTrackerActivity visitor = start(SelectTrackerActivity.class, new Intent());
        assertEquals("新建跟踪器", text(visitor.getWindow().getDecorView(), R.id.tv_tracker_1));
        visitor.findViewById(R.id.tv_tracker_1).performClick();
        assertEquals(NewTrackerActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
        // Six trackers are created so their labels fill more than one line: labels 1 to 3 show,
        // and label 4 stays hidden until the "more" toggle is clicked.
        login();
        for (int n = 1; n <= 6; n++) {
            call("track_action.jsp", "title=跟踪" + n + "&keyword1=南京");
        }
        // A fresh instance is needed because the first one was built before the trackers existed.
        SelectTrackerActivity a = start(SelectTrackerActivity.class, new Intent());
        // The labels come from a server reply, so the test waits until the sixth label holds its
        // title before reading any of them.
        waitFor("the tracker labels", () -> text(a.getWindow().getDecorView(), R.id.tv_tracker_6).equals("跟踪6"));
        View root = a.getWindow().getDecorView();
        assertEquals("跟踪1", text(root, R.id.tv_tracker_1));
        assertFalse(shown(root, R.id.tv_tracker_4));
        // The first "more" toggle reveals the second line of labels, and the second toggle, now
        // labelled 隐藏, folds it back up and brings the first toggle back.
        a.findViewById(R.id.tv_tracker_more1).performClick();
        assertTrue(shown(root, R.id.ll_line2) && shown(root, R.id.tv_tracker_4));
        assertEquals("隐藏", text(root, R.id.tv_tracker_more2));
        a.findViewById(R.id.tv_tracker_more2).performClick();
        assertFalse(shown(root, R.id.ll_line2));
        assertTrue(shown(root, R.id.tv_tracker_more1));

        // With every tracker on one page, paging back and paging forward each end in a toast that
        // says there is no further page.
        a.findViewById(R.id.tv_up_page).performClick();
        assertEquals("当前位首页", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_down_page).performClick();
        assertEquals("当前为最后一页", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_n_page)).setText("3");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("您输入的页数不存在，最大页数0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog is dismissed so that the next getLatestAlertDialog call reads the alert
        // raised by the next click.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) a.findViewById(R.id.et_n_page)).setText("99999999999999999999");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("an overlong page number is refused too", "您输入的页数不存在，最大页数0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void trackerResultsOpenTheProjectDetailWithItsArea() throws Exception {
        login();
        // Pulls the new tracker's id out of the JSON reply: a reply such as {"status":200,"id":7}
        // becomes "7". The replacement keeps only the digits that follow "id":.
        String id = call("track_action.jsp", "title=南京&keyword1=南京").replaceAll(".*\"id\":(\\d+).*", "$1");
        // The screen reads the id extra as an int, so the captured string is parsed before it is
        // put in the intent.
        TackerSelectActivity a = start(TackerSelectActivity.class, new Intent().putExtra("id", Integer.parseInt(id)));
        ListView list = a.findViewById(R.id.lv_tracker_select);
        // Waiting for more than two rows ensures the rows scanned below are loaded before the loop
        // reads them.
        waitFor("the results", () -> list.getAdapter().getCount() > 2);
        int row = 1;
        // Steps forward from row 1 until a row's type label reads 项目. The loop stops at the first
        // project row it finds.
        while (!text(list.getAdapter().getView(row, null, list), R.id.tv_search_reuslt_type).equals("项目")) {
            row++;
        }
        // The row's position is passed as both the position and the id, and no row view is given.
        list.performItemClick(null, row, row);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ZBInfoProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the project id as a string extra, together with the area
        // text.
        assertEquals("20001", detail.getStringExtra("favoritesid"));
        assertEquals("江苏-南京", detail.getStringExtra("area"));
    }

    @Test
    public void projectDetailFillsItsTablesAndOpensTheMapFavouriteAndShare() throws Exception {
        login();
        ZBInfoProjectDetailActivity a = start(ZBInfoProjectDetailActivity.class,
                new Intent().putExtra("favoritesid", "20001").putExtra("area", "江苏-南京"));
        View root = a.getWindow().getDecorView();
        // The detail fields are filled from a server reply, so the test waits until the title cell
        // holds the project name.
        waitFor("the project tables", () -> text(root, R.id.tv_xmbt).equals("南京江北新区商务办公楼项目"));
        // The body text goes into the WebView through loadDataWithBaseURL rather than a URL, so
        // the test reads the data of that last call.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("南京江北新区"));
        assertEquals("王工", text(root, R.id.tv_lxr));
        // Each follow-up stage takes a line of its own in the cell, joined by a newline.
        assertEquals("立项\n设计阶段", text(root, R.id.tv_xmgj_jd));
        assertEquals("南京江北新区投资发展有限公司", text(root, R.id.tv_dwmc1));
        assertEquals("长城建筑设计研究院", text(root, R.id.tv_dwmc2));
        // This project has no builder units, so the builder table's header stays hidden.
        assertFalse(shown(root, R.id.ll_sgdw_head));

        a.findViewById(R.id.btn_map).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Starting MapActivity with the intent the detail screen sent shows that the map label
        // joins the area and the address with a space.
        MapActivity m = start(MapActivity.class, map);
        assertEquals("江苏-南京 江苏南京中山路10号", text(m.getWindow().getDecorView(), R.id.bmapsView));

        View fav = ((NavigationView) a.findViewById(R.id.nav_detail)).getBtnRight();
        // The favourite button sits in the navigation bar's right slot. The first click gives a
        // success toast, and the second gives the already-favourited toast.
        fav.performClick();
        waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        fav.performClick();
        waitFor("the second favourite", () -> "已经收藏，无需添加收藏".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the actual send intent travels inside the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("南京江北新区商务办公楼项目--示例网，http"));
    }

    /** 20004: two owner units, follow-ups without a description, no address and no builder list in the reply. */
    @Test
    public void projectDetailShowsEveryUnitAndSkipsWhatTheReplyLacks() {
        // This reply has no address and no builder list, so the matching rows stay hidden instead
        // of showing as blanks.
        login();
        ZBInfoProjectDetailActivity a = start(ZBInfoProjectDetailActivity.class,
                new Intent().putExtra("favoritesid", "20004").putExtra("area", "上海-浦东新区"));
        View root = a.getWindow().getDecorView();
        waitFor("the project tables", () -> text(root, R.id.tv_xmbt).equals("上海浦东综合医院新院区项目"));
        // When the reply has no address, both the address row and the map button are hidden.
        assertFalse(shown(root, R.id.tr_xmdz) || shown(root, R.id.btn_map));
        // Both owner units appear in a single cell, one per line.
        assertEquals("上海浦东医疗投资有限公司\n上海申康建设管理有限公司", text(root, R.id.tv_dwmc1));
        assertEquals("立项\n审批", text(root, R.id.tv_xmgj_jd));
        // The follow-ups carry no description, so the description row is hidden while the stages
        // still show.
        assertFalse(shown(root, R.id.tr_xmgj_ms));
        assertFalse(shown(root, R.id.ll_sgdw_head));
    }

    @Test
    public void filterTakesTheCitiesFromTheServerAndReturnsTheChoices() {
        // The filter needs no session. Its city choices depend on the province chosen first.
        FilterActivity a = start(FilterActivity.class, new Intent());
        a.findViewById(R.id.rl_sheng).performClick();
        // Choosing province row 15 sets the province to 江苏, and its cities are then fetched from
        // the server into the static FilterActivity.shiMap.
        choose(15);
        // The test waits for the two cities the server returns for 江苏 before it opens the city
        // popup.
        waitFor("the cities of 江苏", () -> FilterActivity.shiMap.size() == 2);
        a.findViewById(R.id.rl_shi).performClick();
        // The city popup opens with row 0 checked. After row 1 is chosen, reopening the popup
        // shows row 1 checked, so the choice is kept between openings.
        assertEquals(0, chosen());
        choose(1);
        a.findViewById(R.id.rl_shi).performClick();
        assertEquals(1, chosen());
        choose(1);
        a.findViewById(R.id.rl_jieduan).performClick();
        choose(1);
        // The filter button closes the screen with result code 111 and puts the choices into the
        // result intent.
        a.findViewById(R.id.btn_filter).performClick();
        assertTrue(a.isFinishing());
        assertEquals(111, shadowOf(a).getResultCode());
        Intent codes = shadowOf(a).getResultIntent();
        // The *Code extras carry the chosen names, 江苏 and 苏州, not numeric codes. The stage extra
        // matches the stage label's text, and the project type that was never chosen comes back as
        // 不限.
        assertEquals("江苏", codes.getStringExtra("shengCode"));
        assertEquals("苏州", codes.getStringExtra("shiCode"));
        assertEquals(text(a.getWindow().getDecorView(), R.id.tv_jieduan), codes.getStringExtra("jieduanCode"));
        assertEquals("不限", codes.getStringExtra("xiangmuCode"));
    }

    @Test
    public void collectionListsTheServersFavouritesAndDeletesOne() throws Exception {
        // Without a session the server refuses the favourites request, and the screen reports this
        // in a toast.
        start(CollectionActivity.class, new Intent());
        waitFor("the refusal", () -> "登录信息不正确".equals(ShadowToast.getTextOfLatestToast()));
        login();
        call("add_to_favorites.jsp", "favoritesid=10001");
        call("add_to_favorites.jsp", "favoritesid=20001");
        // The list is only filled correctly after login and the two setup favourites, so a new
        // instance is started.
        CollectionActivity a = start(CollectionActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_project_collect);
        // For the two favourites the adapter reports four rows, and the first favourite sits at
        // row 1.
        waitFor("the favourites", () -> list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("南京江北新区商务办公楼项目", text(first, R.id.tv_collect_title));
        // A project favourite opens the CopyOfNewActivity page, while the tender notice at row 2
        // opens ZBInfoDetailActivity.
        list.performItemClick(null, 1, 1);
        assertTrue(projectPage(a).contains("南京江北新区商务办公楼项目"));
        list.performItemClick(null, 2, 2);
        assertEquals(ZBInfoDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The row view was built before the delete, and clicking its delete icon removes that
        // favourite on the server and reloads the list.
        first.findViewById(R.id.iv_delte).performClick();
        waitFor("the list without it", () -> list.getAdapter().getCount() == 3);
        assertEquals("南京市城区道路改造工程施工招标公告", text(list.getAdapter().getView(1, null, list), R.id.tv_collect_title));
        // The server's own list confirms that the delete reached it, leaving one favourite.
        assertTrue(call("get_favorites_list.jsp", "").contains("\"total\":1"));
    }

    @Test
    public void genjinListsTheFollowedProjectsAndDeletesOne() throws Exception {
        start(GenjinActivity.class, new Intent());
        waitFor("the refusal", () -> "登录信息不正确".equals(ShadowToast.getTextOfLatestToast()));
        login();
        call("add_to_favorites.jsp", "favoritesid=10001");
        call("add_to_favorites.jsp", "favoritesid=20003");
        // This list shows only one of the two favourites, the followed project 20003. That is why
        // the adapter count is three and the project sits at row 1.
        GenjinActivity a = start(GenjinActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_jingpin_collect);
        waitFor("the followed project", () -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("杭州未来科技城人才住宅项目", text(row, R.id.tv_jingtong_title));
        list.performItemClick(null, 1, 1);
        assertTrue(projectPage(a).contains("杭州未来科技城人才住宅项目"));

        // Deleting the only followed project leaves the list empty and shows the no-data view,
        // while the server keeps the other favourite.
        row.findViewById(R.id.iv_jingtong_connect).performClick();
        waitFor("the empty list", () -> shown(a.getWindow().getDecorView(), R.id.rl_genjin_nodata));
        assertTrue(call("get_favorites_list.jsp", "").contains("\"total\":1"));
    }

    @Test
    public void feedbackAsksForTextThenThanksTheUser() throws Exception {
        login();
        FeedBackActivity a = start(FeedBackActivity.class, new Intent());
        // feedBackSend is called directly with a null view. With the text box empty, it raises an
        // alert asking for feedback text.
        a.feedBackSend(null);
        assertEquals("请完善反馈的意见！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) a.findViewById(R.id.check_value1)).setText("希望增加更多地区");
        a.feedBackSend(null);
        assertEquals("感谢您的回馈，我们将会根据您的意见改善问题！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the thank-you alert leads to AccountActivity, and idle() lets the click's
        // work finish before the next started activity is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountVersionCheckOpensTheUpdateScreenOrSaysItIsCurrent() {
        // The server reports a version higher than the app's, so the check offers an update.
        server.setVersion("1.0.2");
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        // Drains every activity queued while MainActivity started, so the later peek only sees the
        // one that sendRequest starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        account.sendRequest();
        // peek leaves the intent in the queue, so the next line can take it and start the update
        // screen with it.
        waitFor("the update screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        VersionUpdateActivity u = start(VersionUpdateActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("已有新版本，星辰1.0.2版本", text(u.getWindow().getDecorView(), R.id.tv_update_show));
        u.findViewById(R.id.btn_downloadandupdate).performClick();
        Intent browse = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The download button opens the browser on the server's apk download link.
        assertTrue(browse.getDataString().endsWith("/httpget/download/welrovik-1.0.1.apk"));

        // When the server reports 1.0, the check finds no newer version and says so in an alert
        // instead of starting a screen.
        server.setVersion("1.0");
        account.sendRequest();
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前已是最新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void dialogEditorsCheckTheirInputAndTheContactOneReturnsIt() {
        // MyPopwindow2 is an activity that shows its editor as a dialog, so the test reads the
        // dialog that opened last.
        MyPopwindow2 contact = start(MyPopwindow2.class, new Intent());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_login_commit).performClick();
        // An empty field is refused with a toast, and the screen stays open.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.login_pwd)).setText(" 张三 ");
        d.findViewById(R.id.btn_login_commit).performClick();
        assertTrue(contact.isFinishing());
        assertEquals(11111, shadowOf(contact).getResultCode());
        // The surrounding spaces are trimmed: " 张三 " comes back as 张三 under trueName, with result
        // code 11111.
        assertEquals("张三", shadowOf(contact).getResultIntent().getStringExtra("trueName"));

        start(MyPopwindow3.class, new Intent());
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.login_pwd)).setText("abc@");
        // MyPopwindow3 checks the email shape, and "abc@" is refused with a format toast.
        d.findViewById(R.id.btn_login_commit3).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherScreensOpenWithTheirPages() throws Exception {
        // The no-login tracker screen only links out to the login and register screens.
        TrackerNoLoginActivity noLogin = start(TrackerNoLoginActivity.class, new Intent());
        noLogin.findViewById(R.id.tracker_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(noLogin).getNextStartedActivity().getComponent().getClassName());
        noLogin.findViewById(R.id.tracker_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(noLogin).getNextStartedActivity().getComponent().getClassName());

        CompanyInfoActivity info = start(CompanyInfoActivity.class, new Intent());
        // The company page loads a bundled asset, and the asset itself is read to confirm that it
        // holds the company-introduction text.
        assertEquals("file:///android_asset/gsjj.html", shadowOf((WebView) info.findViewById(R.id.wv_content)).getLastLoadedUrl());
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("gsjj.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("公司简介"));
        }
        VipServiceActivity vip = start(VipServiceActivity.class, new Intent());
        assertEquals(VipServiceActivity.VIP_CONTENT, shadowOf((WebView) vip.findViewById(R.id.wb_content)).getLastLoadedUrl());
        start(LoginDialogActivity.class, new Intent());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_commit));
        // AddTracterAlertDialog stays open once it has started.
        assertFalse(start(AddTracterAlertDialog.class, new Intent()).isFinishing());
    }

    /**
     * Saves the demo credentials so that starting MainActivity logs in on its own. It then waits
     * for the static LOGIN_KEY that call() sends. Any test that uses call() must run this first.
     */
    private static void login() {
        saveLogin("demo", "123456");
        startMain();
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
    }

    /**
     * Copies the given intent and points it at the screen class, so both a blank intent and one
     * taken from getNextStartedActivity can be used. setup() takes the activity through create,
     * start and resume, and idle() then runs the work queued on the main looper.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        T a = Robolectric.buildActivity(screen, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return a;
    }

    /** Runs the project detail a list row started, checks that 返回 closes it and returns the page it showed. */
    private static String projectPage(Activity list) {
        // Takes the intent that the list row's click queued, so this must run straight after that
        // click.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CopyOfNewActivity.class.getName(), detail.getComponent().getClassName());
        CopyOfNewActivity d = start(CopyOfNewActivity.class, detail);
        String page = shadowOf((WebView) d.findViewById(R.id.wb_contents)).getLastLoadDataWithBaseURL().data;
        // Clicking back must finish the page before its HTML is returned.
        d.findViewById(R.id.copy_back).performClick();
        assertTrue(d.isFinishing());
        return page;
    }

    /** Picks row i of the open choice popup. */
    private static void choose(int i) {
        // Both helpers read the popup that opened last on the application, so they act on
        // whichever choice list the previous click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_chose_filter_item)).performItemClick(null, i, i);
    }

    /** The row the open choice popup shows as chosen. */
    private static int chosen() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ListView) pop.getContentView().findViewById(R.id.lv_chose_filter_item)).getCheckedItemPosition();
    }

    /** A server call as the logged-in app would make it, for a test's setup. */
    private static String call(String jsp, String form) throws Exception {
        // Puts the saved login key in front of the form fields, the way the app's requests carry
        // it.
        return postForm(jsp, "key=" + HttpMethodUtils.LOGIN_KEY + "&" + form);
    }
}
