/*
 * Base for the app's Robolectric tests. Once per class it starts BackendServer and publishes its
 * URL in the welrovik.server property. Before each test it patches the host, and after each test
 * it waits for outstanding requests and resets the app's static fields and singletons. The helpers
 * run the main looper while replies arrive on HTTP threads (idle, waitFor), start MainActivity
 * with an optional saved login, reach its tab activities, post to the backend directly, swap in a
 * fixed-reply server and read visible texts.
 */
package com.welrovik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.welrovik.activity.MyApplication;
import com.welrovik.backend.BackendServer;
import com.welrovik.fragment.list.BaseIndexFragment;
import com.welrovik.fragment.list.HelperMonitorFragment;
import com.welrovik.fragment.list.HistorInviteTendersFragment;
import com.welrovik.fragment.list.TrackerFragment;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.SearchIndexActivity;
import com.welrovik.swifthorseproject.TrackerActivity;
import com.welrovik.swifthorseproject.WelcomeActivity;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.Preferences;
import com.welrovik.tools.StaticUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the backend replacement (a fresh one per test class) and
 * puts back, after each test, the process state a new process would start with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("welrovik.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Clears the property so that no later class sees the address of a stopped server.
        server.stop();
        System.clearProperty("welrovik.server");
    }

    @Before
    public void hostCanRunChildActivities() {
        // Host fix: with this SDK flag on, ActivityThread asks the package manager a question that
        // Robolectric does not answer, and LocalActivityManager (MainActivity's tabs) cannot start.
        FeatureFlags current = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // The fake starts from the current flags and overrides only this one; writing the static
        // field swaps it in for the whole process.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(current);
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // Host fix: loopj 1.4.4 runs every request with one shared HttpContext, and on the host's
        // httpclient 4.5 two requests running at once can find their connection shut down
        // (InterruptedIOException). Here the app's requests run one at a time.
        java.util.concurrent.ThreadPoolExecutor pool = ReflectionHelpers.getField(
                com.welrovik.http.AsyncHttpRequestUtil.asyncHttpClient, "threadPool");
        // Replaced only once per JVM, since later tests find the single-thread pool already in
        // place; its unbounded queue runs the other requests one after another, in order.
        if (pool.getMaximumPoolSize() != 1) {
            com.welrovik.http.AsyncHttpRequestUtil.asyncHttpClient.setThreadPool(new java.util.concurrent.ThreadPoolExecutor(
                    1, 1, 0, java.util.concurrent.TimeUnit.MILLISECONDS, new java.util.concurrent.LinkedBlockingQueue<>()));
        }
    }

    /** Lets the replies still in flight arrive in this test, not in the next one. */
    private static void drainRequests() {
        java.util.concurrent.ThreadPoolExecutor pool = ReflectionHelpers.getField(
                com.welrovik.http.AsyncHttpRequestUtil.asyncHttpClient, "threadPool");
        // Gives up after five seconds, so a request that never ends cannot stall teardown.
        long end = System.currentTimeMillis() + 5000;
        do {
            // A do-while, so the looper is idled at least once even with an empty pool, and
            // replies already posted to it are delivered.
            idle();
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
    }

    @After
    public void resetProcessState() {
        // Drained first, so that no reply handler runs after the statics below are reset and
        // writes this test's state back.
        drainRequests();
        // Every test runs in the same JVM, so without these resets the next test would see this
        // test's instances, login key, flags and cached lists.
        MyApplication.areaList = null;
        MyApplication.arrMap = null;
        MainActivity.instance = null;
        MainActivity.v_pager = null;
        MainActivity.isFirstLogin = true;
        MainActivity.ISVERSIONNEW = false;
        MainActivity.UPDATA_PATH = null;
        MainActivity.version = null;
        MainActivity.isUpdate = false;
        MainActivity.versionNameCode = null;
        MainActivity.writeableDatabase = null;
        MainActivity.dbhelper = null;
        MainActivity.UserNameTables = null;
        MainActivity.app = null;
        MainActivity.list_index = 0;
        AccountActivity.instance = null;
        AccountActivity.versionflg = null;
        TrackerActivity.instance = null;
        TrackerActivity.newbuilt = true;
        TrackerFragment.length = 0;
        TrackerFragment.rl_nodata = null;
        HelperMonitorFragment.instan = null;
        HistorInviteTendersFragment.historinvis = true;
        SearchIndexActivity.SEARCH = "";
        WelcomeActivity.instance = null;
        StaticUtil.dialogs = null;
        StaticUtil.isLoaderProject = false;
        StaticUtil.isLoaderTree = false;
        StaticUtil.HANLDER_TIME = 0;
        StaticUtil.HOLPERDOWNS = false;
        HttpMethodUtils.LOGIN_KEY = "";
        HttpMethodUtils.LOGIN_TYPE = "";
        HttpMethodUtils.LOGIN_userid = "";
        HttpMethodUtils.LOGIN_ID = "";
        HttpMethodUtils.FACTORY_NAME = "";
        HttpMethodUtils.TRUE_NAME = "";
        HttpMethodUtils.PHONE_NUMBER = "";
        HttpMethodUtils.EMAIL_NAME = "";
        HttpMethodUtils.myCollectmap.clear();
        // Private statics are reset through reflection; clearing Preferences.instance makes the
        // next getInstance bind to the next test's application.
        ReflectionHelpers.setStaticField(Preferences.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseIndexFragment.class, "isRefesh", false);
        ReflectionHelpers.setStaticField(BaseIndexFragment.class, "isSearch", false);
    }

    /** Runs the main looper until the condition holds; replies come back on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 15 seconds; the condition is checked right after each idle, so a reply
        // delivered by that idle counts at once, and the 10 ms sleep gives the HTTP threads time
        // to post.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Saves a login as LoginActivity does, so that MainActivity logs in at start. */
    protected static void saveLogin(String username, String password) {
        // commit writes synchronously, so a MainActivity started right after this reads the login.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("username", username).putString("password", password).commit();
    }

    /** Starts MainActivity with its four tabs, as the launcher path does, and waits for its start requests and a saved login. */
    protected static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // With no saved password, no login is awaited.
        if (!RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("password", "").isEmpty()) {
            AccountActivity account = tab(controller.get(), "account");
            // Ends on either outcome: a login key set by a successful login, or the account tab's
            // failure text.
            waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty()
                    || account.login_register.getText().toString().equals("登录失败,请重新登录"));
            idle();
        }
        return controller.get();
    }

    /** The tab screen MainActivity runs under the given id ("index", "search", "tracker", "account"). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tab(MainActivity main, String id) {
        // manager is MainActivity's private LocalActivityManager, read through reflection;
        // getActivity gives null for an id it has not started, and the unchecked cast means a
        // wrong T fails only where the result is used.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "manager");
        return (T) manager.getActivity(id);
    }

    /** Lets the requests already sent come back: idles until no reply arrives for a short while. */
    protected static void idle() {
        // Thirty rounds of idle and a 20 ms sleep give about 600 ms for replies from other threads
        // to reach the looper; the final idle delivers the last of them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the backend replacement, as the app's requests do, and returns the reply. */
    protected static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Arguments come in name, value pairs, and only the values are URL-encoded; post("x",
            // "username", "a b") sends username=a+b, and an odd count throws
            // ArrayIndexOutOfBoundsException.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return postForm(path, body.toString());
    }

    /** Posts a form body as it is (already encoded) and returns the reply; a status other than 2xx throws. */
    protected static String postForm(String path, String body) throws Exception {
        // The path is appended under /httpget/webservice/ on the backend replacement.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/httpget/webservice/" + path).openConnection();
        // setDoOutput with a written body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token; an empty body makes next throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Points the app at a server that gives every request this reply while run runs. */
    protected static void answering(int code, String body, Runnable run) throws Exception {
        // Bound to the loopback address on a port the system picks, with the default backlog.
        com.sun.net.httpserver.HttpServer fake = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer that no body follows; passing 0 would instead start a chunked
            // body of any length.
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        // The property is set back to the shared backend in finally, even if run throws, and the
        // fake is then stopped with no delay.
        System.setProperty("welrovik.server", "http://127.0.0.1:" + fake.getAddress().getPort());
        try {
            run.run();
        } finally {
            System.setProperty("welrovik.server", server.getUrl());
            fake.stop(0);
        }
    }

    /** The network threads of the app's Volley request queues (four a queue) that are alive now. */
    protected static long volleyThreads() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher, whatever queue
        // started it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        // A missing view counts as not shown; only this view's own visibility is checked, not its
        // parents'.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The visible texts of a view tree, in order, for assertions on what a user sees. */
    protected static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Invisible and gone subtrees are skipped whole, so the children of a hidden parent never
        // appear.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too; each non-empty text is followed by " | ", so
        // two labels A and B give "A | B | ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
