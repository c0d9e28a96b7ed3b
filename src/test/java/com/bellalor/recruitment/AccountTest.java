/*
 * Drives the account screens under Robolectric against the shared test backend, checking each
 * toast, started screen and stored preference that logging in, registering, resetting or changing
 * a password and logging out produce. Tests build real activities with start and follow each
 * started Intent with next and started. They type into fields and use tap, which clicks and then
 * polls the main looper until a toast, a start or the screen's finishing shows. The password flows
 * share confirmCode and passwordChain, which walk RegistActivity, RegistConfirmActivity and
 * SetPassWordActivity using the SMS code the server recorded.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.ui.login.LoginAndRegistProtocolActivity;
import com.bellalor.recruitment.ui.login.RegistActivity;
import com.bellalor.recruitment.ui.login.RegistConfirmActivity;
import com.bellalor.recruitment.ui.login.SetPassWordActivity;
import com.bellalor.recruitment.ui.mine.SettingActivity;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Accounts (issue 10): log in, register, forgot and change password, log out, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Called only so the backend is running before any screen sends a request; its return
        // value is not needed here.
        TestServer.get();
    }

    @Test
    public void logInAsCompanyAfterRefusedFieldsRoleAndPassword() {
        // A company account (role 2), while the login screen opens in job-seeker mode, so the
        // first correct password is refused as an unregistered account.
        String phone = TestAccounts.register(2);
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        assertEquals("个人登录", text(login, R.id.tv_login_type));

        // Each empty-field check runs before the next field is filled, so the toasts pin the order
        // of validation: phone, then password, then the server's answer.
        tap(login, R.id.bt_login_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, phone);
        tap(login, R.id.bt_login_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_psw, TestAccounts.PASSWORD);
        tap(login, R.id.bt_login_login);
        assertEquals("该账号未注册", ShadowToast.getTextOfLatestToast()); // a company account is no job seeker

        // click rather than tap, because switching the login type gives no toast or start for tap
        // to wait on; the switch must store type 2, which the next logins send.
        click(login, R.id.tv_login_loginchange);
        assertEquals("企业登录", text(login, R.id.tv_login_type));
        assertEquals(2, prefs().getInt("type", 0));
        // Only the password is retyped; the phone typed earlier stays in its field.
        type(login, R.id.et_login_psw, "wrong-" + TestAccounts.PASSWORD);
        tap(login, R.id.bt_login_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_psw, TestAccounts.PASSWORD);
        tap(login, R.id.bt_login_login);
        // started consumes MainActivity's Intent and fails if the successful login started
        // something else or nothing.
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(2, SysConfig.CURRENTROLE);
        assertFalse(prefs().getString("ticket", "").isEmpty());
        // Company chat and login names are "c" plus the phone (job seekers get "h", as the
        // registration test checks); hx_user must equal username.
        assertEquals("c" + phone, prefs().getString("username", ""));
        assertEquals(prefs().getString("username", ""), prefs().getString("hx_user", ""));
        // The chat account may log in only after MainActivity starts, so the test polls for the
        // current chat user instead of asserting once.
        waitFor(() -> ("c" + phone).equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void loginScreenClosesAndShowsTheProtocol() {
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        // The protocol link starts its own screen; its back view finishes only that screen, and
        // the close view then finishes the login screen.
        tap(login, R.id.ll_login_protocol);
        Activity protocol = next(login, LoginAndRegistProtocolActivity.class);
        assertEquals("登录注册协议", text(protocol, R.id.tv_public_title));
        tap(protocol, R.id.iv_public_back);
        assertTrue(protocol.isFinishing());
        tap(login, R.id.iv_login_off);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerThroughTheScreensThenLogIn() {
        // A number with no account yet, so registration can succeed.
        String phone = TestAccounts.newPhone();
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        tap(login, R.id.tv_login_regist);
        Activity regist = next(login, RegistActivity.class);
        assertEquals("手机快速注册", text(regist, R.id.tv_public_title));
        tap(regist, R.id.bt_regist_next);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as not a valid mobile number before any request is made.
        type(regist, R.id.et_regist_phone, "1234567890");
        tap(regist, R.id.bt_regist_next);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_regist_phone, phone);
        tap(regist, R.id.bt_regist_next);
        // A valid number finishes RegistActivity and starts the confirm screen, which must show
        // the same number in its notice.
        assertTrue(regist.isFinishing());

        Activity confirm = next(regist, RegistConfirmActivity.class);
        assertEquals("手机快速注册", text(confirm, R.id.tv_public_title));
        assertEquals("请输入" + phone + "收到的验证码", text(confirm, R.id.tv_registconfirm_notice));
        tap(confirm, R.id.bt_registconfirm_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // confirmCode also checks that a wrong code is refused before the right one is accepted.
        Activity setPassword = confirmCode(confirm, phone);
        assertEquals("手机快速注册", text(setPassword, R.id.tv_public_title));

        // Mismatched entries must be refused before anything is sent; the retyped confirmation
        // then matches.
        type(setPassword, R.id.et_setpsw_psw, "newpass1");
        type(setPassword, R.id.et_setpsw_pswconfirm, "newpass2");
        tap(setPassword, R.id.bt_setpsw_next);
        assertEquals("密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(setPassword, R.id.et_setpsw_pswconfirm, "newpass1");
        tap(setPassword, R.id.bt_setpsw_next);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // After registering, SetPassWordActivity starts the login screen with the new phone
        // already filled in.
        LoginActivity again = next(setPassword, LoginActivity.class);
        assertEquals(phone, text(again, R.id.et_login_phone));
        type(again, R.id.et_login_psw, "newpass1");
        tap(again, R.id.bt_login_login);
        started(again, MainActivity.class);
        assertEquals("h" + phone, prefs().getString("username", ""));
    }

    @Test
    public void forgotPasswordSetsANewOneToLogInWith() {
        // A job-seeker account whose password is TestAccounts.PASSWORD until the reset below
        // changes it.
        String phone = TestAccounts.register(1);
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        tap(login, R.id.tv_login_forgotpsw);
        // In the forgot-password flow all three screens carry the title "忘记密码"; passwordChain sets
        // "reset123".
        Activity setPassword = passwordChain(next(login, RegistActivity.class), phone, "忘记密码", "忘记密码", "忘记密码");
        // The reset screen only finishes and starts nothing, so the login screen that was already
        // open is reused below.
        assertNull(shadowOf(setPassword).getNextStartedActivity());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_psw, TestAccounts.PASSWORD);
        tap(login, R.id.bt_login_login);
        // The old password must now be refused and the new one accepted.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_psw, "reset123");
        tap(login, R.id.bt_login_login);
        started(login, MainActivity.class);
    }

    @Test
    public void changePasswordFromSettingsEndsBackThere() {
        String phone = TestAccounts.loggedIn(1);
        SettingActivity setting = start(SettingActivity.class, new Intent(MyApplication.getContext(), SettingActivity.class));
        tap(setting, R.id.rl_setting_safe);
        // Opened from settings, the first screen is titled "找回密码" and the next two "修改密码".
        Activity setPassword = passwordChain(next(setting, RegistActivity.class), phone, "找回密码", "修改密码", "修改密码");
        assertNull(shadowOf(setPassword).getNextStartedActivity());
        // post throws AssertionError when the backend refuses a call (the logout test relies on
        // this), so this line checks that "reset123" now logs in.
        TestAccounts.post("login/login.do", null, "phone", phone, "password", "reset123", "type", "1");
    }

    @Test
    public void passwordRefusedByTheServerIsNotTakenAsSet() {
        // The phone was never verified by a code, so the server refuses the password.
        Intent intent = new Intent(MyApplication.getContext(), SetPassWordActivity.class)
                .putExtra("phone", TestAccounts.newPhone()).putExtra("type", 0);
        SetPassWordActivity setPassword = start(SetPassWordActivity.class, intent);
        type(setPassword, R.id.et_setpsw_psw, "newpass1");
        type(setPassword, R.id.et_setpsw_pswconfirm, "newpass1");
        tap(setPassword, R.id.bt_setpsw_next);
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(setPassword.isFinishing());
        assertNull(shadowOf(setPassword).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheLoginAndShowsLoginScreen() {
        TestAccounts.loggedIn(1);
        // The ticket is kept before logging out so the server can be asked afterwards whether it
        // still accepts it.
        String ticket = prefs().getString("ticket", "");
        MainActivity main = start(MainActivity.class, new Intent(MyApplication.getContext(), MainActivity.class));
        // Logout must also end the chat session, so the test first waits until one exists.
        waitFor(() -> EMClient.getInstance().getCurrentUser() != null);
        SettingActivity setting = start(SettingActivity.class, new Intent(MyApplication.getContext(), SettingActivity.class));
        // click, because exit opens a confirmation dialog, not a toast or a start.
        click(setting, R.id.rl_setting_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout can finish the screen later than the button click, so the finishing is
        // polled.
        waitFor(setting::isFinishing);

        started(setting, LoginActivity.class);
        // Logging out also finishes the MainActivity opened before, not just the settings screen.
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("ticket", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        // The old ticket must be ended on the server: post throws AssertionError when logOut.do
        // refuses it.
        assertThrows(AssertionError.class, () -> TestAccounts.post("login/logOut.do", null, "ticket", ticket));
    }

    /** RegistActivity → RegistConfirmActivity → SetPassWordActivity with new password "reset123"; the titles given. */
    private static Activity passwordChain(Activity regist, String phone, String... titles) {
        // titles[0], titles[1] and titles[2] are the expected titles of the three screens in
        // order.
        assertEquals(titles[0], text(regist, R.id.tv_public_title));
        type(regist, R.id.et_regist_phone, phone);
        tap(regist, R.id.bt_regist_next);
        Activity confirm = next(regist, RegistConfirmActivity.class);
        assertEquals(titles[1], text(confirm, R.id.tv_public_title));
        Activity setPassword = confirmCode(confirm, phone);
        assertEquals(titles[2], text(setPassword, R.id.tv_public_title));
        type(setPassword, R.id.et_setpsw_psw, "reset123");
        type(setPassword, R.id.et_setpsw_pswconfirm, "reset123");
        tap(setPassword, R.id.bt_setpsw_next);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset finishes SetPassWordActivity; callers then check that it started
        // nothing.
        assertTrue(setPassword.isFinishing());
        return setPassword;
    }

    /** Gets the SMS code, is refused a wrong one, then confirms the right one; returns SetPassWordActivity. */
    private static Activity confirmCode(Activity confirm, String phone) {
        tap(confirm, R.id.bt_registconfirm_getcode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code the backend recorded for this phone when the SMS was requested.
        String code = TestServer.get().lastSmsCode(phone);
        // The wrong code is chosen to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(confirm, R.id.et_registconfirm_code, code.equals("000000") ? "111111" : "000000");
        tap(confirm, R.id.bt_registconfirm_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_registconfirm_code, code);
        tap(confirm, R.id.bt_registconfirm_next);
        assertTrue(confirm.isFinishing());
        return next(confirm, SetPassWordActivity.class);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; nothing here closes it
        // later.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen `from` started, which must be of class cls, started with its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** The Intent `from` started, which must be for class cls. */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call sees
        // the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // With no Intent started, the assert compares the expected name with null and fails with a
        // readable message instead of a NullPointerException.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a view and waits for its answer: a toast, a started screen or the end of this one. */
    static void tap(final Activity activity, int id) {
        // Clears the last toast so one left from an earlier step cannot end the wait at once.
        ShadowToast.reset();
        click(activity, id);
        // peekNextStartedActivity leaves the Intent queued for the started or next call that
        // follows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || activity.isFinishing()
                || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Clicks a view outside the 2 s double-tap guard of AvoidDoubleClickUtil. */
    static void click(Activity activity, int id) {
        try {
            // AvoidDoubleClickUtil keeps lastClickTime in a static field; setting it to 0 makes
            // the time since the last click long enough for this one to count.
            Field last = AvoidDoubleClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of letting clicks be silently
            // ignored.
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idling and a 20 ms sleep, about 10 s; the sleep lets background
        // threads deliver replies that post to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, then the test fails if the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        // The "config" file where the login state read above is kept: "type", "ticket", "username"
        // and "hx_user".
        return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
