/*
 * Drives the account tab's profile screen and its three editors end to end against the test
 * backend. Each test registers a fresh member over HTTP, starts the app logged in as that member,
 * opens the profile and taps a row. The editor is then built from the intent the profile started
 * for a result. After the input is submitted, back() replays the editor's result code and intent
 * into the profile, as the system would. Assertions then read the profile rows, the toasts, the
 * HttpMethodUtils statics and the backend's own check_login reply, which confirms that a change
 * reached the server.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welrovik.AppTestBase;
import com.welrovik.tools.HttpMethodUtils;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile and its editors, and customer service, from the account tab. */
public class AccountProfileTest extends AppTestBase {
    /**
     * Shared by every test in the class and bumped before each use, so phones never repeat within
     * one run. The first user gets suffix 0001, the second 0002.
     */
    private static int phones;

    /** The backend's answer to a GET of one of its .jsp paths. */
    static String call(String path) {
        // The path is appended as is, so callers must pass query values that need no encoding;
        // here they are digits or ASCII only.
        try (Scanner in = new Scanner(new URL(server.getUrl() + "/httpget/webservice/" + path).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body as one token. An empty body
            // throws, and the catch below wraps that too.
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            // Wraps checked I/O failures so the static helpers can be called from tests without
            // throws clauses.
            throw new RuntimeException(e);
        }
    }

    /** A new member (password 123456) registered with an SMS code, as the registration screen does; its phone is its login. */
    static String newUser() {
        // For example, the third call in a run yields the prefix followed by 0003.
        String phone = String.format("1390000%04d", ++phones);
        // The send must come first: server.smsCode(phone) reads the code that this send issued,
        // and check_yzm consumes it to register the phone with password 123456.
        call("smssend_action_app.jsp?phone=" + phone);
        call("check_yzm.jsp?phone=" + phone + "&password=123456&code=" + server.smsCode(phone));
        return phone;
    }

    /** Starts the app logged in as the user and returns its account tab. */
    static AccountActivity account(String user) {
        // Credentials are stored before startMain so that the app's auto-login finds them.
        saveLogin(user, "123456");
        AccountActivity account = tab(startMain(), "account");
        // The quit button becoming visible is the signal that auto-login has finished. Without
        // this wait the tab would still be in its visitor state.
        waitFor("the auto-login", () -> account.btn_quit.getVisibility() == View.VISIBLE);
        return account;
    }

    private static MyAccountDatum openProfile(String user) {
        account(user).findViewById(R.id.myself_datum_content).performClick();
        // getNextStartedActivity consumes the queued intent, so each tap must be read exactly
        // once.
        Intent open = shadowOf(MainActivity.instance).getNextStartedActivity();
        return Robolectric.buildActivity(MyAccountDatum.class, open).setup().get();
    }

    /** Taps a profile row and runs the editor it starts for a result. */
    private static <T extends Activity> T edit(MyAccountDatum datum, int row, Class<T> editor, int request) {
        datum.findViewById(row).performClick();
        // peek leaves the entry queued so that back() can consume the same intent later and pair
        // the result with it.
        ShadowActivity.IntentForResult started = shadowOf(datum).peekNextStartedActivityForResult();
        // Checks that the row started the expected editor with the expected request code, for
        // example 111 for the company row.
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        return Robolectric.buildActivity(editor, started.intent).setup().get();
    }

    /** Hands the editor's result back to the profile, as the system does when it finishes. */
    private static void back(MyAccountDatum datum, Activity editor) {
        // This consumes the entry that edit() peeked. Every edit() must be followed by exactly one
        // back() before the next edit(), or the next peek would see a stale entry.
        ShadowActivity.IntentForResult started = shadowOf(datum).getNextStartedActivityForResult();
        // The result intent may be null; refused edits return no data, and the profile receives
        // exactly that.
        shadowOf(datum).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileShowsTheLoginsDetailsAndMarksEmptyOnes() {
        String user = newUser();
        MyAccountDatum datum = openProfile(user);
        // A new member has no company or email, so those rows show the placeholder, while the
        // true-name row falls back to the phone.
        assertEquals("未填写", shown(datum, R.id.mydatum_where_company));
        assertEquals(user, shown(datum, R.id.mydatum_true_name));
        assertEquals(user, shown(datum, R.id.mydatum_phone_code));
        assertEquals("未填写", shown(datum, R.id.mydatum_email_electron));
    }

    @Test
    public void companyNameIsRefusedBlankOrTooLongAndSavedOnTheServer() {
        String user = newUser();
        MyAccountDatum datum = openProfile(user);
        ReviseCompanyActivity company = edit(datum, R.id.rt_company, ReviseCompanyActivity.class, 111);
        // The company editor asks for its input in a dialog rather than in its own layout, so the
        // fields are looked up in the latest dialog under ids named for a login form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.login_pwd);
        // A blank submit is refused before any request is made.
        dialog.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("不能为空", toast());
        // Exactly 20 characters is refused, so the limit is below 20.
        name.setText("一二三四五六七八九十一二三四五六七八九十");
        dialog.findViewById(R.id.btn_login_commit).performClick();
        assertEquals("输入不能超过20个字符", toast());
        assertFalse(company.isFinishing());

        // The surrounding spaces are trimmed before saving, as the expected row text shows.
        name.setText(" 远帆建设有限公司 ");
        dialog.findViewById(R.id.btn_login_commit).performClick();
        // Saving goes over the network and the editor finishes only on the reply, hence the wait.
        waitFor("the edit", company::isFinishing);
        // 22222 is the result code this editor sets after a successful save.
        assertEquals(22222, shadowOf(company).getResultCode());
        back(datum, company);
        assertEquals("远帆建设有限公司", shown(datum, R.id.mydatum_where_company));
        assertEquals("修改成功", toast());
        // The new company name is also kept in the static HttpMethodUtils.FACTORY_NAME.
        assertEquals("远帆建设有限公司", HttpMethodUtils.FACTORY_NAME);
        // The check_login reply comes straight from the backend, which proves the company name was
        // stored there and not only in the app.
        assertTrue(call("check_login.jsp?password=123456&username=" + user).contains("\"dwmc\":\"远帆建设有限公司\""));
    }

    @Test
    public void contactNameEditIsSentByTheProfileAndReturnedByTheNextLogin() {
        String user = newUser();
        MyAccountDatum datum = openProfile(user);
        ReviseTrueNameActivity editor = edit(datum, R.id.rt_true_name, ReviseTrueNameActivity.class, 789);
        editor.findViewById(R.id.revise_truename_submit).performClick();
        assertEquals("不能为空", toast());
        ((EditText) editor.findViewById(R.id.revise_news_true_name)).setText("张三");
        editor.findViewById(R.id.revise_truename_submit).performClick();
        // Unlike the company editor, this one finishes at once and sends nothing; the profile
        // makes the request after receiving the result, hence the wait after back().
        assertTrue(editor.isFinishing());
        back(datum, editor);
        waitFor("the edit", () -> "张三".equals(shown(datum, R.id.mydatum_true_name)));
        assertEquals("修改成功", toast());
        assertEquals("欢迎您, 张三", AccountActivity.instance.login_register.getText().toString());
        // The welcome text is also saved under "TrueName" in the "userId" preferences.
        assertEquals("欢迎您, 张三", datum.getSharedPreferences("userId", 0).getString("TrueName", ""));

        // account() starts the app again and logs in anew, so the name shown here comes back from
        // the server's login reply.
        assertEquals("欢迎您, 张三", account(user).login_register.getText().toString());
    }

    @Test
    public void emailIsCheckedThenSavedAndShownInTheProfile() {
        String user = newUser();
        MyAccountDatum datum = openProfile(user);
        ReviseEmailActivity editor = edit(datum, R.id.rt_email_electron, ReviseEmailActivity.class, 133);
        EditText email = (EditText) editor.findViewById(R.id.revise_news_email_name);
        editor.findViewById(R.id.revise_email_submit).performClick();
        assertEquals("不能为空", toast());
        // An address with no domain is refused, and the editor stays open.
        email.setText("zhang.san@");
        editor.findViewById(R.id.revise_email_submit).performClick();
        assertEquals("邮箱格式不正确", toast());
        assertFalse(editor.isFinishing());

        email.setText("zhang.san@mail.example.com");
        editor.findViewById(R.id.revise_email_submit).performClick();
        // This editor saves by itself and toasts before finishing, so the toast is checked before
        // back().
        waitFor("the edit", editor::isFinishing);
        assertEquals("修改成功", toast());
        back(datum, editor);
        assertEquals("zhang.san@mail.example.com", shown(datum, R.id.mydatum_email_electron));
        assertEquals("zhang.san@mail.example.com", HttpMethodUtils.EMAIL_NAME);
        assertTrue(call("check_login.jsp?password=123456&username=" + user).contains("\"email\":\"zhang.san@mail.example.com\""));
    }

    /** Rule: an address is name@domain with an ending of two or more letters (or a bracketed IP); nothing else passes. */
    @Test
    public void emailFormatRule() {
        // isEmail needs neither a login nor an intent, so a bare activity is enough.
        ReviseEmailActivity editor = Robolectric.buildActivity(ReviseEmailActivity.class).setup().get();
        // Dots, hyphens and underscores in the local part, a bracketed IP and a long ending all
        // pass. A space, a domain without an ending and a non-ASCII local part all fail.
        assertTrue(editor.isEmail("a.b-c_d@mail.example.cn"));
        assertTrue(editor.isEmail("ops@[10.0.0.12]"));
        assertTrue(editor.isEmail("a@example.travel"));
        assertFalse(editor.isEmail("a b@example.com"));
        assertFalse(editor.isEmail("a@example"));
        assertFalse(editor.isEmail("张三@example.com"));
    }

    /** Rule: with a login the server no longer knows (password reset elsewhere), every edit says so and changes nothing. */
    @Test
    public void editsWithAnEndedLoginAreRefused() {
        String user = newUser();
        MyAccountDatum datum = openProfile(user);
        // These two calls run the server's password-reset flow outside the app. The profile was
        // opened before them, so the app still holds the old login.
        call("check_yzm_pwd.jsp?phone=" + user);
        call("check_yzm_pwd_edit.jsp?fistpassword=123456&phone=" + user);

        ReviseEmailActivity email = edit(datum, R.id.rt_email_electron, ReviseEmailActivity.class, 133);
        ((EditText) email.findViewById(R.id.revise_news_email_name)).setText("a@example.com");
        email.findViewById(R.id.revise_email_submit).performClick();
        waitFor("the refusal", email::isFinishing);
        assertEquals("登录信息不正确", toast());
        // A refused edit finishes without data, so the profile has nothing to apply.
        assertNull(shadowOf(email).getResultIntent());
        back(datum, email);

        ReviseCompanyActivity company = edit(datum, R.id.rt_company, ReviseCompanyActivity.class, 111);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_pwd)).setText("某公司");
        // The previous refusal left the same toast text, so the toasts are cleared to make sure
        // the next match comes from this submit.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_login_commit).performClick();
        waitFor("the refusal", company::isFinishing);
        assertEquals("登录信息不正确", toast());
        assertNull(shadowOf(company).getResultIntent());
        back(datum, company);

        ReviseTrueNameActivity name = edit(datum, R.id.rt_true_name, ReviseTrueNameActivity.class, 789);
        ((EditText) name.findViewById(R.id.revise_news_true_name)).setText("李四");
        name.findViewById(R.id.revise_truename_submit).performClick();
        // The toasts are cleared after submit because this editor sends nothing itself; the
        // refusal toast must come from the profile's request after back().
        ShadowToast.reset();
        back(datum, name);
        waitFor("the refusal", () -> "登录信息不正确".equals(toast()));
        // Every row and the welcome text are unchanged after all three refusals.
        assertEquals("未填写", shown(datum, R.id.mydatum_where_company));
        assertEquals(user, shown(datum, R.id.mydatum_true_name));
        assertEquals("未填写", shown(datum, R.id.mydatum_email_electron));
        assertEquals("欢迎您, " + user, AccountActivity.instance.login_register.getText().toString());
    }

    @Test
    public void customerServiceAsksFirstThenCalls() {
        // Customer service works without a login, so the app is started as a visitor.
        AccountActivity account = tab(startMain(), "account");
        account.findViewById(R.id.myself_customer_phone).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("您确定拨打远帆客服电话400-000-0000?", text(pop.getContentView(), R.id.tv_dialog_content));
        // Cancel closes the popup and starts nothing.
        pop.getContentView().findViewById(R.id.btn_dialog_confirm_cancel).performClick();
        assertFalse(pop.isShowing());
        assertNull(shadowOf(MainActivity.instance).getNextStartedActivity());

        account.findViewById(R.id.myself_customer_phone).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_dialog_confirm_submit).performClick();
        assertFalse(pop.isShowing());
        Intent call = shadowOf(MainActivity.instance).getNextStartedActivity();
        // ACTION_CALL dials directly. The tel: URI carries the number without its hyphens.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
