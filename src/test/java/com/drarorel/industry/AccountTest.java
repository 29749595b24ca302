/*
 * Drives the account screens through Flow helpers under Robolectric and checks results in
 * SelfSharedPreferences, toasts, EventBus strings and finishing activities. The login, register
 * and registered helpers create sessions, and most tests first register a fresh account so each
 * one works on its own. Calling clearAll on the preferences drops the local session before the
 * next step logs in again.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LoadingDialog;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.ThirdLoginHttpUtils;
import com.drarorel.industry.login.FindPassWordActivity;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.login.ThirdBindUserActivity;
import com.drarorel.industry.login.UserAgreementActivity;
import com.drarorel.industry.login.UserLoginActivity;
import com.drarorel.industry.login.UserRegisterActivity;
import com.drarorel.industry.mine.ui.AccountManagementActivity;
import com.drarorel.industry.mine.ui.MineSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login prompt, login, register, reset password, social sign-in and binding, delete account. */
public class AccountTest extends AppCase {

    /** Collects the app's EventBus strings ("login", "login_out"). */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String tag) {
            got.add(tag);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        // Registered for each test and removed in stopListening, so got only holds events from the
        // current test.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Preferences of the test application, where the app keeps session values such as Account,
     * loginToken and userId.
     */
    private static SelfSharedPreferences self() {
        return SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly, which fires the field's text watchers but sends no key events.
     */
    private static void type(String id, String text) {
        ((EditText) Flow.view(id)).setText(text);
    }

    /** Taps the login button with that account and waits for the screen to close or a message. */
    private static Activity login(String user, String password) {
        Activity a = Flow.launch(UserLoginActivity.class, new Intent());
        // Cleared first, so later toast checks only see messages from this attempt.
        ShadowToast.reset();
        type("edit_login_user", user);
        type("edit_login_password", password);
        Flow.click("txt_login_button");
        // Stops waiting on either outcome, the screen finishing or the login button being visible;
        // callers then check isFinishing to tell which it was.
        Flow.until(() -> a.isFinishing() || Flow.view("txt_login_button").getVisibility() == View.VISIBLE, 8000);
        return a;
    }

    /** Registers a fresh account through the register screen; it is then logged in. */
    private static Activity register(String password) {
        // System.nanoTime in base 36 after u gives a name with no spaces that differs on every
        // call.
        String name = "u" + Long.toString(System.nanoTime(), 36);
        Activity a = Flow.launch(UserRegisterActivity.class, new Intent());
        type("edit_register_user", name);
        // The mail address is derived from the name; the reset-password test later expects a mail
        // sent to exactly this address.
        type("edit_register_mail", name + "@mail.example");
        type("edit_register_password", password);
        // Ticks the user agreement; without it registration stops at the agreement toast, as
        // registerLocalChecksRefuseBeforeAnyRequest shows.
        Flow.click("img_select");
        Flow.click("txt_register_button");
        // Registering also logs the user in, so success shows as the screen finishing.
        assertTrue(Flow.until(a::isFinishing, 8000));
        return a;
    }

    private static String registered(String password) {
        register(password);
        // The account name the app saved, which is the generated name.
        return (String) self().Read("Account");
    }

    @Test
    public void loginPromptOpensLoginOrRegisterAndCloses() {
        // Each prompt button must both open its own screen and finish the prompt; the close button
        // only finishes it.
        Activity prompt = Flow.launch(ShowLoginDialogActivity.class, new Intent());
        Flow.click("txt_login");
        assertTrue(prompt.isFinishing());
        assertEquals(UserLoginActivity.class, Flow.current.getClass());

        prompt = Flow.launch(ShowLoginDialogActivity.class, new Intent());
        Flow.click("txt_register");
        assertTrue(prompt.isFinishing());
        assertEquals(UserRegisterActivity.class, Flow.current.getClass());

        prompt = Flow.launch(ShowLoginDialogActivity.class, new Intent());
        Flow.click("img_close");
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void loginSavesSessionUploadsOfflineHistoryAndCloses() {
        // Stores a local record that carries the same code as the Code_Industry preference but no
        // user; after login no such record may remain.
        KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Save("Code_Industry", "JXZZ");
        LocalDataKeeper db = new LocalDataKeeper(RuntimeEnvironment.getApplication());
        db.saveLocalInfo(new LocalSQLInfo("JXZZ", "JXZZ_QK", "JXXB202001001", "CJFD2020", "", "离线浏览", "", "", "", "", "2020",
                "01", 0, 0, "2020-01-01", "CJFD", "2020-01-01 10:00:00", "0", "FOOT"));

        Activity a = login("demo_user", "Demo1234");
        assertTrue(a.isFinishing());
        assertEquals("demo_user", self().Read("Account"));
        assertEquals("iden1", self().Read("IdenId"));
        assertNotNull(self().Read("loginToken"));
        assertEquals(1, self().Read("userId"));
        assertTrue(events.got.contains("login"));
        assertTrue(Flow.until(() -> db.getNoUserLocalInfo("FOOT", "JXZZ").isEmpty(), 5000));
    }

    @Test
    public void loginRefusesUnknownAccountAndWrongPassword() {
        // Each failed login must keep the screen open and show its own toast, and no userId may be
        // saved afterwards.
        assertFalse(login("no_such_user", "Whatever1").isFinishing());
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(login("demo_user", "Wrong12345").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(self().Read("userId"));
    }

    @Test
    public void registerRefusesTakenNameAndCreatesNewAccount() {
        Activity a = Flow.launch(UserRegisterActivity.class, new Intent());
        type("edit_register_user", "demo_user");
        type("edit_register_mail", "other@mail.example");
        type("edit_register_password", "Secret123");
        Flow.click("img_select");
        Flow.click("txt_register_button");
        // Unlike the local checks this message needs a wait, and the screen must stay open.
        assertTrue(Flow.until(() -> ShadowToast.showedToast("用户名已经存在"), 8000));
        assertFalse(a.isFinishing());

        // A fresh account is then registered, which also logs it in.
        Activity done = register("Secret123");
        String name = (String) self().Read("Account");
        assertTrue(name.startsWith("u"));
        assertNotNull(self().Read("loginToken"));
        assertTrue(events.got.contains("login"));
        // The register screen hands back login=close as an extra in its result intent.
        assertEquals("close", shadowOf(done).getResultIntent().getStringExtra("login"));
        // With the local session cleared, the new credentials must log in on their own.
        self().clearAll();
        assertTrue(login(name, "Secret123").isFinishing());
    }

    @Test
    public void registerLocalChecksRefuseBeforeAnyRequest() {
        Flow.launch(UserRegisterActivity.class, new Intent());
        // Each row trips exactly one local check, in the order the screen applies them: a name
        // under 6 characters, a password under 8, a space in the name, then the agreement, which
        // this test never ticks.
        String[][] cases = {
                {"short", "Secret123", "用户名长度不能小于6"},
                {"longname", "Short1", "密码长度不能小于8"},
                {"long name", "Secret123", "用户名不能包含空格"},
                {"longname", "Secret123", "请选中用户协议"},
        };
        for (String[] c : cases) {
            type("edit_register_user", c[0]);
            type("edit_register_mail", "x@mail.example");
            type("edit_register_password", c[1]);
            Flow.click("txt_register_button");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The button stays visible and no publicKey was stored, which the test takes as proof that
        // no request was sent.
        assertEquals(View.VISIBLE, Flow.view("txt_register_button").getVisibility());
        assertNull(self().Read("publicKey"));
    }

    @Test
    public void resetPasswordSendsCodeAndRetiresOldPassword() {
        String name = registered("Before123");
        self().clearAll();
        Activity a = Flow.launch(FindPassWordActivity.class, new Intent());
        type("edit_find_user", name);
        // System.out is swapped for a buffer so the printed verification mail can be read; the
        // finally restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            Flow.click("txt_find_verify");
            assertTrue(Flow.until(() -> Flow.view("txt_instruction") != null, 8000));
        } finally {
            System.setOut(out);
        }
        assertTrue(((TextView) Flow.view("txt_instruction")).getText().toString().contains(name + "@mail.example"));
        // Pulls the six-digit code for this address out of the captured output.
        Matcher code = Pattern.compile("mail to " + name + "@mail.example: verification code (\\d{6})").matcher(mail.toString());
        assertTrue(code.find());
        Flow.click("txt_sure");

        // Appending 0 makes a seven-digit wrong code, which must end with the failure toast.
        type("edit_find_code", code.group(1) + "0");
        type("edit_find_password", "After1234");
        Flow.click("txt_find_button");
        assertTrue(Flow.until(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()), 8000)); // a wrong code

        type("edit_find_code", code.group(1));
        type("edit_find_password", "After1234");
        Flow.click("txt_find_button");
        // The right code opens a confirmation dialog, and its positive button closes the screen.
        assertTrue(Flow.until(() -> Flow.view("dialog_find_positive") != null, 8000));
        Flow.click("dialog_find_positive");
        assertTrue(a.isFinishing());

        // The old password must no longer log in.
        assertFalse(login(name, "Before123").isFinishing());
        // Logging in with "After1234" can't work here: the app encrypts NewPassword with its built-in
        // RsaHelper.publicKey, whose private half the stand-in server does not hold.
    }

    @Test
    public void thirdLoginOpensBindingThenLogsBoundAccountIn() {
        String name = registered("Social123");
        self().clearAll();
        // The open ID is derived from the account name, so each run starts with an ID that is not
        // yet bound.
        String openId = "qq-" + name;
        Activity host = Flow.launch(UserLoginActivity.class, new Intent());
        // Starts the social sign-in step directly with that open ID; an unbound ID must lead to
        // the binding screen.
        new ThirdLoginHttpUtils(host, LoadingDialog.createLoadingDialog(host, "正在加载中...")).getPublicKeyIdRegister(openId, "qq", "union-" + name);
        assertTrue(Flow.until(() -> Flow.current instanceof ThirdBindUserActivity, 8000));
        Activity bind = Flow.current;
        // Binding is done by logging in with the existing account on the binding screen.
        type("edit_login_user", name);
        type("edit_login_password", "Social123");
        Flow.click("txt_login_button");
        assertTrue(Flow.until(bind::isFinishing, 8000));
        assertEquals(name, self().Read("Account"));
        assertTrue(events.got.contains("login"));

        self().clearAll();
        Activity again = Flow.launch(UserLoginActivity.class, new Intent());
        // The same open ID is now bound, so it must log in straight away without the binding
        // screen and record qq as thirdName.
        new ThirdLoginHttpUtils(again, LoadingDialog.createLoadingDialog(again, "正在加载中...")).getPublicKeyIdRegister(openId, "qq", "union-" + name);
        assertTrue(Flow.until(again::isFinishing, 8000));
        assertEquals(name, self().Read("Account"));
        assertEquals("qq", self().Read("thirdName"));
    }

    @Test
    public void socialButtonsNeedTheAppAndQqResultReachesItsListener() {
        Activity a = Flow.launch(UserLoginActivity.class, new Intent());
        // No Weibo package is installed in the test environment, so this button only shows a
        // toast.
        Flow.click("loginWeiBo");
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a QQ package with the package manager so the QQ button goes on to start its
        // login.
        shadowOf(a.getPackageManager()).installPackage(qq);
        Flow.click("loginQq");
        // Reset so the assertion below only sees the toast caused by the activity result.
        ShadowToast.reset();
        // The stand-in SDK declines; its answer must reach the listener of the QQ login started here.
        shadowOf(a).callOnActivityResult(11101, Activity.RESULT_CANCELED, new Intent());
        assertEquals("QQ授权取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountConfirmMarksItDeletedAndLogsOut() {
        String name = registered("Delete123");
        // Walks from settings to account management and then to the agreement page, checking each
        // screen as it opens.
        Activity set = Flow.launch(MineSetActivity.class, new Intent());
        Flow.click("ll_account");
        assertEquals(AccountManagementActivity.class, Flow.current.getClass());
        Flow.click("ll_cancelAccount");
        assertEquals(UserAgreementActivity.class, Flow.current.getClass());
        Activity page = Flow.current;
        WebView web = (WebView) Flow.view("web_agree");
        // The page URL must carry this account's name.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userName=" + name));
        // Feeds the page's confirmation URL to the WebViewClient as if the page had loaded it. The
        // app must then log out: the page closes, userId is cleared, login_out is posted and both
        // settings screens finish.
        shadowOf(web).getWebViewClient().onLoadResource(web,
                "https://account.example/cancellation/determine.html?returnUrl=cnki_industry_mobile&headerShow=0");
        assertTrue(Flow.until(page::isFinishing, 8000));
        assertNull(self().Read("userId"));
        assertTrue(events.got.contains("login_out"));
        assertTrue(set.isFinishing() && AccountManagementActivity.instance.isFinishing());

        // The deleted account can no longer log in.
        login(name, "Delete123");
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
    }
}
