/*
 * Checks the app's start-up path under Robolectric: the splash and the one-time intro, auto-login
 * from saved credentials, and the beacons each kind of start sends to the test server. It also
 * covers the version check with its download service, switching tabs, and leaving the app with a
 * double Back. Robolectric records started activities and services rather than running them, so
 * the tests build the next component from the recorded intent. They then advance the main looper
 * or poll with waitFor until the asynchronous work shows. Beacons are read from the server's
 * record in arrival order, and lastBeacon() looks only at the newest one.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.welrovik.AppTestBase;
import com.welrovik.services.DownloadService;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.webservice.DoService;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class StartUpTest extends AppTestBase {

    @Test
    public void firstRunShowsTheIntroOnceThenGoesStraightToTheMainScreen() {
        NewActivity splash = Robolectric.buildActivity(NewActivity.class).setup().get();
        // Advancing the main looper 2000 ms lets the splash's delayed step run. On a first run
        // that step opens the intro and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intro).setup().get();
        welcome.findViewById(R.id.btn_enter1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Entering from the intro saves isLoader in the "config" preferences. A splash built after
        // that opens MainActivity instead of the intro.
        assertTrue(welcome.getSharedPreferences("config", 0).getBoolean("isLoader", false));

        final NewActivity again = Robolectric.buildActivity(NewActivity.class).setup().get();
        waitFor("the splash to open the main screen", () -> again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginLogsInAtStartAndGreetsTheUser() {
        saveLogin("demo", "123456");
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        // LOGIN_KEY stays empty until a login completes, so the wait ends once the server has
        // handed out a key.
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        assertTrue(account.login_register.getText().toString().startsWith("欢迎您, "));
        assertEquals(View.VISIBLE, account.btn_quit.getVisibility());
        assertEquals("demo", MainActivity.UserNameTables);
        // Type "3" is the beacon expected after a logged-in start, and "4" below is the one for a
        // visitor.
        waitFor("the logged-in beacon", () -> lastBeacon("3"));
    }

    @Test
    public void loginFailureAndVisitorStartsSayWhatHappened() {
        saveLogin("demo", "wrong-password");
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        assertEquals("登录失败,请重新登录", account.login_register.getText().toString());
        // A refused login leaves LOGIN_KEY empty, and the account tab asks the user to log in
        // again.
        assertEquals("", HttpMethodUtils.LOGIN_KEY);

        // Clearing "user_info" removes the saved credentials, so the next start is a visitor's.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
        main = startMain();
        account = tab(main, "account");
        assertEquals("登录/注册", account.login_register.getText().toString());
        waitFor("the visitor beacon", () -> lastBeacon("4"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedThroughTheService() {
        // The server reports 1.0.2, so the start shows an update notice in the account tab and
        // opens a confirm dialog.
        server.setVersion("1.0.2");
        MainActivity main = startMain();
        assertEquals("有新版本更新", AccountActivity.versionflg.getText().toString());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);

        // Robolectric does not run bound services itself; here it hands over the binder the
        // system would give.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(
                new ComponentName(main, DownloadService.class), service.onBind(null));
        // Confirming binds to and starts DownloadService. Idling the looper delivers that work
        // before the started service is checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // The download finishes asynchronously, so the test polls until the install intent has
        // started. That intent must point to a non-empty file, and the app must no longer report a
        // download in progress.
        waitFor("the installer", () -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertFalse(MainActivity.app.isDownload());
    }

    @Test
    public void forcedUpdateRule() {
        // With the installed version at 1.0.1, a higher first number forces an update. The same
        // version, or a higher last number, does not.
        MainActivity.versionNameCode = "1.0.1";
        assertTrue(MainActivity.isUpdate("2.0"));
        assertFalse(MainActivity.isUpdate("1.0.1"));
        assertFalse(MainActivity.isUpdate("1.0.2"));
        assertTrue(MainActivity.isUpdate("3"));
    }

    @Test
    public void tabsSwitchByTapAndSwipeWithTheirIconsAndLabels() {
        MainActivity main = startMain();
        View root = main.getWindow().getDecorView();
        // Tapping the tracker button moves the pager to page 2 and swaps which icons and labels
        // are shown. Setting page 3 directly, as a swipe would, does the same for the account tab.
        main.findViewById(R.id.llyt_tracker).performClick();
        assertEquals(2, MainActivity.v_pager.getCurrentItem());
        assertTrue(shown(root, R.id.iv_bgindex_6) && shown(root, R.id.tv_tracker6));
        assertFalse(shown(root, R.id.iv_bgindex_2) || shown(root, R.id.tv_index2));

        MainActivity.v_pager.setCurrentItem(3);
        assertTrue(shown(root, R.id.iv_bgindex_8) && shown(root, R.id.tv_account8));
        assertFalse(shown(root, R.id.tv_tracker6));
    }

    @Test
    public void doubleBackOnTheTendersAndTrackersTabsLeavesAndTheExitBeaconReachesTheServer() throws Exception {
        // Logs in straight through the server and creates one tracker for the user. The trackers
        // tab then has one entry to show after the app's own auto-login.
        String key = JsonParser.parseString(post("check_login.jsp", "username", "demo", "password", "123456"))
                .getAsJsonObject().get("key").getAsString();
        post("track_action.jsp", "key", key, "title", "道路跟踪", "keyword1", "道路", "keyword2", "", "areaids", "0",
                "infotypes", "", "field", "0");
        saveLogin("demo", "123456");
        MainActivity main = startMain();
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        // A device leaves the focus in the tab's list; the host starts it on the first nav button.
        assertTrue(((ListView) tab(main, "index").findViewById(android.R.id.list)).requestFocus());
        // The first Back only warns with a toast and leaves the activity running.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The pause puts the next Back beyond the time in which it would count as a second press.
        // So after switching to the trackers tab, that press warns again instead of leaving.
        Thread.sleep(2100); // MainActivity reads the wall clock, which the host does not advance
        main.findViewById(R.id.llyt_tracker).performClick();
        idle();
        assertEquals(1, TrackerActivity.instance.gettrackfragment().trackerList.size());
        // Resetting the toasts makes the check read this press's toast rather than the earlier one
        // with the same text.
        ShadowToast.reset();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The third Back comes right after the second, so it finishes the activity and ends the
        // process. NoExit turns the exit into an exception whose message carries the status, and
        // the finally block restores the old manager whatever happens.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            pressBack(main);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // Leaving starts DoService. Running its start command sends exit beacon "2", which carries
        // the logged-in user's id.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(DoService.class.getName(), started.getComponent().getClassName());
        ServiceController<DoService> service = Robolectric.buildService(DoService.class, started).create().startCommand(0, 1);
        waitFor("the exit beacon", () -> lastBeacon("2"));
        assertEquals(HttpMethodUtils.LOGIN_userid, server.beacons().get(server.beacons().size() - 1).get("userId"));

        // A later start of the service sends its beacon through the same request queue.
        long dispatchers = volleyThreads();
        int beacons = server.beacons().size();
        service.startCommand(0, 2);
        waitFor("the second exit beacon", () -> server.beacons().size() > beacons);
        assertEquals(dispatchers, volleyThreads());
    }

    @Test
    public void theUpdateScreenDownloadsThroughAnyBrowserWhenTheStockOneIsMissing() {
        String url = server.getUrl() + "/httpget/download/welrovik-1.0.2.apk";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class)
                .putExtra("version", "1.0.2").putExtra("url", url);
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, open).setup().get();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browse";
        shadowOf(update.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // With activity checks on, a started intent that no activity resolves throws. The browser
        // entry registered above is therefore the only target that lets the VIEW intent for the
        // download link through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        update.findViewById(R.id.btn_downloadandupdate).performClick();
        Intent browse = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(url, browse.getDataString());
    }

    /** Presses Back as the window delivers it: a down/up pair through the activity's key dispatch. */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean lastBeacon(String type) {
        // An empty record gives false, so polling on this waits for the first beacon to arrive.
        return !server.beacons().isEmpty() && type.equals(server.beacons().get(server.beacons().size() - 1).get("type"));
    }

    /** Stands for the end of the process: System.exit(0) would end the test run too. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
