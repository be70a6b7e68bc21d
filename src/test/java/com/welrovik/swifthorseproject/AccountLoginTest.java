/*
 * Robolectric tests that drive the account flows against the test server: login from the account
 * tab and at start-up, the login gate on every logged-out entry, SMS registration, password reset
 * and change, and log-off. Setup goes straight to the server over HTTP through call, newUser and
 * key, while screens are built from the intents the app itself starts, read by next and open. Most
 * steps click a button and then wait for a toast, a dialog or a finishing screen, since server
 * answers arrive asynchronously. The static login state in HttpMethodUtils and MainActivity is
 * read, and sometimes set, directly.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovik.AppTestBase;
import com.welrovik.http.AsyncHttpRequestUtil;
import com.welrovik.tools.HttpMethodUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in, register, reset and change the password, log out. */
public class AccountLoginTest extends AppTestBase {

    @Test
    public void loginFromTheAccountTabGreetsLoadsTrackersMonitorsAndFavouritesThenLogsInAtTheNextStart() throws Exception {
        // Favourites, a tracker and a monitor are put on the server before the app starts, so the
        // login has something to load into the local tables and the tabs.
        String key = key("demo", "123456");
        call("add_to_favorites.jsp?key=" + key + "&favoritesid=10001");
        call("add_to_favorites.jsp?key=" + key + "&favoritesid=20001");
        call("track_action.jsp?key=" + key + "&title=roads&keyword1=%E9%81%93%E8%B7%AF");
        call("zb_jiankong_add.jsp?key=" + key + "&getName=%E5%8D%97%E4%BA%AC");
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        account.login_register.performClick();
        LoginActivity login = open(LoginActivity.class);
        // The interceptor runs on the HTTP client's threads, so the log is a CopyOnWriteArrayList.
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpRequestInterceptor record = (request, context) -> sent.add(request.getRequestLine().getMethod() + " " + request.getRequestLine().getUri());
        // Adding the interceptor to the shared client behind AsyncHttpRequestUtil records the
        // method and path of every request the login sends.
        DefaultHttpClient http = (DefaultHttpClient) AsyncHttpRequestUtil.getAsyncHttpClient().getHttpClient();
        http.addRequestInterceptor(record);
        try {
            logIn(login, "demo", "123456");
            loggedIn(login);
        } finally {
            // Removed by class in finally so later requests are not recorded even when the login
            // fails.
            http.removeRequestInterceptorByClass(record.getClass());
        }
        // The login must go out as a POST to the Android check endpoint; the recorded list serves
        // as the failure message.
        assertTrue(sent.toString(), sent.contains("POST /httpget/webservice/check_login_android.jsp"));
        waitFor("the monitors", () -> TrackerActivity.instance.getHelper().mList01.size() == 1);
        assertEquals("欢迎您, 演示用户", account.login_register.getText().toString());
        assertEquals(View.VISIBLE, account.btn_quit.getVisibility());
        assertEquals("roads", TrackerActivity.instance.gettrackfragment().trackerList.get(0).getTitle());
        // Favourite 10001 must land in the tender table and 20001 in the project table, never the
        // other way round; both table names end with the user name.
        waitFor("the favourites", () -> MainActivity.dbhelper.getidExist("treetopcollectdemo", "tp_collect_id", "10001")
                && MainActivity.dbhelper.getidExist("projectcollectdemo", "pjguanzhu_id", "20001"));
        assertFalse(MainActivity.dbhelper.getidExist("treetopcollectdemo", "tp_collect_id", "20001"));

        // Clearing the key and starting again checks that the saved credentials alone log the user
        // back in.
        HttpMethodUtils.LOGIN_KEY = "";
        startMain();
        waitFor("the login at the next start", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        assertEquals("demo", MainActivity.UserNameTables);
        // idle lets the start's remaining requests come back before the test ends.
        idle();
    }

    @Test
    public void everyLoggedOutEntryOpensTheLoginAndAWrongPasswordOrUnknownUserSaySo() {
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        TrackerActivity tracker = tab(main, "tracker");
        // Every entry that needs an account, on the account and tracker tabs, must start
        // LoginActivity while no one is logged in.
        View[] entries = { account.login_register, account.findViewById(R.id.myself_collect),
                account.findViewById(R.id.myself_history), account.findViewById(R.id.myself_datum_content),
                account.findViewById(R.id.myself_password), tracker.findViewById(R.id.helper_soft_imagebtn),
                tracker.gettrackfragment().add_create_btn, tracker.getHelper().btn_creates };
        for (View entry : entries) {
            entry.performClick();
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        // A detail screen opened with a favoritesid shows its own login row, which starts the
        // login for a result.
        Intent item = new Intent(main, ZBInfoDetailActivity.class).putExtra("favoritesid", "10001");
        ZBInfoDetailActivity detail = Robolectric.buildActivity(ZBInfoDetailActivity.class, item).setup().get();
        detail.findViewById(R.id.ll_dengluzhuce).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // Three tries on the same screen: wrong password, unknown user, then the right pair; each
        // failure toast is awaited before the next try.
        logIn(login, "demo", "654321");
        waitFor("the wrong password", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "nobody", "123456");
        waitFor("the unknown user", () -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "demo", "123456");
        loggedIn(login);
        // Handing the login's result back to the detail screen must hide its login row.
        shadowOf(detail).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_dengluzhuce).getVisibility());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        LoginActivity login = loginFromTheAccountTab();
        login.findViewById(R.id.tv_zhuce4).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_loginUsernames, "13911112222");
        type(register, R.id.et_loginPasswords, "secret1");
        type(register, R.id.et_loginRePasswords, "secret1");
        // confirmPhone sends the code request; the code is then read from the server's record for
        // that phone.
        confirmPhone(register);
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.register_identifying_codes, server.smsCode("13911112222"));
        register.findViewById(R.id.account_btn_zhuces).performClick();
        waitFor("the registration", () -> register.isFinishing());

        // Registration's result fills the login's username field, so only the login button is left
        // to press.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13911112222", text(login.getWindow().getDecorView(), R.id.et_zhanghao));
        login.findViewById(R.id.btn_denglu4).performClick();
        loggedIn(login);
        assertEquals("13911112222", MainActivity.UserNameTables);
    }

    @Test
    public void registrationStatusesShowTheirMessages() {
        // The username check behind btn_reGet must refuse a taken number and then a malformed one,
        // each with its own toast.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_loginUsernames, "13800000000");
        register.findViewById(R.id.btn_reGet).performClick();
        waitFor("taken", () -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_loginUsernames, "12345");
        register.findViewById(R.id.btn_reGet).performClick();
        waitFor("bad phone", () -> "用户名不合法".equals(ShadowToast.getTextOfLatestToast()));

        // With abc the confirmation popup still appears, and the phone check after its OK refuses
        // it with a different message from the username check.
        type(register, R.id.et_loginUsernames, "abc");
        confirmPhone(register);
        waitFor("bad phone for the code", () -> "手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_loginUsernames, "13933334444");
        type(register, R.id.et_loginPasswords, "secret1");
        type(register, R.id.et_loginRePasswords, "secret1");
        confirmPhone(register);
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A second request right after a code was sent is refused by the 60-second limit.
        confirmPhone(register);
        waitFor("under 60 s", () -> "60秒内不能重复获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a six-digit code sure to differ from the one sent, whichever that is.
        type(register, R.id.register_identifying_codes, "000000".equals(server.smsCode("13933334444")) ? "111111" : "000000");
        register.findViewById(R.id.account_btn_zhuces).performClick();
        waitFor("wrong code", () -> "验证码校验出错".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the server clock on by 11 minutes expires the code, so even the right code is
        // refused.
        server.advanceClock(11 * 60000);
        type(register, R.id.register_identifying_codes, server.smsCode("13933334444"));
        register.findViewById(R.id.account_btn_zhuces).performClick();
        waitFor("expired code", () -> "手机对应验证码失效或不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        String phone = newUser("13955556666", "oldpass1");
        LoginActivity login = loginFromTheAccountTab();
        login.findViewById(R.id.tv_zhaohui4).performClick();
        FindPassword find = open(FindPassword.class);
        type(find, R.id.et_Username, phone);
        find.findViewById(R.id.btn_fasong).performClick();
        waitFor("the code", () -> "发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_Password, server.smsCode(phone));
        find.findViewById(R.id.tv_next_find).performClick();
        UpdatapassWord update = open(UpdatapassWord.class);
        type(update, R.id.et_newpass, "newpass1");
        type(update, R.id.et_repeatPassword, "newpass1");
        // The last dialog before the tap is kept so the wait needs a new dialog carrying the
        // success message.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.tv_wancheng).performClick();
        waitFor("the new password", () -> ShadowAlertDialog.getLatestAlertDialog() != sent
                && "发送成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // The login screen opened at the start is still live and takes the new password.
        logIn(login, phone, "newpass1");
        loggedIn(login);
    }

    @Test
    public void findPasswordChecksThePhonePatternAndComparesTheCode() throws Exception {
        // isMobileNum accepts the 139 and 145 prefixes and refuses 154, 170 and a ten-digit
        // number.
        assertTrue(FindPassword.isMobileNum("13912345678") && FindPassword.isMobileNum("14512345678"));
        assertFalse(FindPassword.isMobileNum("15412345678") || FindPassword.isMobileNum("17012345678")
                || FindPassword.isMobileNum("1391234567"));
        String phone = newUser("13977778888", "oldpass1");
        FindPassword find = Robolectric.buildActivity(FindPassword.class).setup().get();
        type(find, R.id.et_Username, "15412345678");
        find.findViewById(R.id.btn_fasong).performClick();
        // A refused pattern shows its dialog synchronously, so no wait is needed.
        assertEquals("手机号错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(find, R.id.et_Username, phone);
        find.findViewById(R.id.btn_fasong).performClick();
        waitFor("the code", () -> "发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        // A code with an extra leading x must not match, and the refusal toast appears without a
        // wait.
        type(find, R.id.et_Password, "x" + server.smsCode(phone));
        find.findViewById(R.id.tv_next_find).performClick();
        assertEquals("手机号或验证码错误", ShadowToast.getTextOfLatestToast());
        find.findViewById(R.id.btn_fasong).performClick(); // refused: under 60 s since the last code
        // idle lets the refused send settle, and the reset drops its toast so the next assertion
        // sees only the comparison's.
        idle();
        ShadowToast.reset();
        find.findViewById(R.id.tv_next_find).performClick();
        assertEquals("手机号或验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
        type(find, R.id.et_Password, server.smsCode(phone));
        // The right code with another phone number gets its own message and opens nothing.
        type(find, R.id.et_Username, "13900000000");
        find.findViewById(R.id.tv_next_find).performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());

        // With the right phone and code the next screen opens; the code then expires before the
        // new password is sent, so the server refuses it.
        type(find, R.id.et_Username, phone);
        find.findViewById(R.id.tv_next_find).performClick();
        UpdatapassWord update = open(UpdatapassWord.class);
        server.advanceClock(11 * 60000);
        type(update, R.id.et_newpass, "newpass1");
        type(update, R.id.et_repeatPassword, "newpass1");
        update.findViewById(R.id.tv_wancheng).performClick();
        waitFor("the expired code", () -> "手机对应验证码失效或不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordReplacesTheSessionKey() throws Exception {
        newUser("13922223333", "oldpass1");
        // saveLogin makes startMain log in by itself; the key from before the change is kept for
        // comparison.
        saveLogin("13922223333", "oldpass1");
        MainActivity main = startMain();
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        String before = HttpMethodUtils.LOGIN_KEY;
        AccountActivity account = tab(main, "account");
        account.findViewById(R.id.myself_password).performClick();
        PassModifyActivity modify = open(PassModifyActivity.class);
        type(modify, R.id.et_old_pass, "oldpass1");
        type(modify, R.id.et_new_pass, "newpass2");
        type(modify, R.id.et_repass, "newpass2");
        modify.findViewById(R.id.btn_pass_modify).performClick();
        waitFor("the change", () -> modify.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The change hands out a new key; the tracker list call shows the server accepts it, and
        // check_login shows the new password works.
        assertNotEquals(before, HttpMethodUtils.LOGIN_KEY);
        assertTrue(call("track_list_v2.jsp?key=" + HttpMethodUtils.LOGIN_KEY).contains("\"status\":200"));
        assertTrue(call("check_login.jsp?username=13922223333&password=newpass2").contains("\"status\":200"));
    }

    @Test
    public void changePasswordStatusesShowTheirMessages() throws Exception {
        newUser("13944445555", "oldpass1");
        HttpMethodUtils.LOGIN_KEY = key("13944445555", "oldpass1");
        PassModifyActivity modify = Robolectric.buildActivity(PassModifyActivity.class).setup().get();
        // Each case holds the old, new and repeated password and the toast it must bring, each
        // awaited in turn before the next case is typed.
        String[][] cases = { { "", "newpass2", "newpass2", "旧密码不能为空" }, { "wrongpw", "newpass2", "newpass2", "原始密码不正确" },
                { "oldpass1", "short", "short", "新密码长度不满足要求6-20位" },
                { "oldpass1", "newpass2", "newpass3", "两次输入的密码不一致" } };
        for (String[] c : cases) {
            type(modify, R.id.et_old_pass, c[0]);
            type(modify, R.id.et_new_pass, c[1]);
            type(modify, R.id.et_repass, c[2]);
            modify.findViewById(R.id.btn_pass_modify).performClick();
            waitFor(c[3], () -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the refused attempts the old password must still log in.
        idle();
        assertTrue(call("check_login.jsp?username=13944445555&password=oldpass1").contains("\"status\":200"));
        // With otherwise valid fields but a stale key, the server refuses the change and the
        // screen stays open.
        HttpMethodUtils.LOGIN_KEY = "stale";
        type(modify, R.id.et_repass, "newpass2");
        modify.findViewById(R.id.btn_pass_modify).performClick();
        waitFor("the stale key", () -> "登录信息不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void logOffClearsTheSessionResetsTheTabsAndBackFromTheLoginKeepsTheUserOut() throws Exception {
        // newUser returns the phone, so key logs that user in over HTTP to add a tracker and a
        // monitor before the app starts.
        String key = key(newUser("13966667777", "oldpass1"), "oldpass1");
        call("track_action.jsp?key=" + key + "&title=roads&keyword1=%E9%81%93%E8%B7%AF");
        call("zb_jiankong_add.jsp?key=" + key + "&getName=%E5%8D%97%E4%BA%AC");
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        account.login_register.performClick();
        logIn(open(LoginActivity.class), "13966667777", "oldpass1");
        TrackerActivity tracker = tab(main, "tracker");
        waitFor("the monitors", () -> tracker.getHelper().mList01.size() == 1);
        // The user id is kept before log-off to match the log-off beacon the server records.
        String userId = HttpMethodUtils.LOGIN_userid;

        // Quitting must clear the key, mark the saved login off, drop the saved password and empty
        // both tracker lists at once, with no wait.
        account.btn_quit.performClick();
        assertEquals("", HttpMethodUtils.LOGIN_KEY);
        assertEquals("登录/注册", account.login_register.getText().toString());
        assertEquals("isnologin", account.getSharedPreferences("user_info", 0).getString("islogin", null));
        assertNull(account.getSharedPreferences("user_info", 0).getString("password", null));
        assertTrue(tracker.gettrackfragment().trackerList.isEmpty() && tracker.getHelper().mList01.isEmpty());
        assertEquals("中标监控需要登录才能使用", tracker.getHelper().monitor_up.getText().toString());
        waitFor("the log-off beacon", () -> server.beacons().stream()
                .anyMatch(b -> "1".equals(b.get("type")) && userId.equals(b.get("userId"))));

        // Log-off also starts the login screen; built from that intent with MainActivity as
        // caller, its back press returns a result carrying the sign extra.
        Intent intent = next();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(login).setCallingActivity(new ComponentName(main, MainActivity.class));
        login.onBackPressed();
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("sign", false));
        // Delivering that result to MainActivity keeps the quit button hidden and the key empty,
        // and a new start stays logged out.
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(View.GONE, account.btn_quit.getVisibility());
        assertEquals("", HttpMethodUtils.LOGIN_KEY);
        AccountActivity later = tab(startMain(), "account");
        assertEquals("登录/注册", later.login_register.getText().toString());
    }

    @Test
    public void backFromALoginOpenedElsewhereCarriesNoSign() {
        LoginActivity login = loginFromTheAccountTab();
        // Opened from the account tab's button, back sets no result at all.
        login.onBackPressed();
        assertNull(shadowOf(login).getResultIntent());
    }

    private static LoginActivity loginFromTheAccountTab() {
        AccountActivity account = tab(startMain(), "account");
        account.login_register.performClick();
        return open(LoginActivity.class);
    }

    private static Intent next() {
        // The application's shadow records activities started from any screen, so this works
        // whichever tab made the start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app started last, built with the app's own Intent. */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void logIn(LoginActivity login, String username, String password) {
        type(login, R.id.et_zhanghao, username);
        type(login, R.id.et_mima, password);
        login.findViewById(R.id.btn_denglu4).performClick();
    }

    /** Waits for the login to finish and lets the requests it sends on come back. */
    private static void loggedIn(LoginActivity login) {
        waitFor("the login", () -> login.isFinishing());
        idle();
    }

    /** Asks for a code: the username check, then the phone confirmation popup's OK. */
    private static void confirmPhone(RegisterActivity register) {
        // The latest popup is kept first so the wait passes only on a new one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        register.findViewById(R.id.btn_reGet).performClick();
        waitFor("the phone confirmation", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_queding).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A user registered through the server's own SMS registration. */
    private static String newUser(String phone, String password) throws Exception {
        // The user is registered through the same SMS endpoints the app uses: send a code, then
        // confirm it with the password.
        call("smssend_action_app.jsp?phone=" + phone);
        call("check_yzm.jsp?phone=" + phone + "&password=" + password + "&code=" + server.smsCode(phone));
        return phone;
    }

    private static String key(String username, String password) throws Exception {
        // The regex keeps only the value of the key field; when the body has no key, replaceAll
        // returns the whole body unchanged.
        return call("check_login.jsp?username=" + username + "&password=" + password).replaceAll(".*\"key\":\"(\\w+)\".*", "$1");
    }

    private static String call(String path) throws Exception {
        try (InputStream in = new URL(server.getUrl() + "/httpget/webservice/" + path).openStream()) {
            // \A matches only at input start, so next() returns the whole response body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
