/*
 * Drives WeChat sign-in under Robolectric against the test server, through three paths: the login
 * button's request to WeChat, WXEntryActivity handling a success, cancel or refusal response, and
 * a new user binding a phone and setting a password before reaching MainActivity. Responses are
 * made by authorized() and wrapped by answer() into the Intent WeChat would send, so the app sees
 * them as coming from WeChat. The tests share the app's preferences (ticket, username, type), the
 * TestServer singleton and the latest Robolectric toast. Screens are driven through AccountTest's
 * helpers, and the second test clears preferences to sign the same WeChat user in again.
 */
package com.bellalor.recruitment;

import static com.bellalor.recruitment.AccountTest.next;
import static com.bellalor.recruitment.AccountTest.prefs;
import static com.bellalor.recruitment.AccountTest.start;
import static com.bellalor.recruitment.AccountTest.started;
import static com.bellalor.recruitment.AccountTest.tap;
import static com.bellalor.recruitment.AccountTest.text;
import static com.bellalor.recruitment.AccountTest.type;
import static com.bellalor.recruitment.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.login.BindPhoneActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.ui.login.SetPassWordActivity;
import com.bellalor.recruitment.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in (issue 10): the button, WeChat's answer to WXEntryActivity, binding a phone. The test plays WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Before
    public void setUp() {
        // Its return value is discarded, so it is called only for what getting the server does
        // before each test starts any screen.
        TestServer.get();
    }

    @Test
    public void weChatButtonAsksWeChatOnlyWhenInstalled() {
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        tap(login, R.id.iv_login_wechat);
        // With no WeChat package installed, the tap only toasts and starts nothing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // A bare PackageInfo under WeChat's package name, installed into Robolectric's package
        // manager, is enough for the app's install check on the second tap.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(MyApplication.getContext().getPackageManager()).installPackage(weChat);
        // Clearing the toast lets the final assertNull prove that the second tap showed no toast.
        ShadowToast.reset();
        login.findViewById(R.id.iv_login_wechat).performClick();
        // The SDK's auth request is recorded as the next started activity, addressed to WeChat's
        // package.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        // This state is the same string authorized() puts into every response.
        assertEquals("recruitment_wx_login", request.getStringExtra("_wxapi_sendauth_req_state"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatUserWithoutPhoneBindsOneThenSignsStraightIn() {
        // A fresh phone number makes the value unseen on each run; it is sent as the auth code,
        // yet the bind screen must get it back as the openid.
        String openid = "wx" + TestAccounts.newPhone();
        String phone = TestAccounts.newPhone();
        // The login screen is started first so the test can check that a successful response also
        // finishes it.
        LoginActivity login = start(LoginActivity.class, new Intent(MyApplication.getContext(), LoginActivity.class));
        WXEntryActivity entry = start(WXEntryActivity.class, answer(authorized(openid)));
        // The entry screen finishes some time after start returns, so the test waits for it
        // instead of checking at once.
        waitFor(entry::isFinishing);
        assertTrue(login.isFinishing());
        Intent bindIntent = started(entry, BindPhoneActivity.class);
        assertEquals(openid, bindIntent.getStringExtra("openid"));

        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent);
        assertEquals("绑定手机号", text(bind, R.id.tv_public_title));
        // Asking for a code with the phone field empty only toasts.
        tap(bind, R.id.bt_bindphone_getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bindphone_phone, phone);
        tap(bind, R.id.bt_bindphone_getcode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.bt_bindphone_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The test reads the code the server issued, then types any other six digits ("111111" if
        // the real code is "000000") so the wrong-code toast always appears.
        String code = TestServer.get().lastSmsCode(phone);
        type(bind, R.id.et_bindphone_code, code.equals("000000") ? "111111" : "000000");
        tap(bind, R.id.bt_bindphone_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bindphone_code, code);
        tap(bind, R.id.bt_bindphone_next);
        // A non-empty ticket in preferences shows that binding alone signed the user in, before
        // any password is set.
        String ticket = prefs().getString("ticket", "");
        assertFalse(ticket.isEmpty());
        // The username stored is "h" followed by the bound phone.
        assertEquals("h" + phone, prefs().getString("username", ""));

        SetPassWordActivity setPassword = next(bind, SetPassWordActivity.class);
        // The password screen keeps the binding title when reached from binding.
        assertEquals("绑定手机号", text(setPassword, R.id.tv_public_title));
        type(setPassword, R.id.et_setpsw_psw, "bound123");
        type(setPassword, R.id.et_setpsw_pswconfirm, "bound123");
        tap(setPassword, R.id.bt_setpsw_next);
        started(setPassword, MainActivity.class);
        // Logs in by the bound phone and the new password straight through the server API.
        TestAccounts.post("login/login.do", null, "phone", phone, "password", "bound123", "type", "1");

        // The same WeChat user again: now with a phone, signed straight in.
        prefs().edit().clear().commit();
        WXEntryActivity again = start(WXEntryActivity.class, answer(authorized(openid)));
        waitFor(again::isFinishing);
        // Now that the openid has a phone, the entry screen goes to MainActivity instead of the
        // bind screen.
        started(again, MainActivity.class);
        assertFalse(prefs().getString("ticket", "").isEmpty());
        assertEquals("h" + phone, prefs().getString("username", ""));
        // After a WeChat sign-in, type 1 is stored.
        assertEquals(1, prefs().getInt("type", 0));
    }

    @Test
    public void cancelledOrRefusedWeChatSignInEndsTheScreen() {
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled response gives its toast and finishes the screen by the time start returns,
        // so no wait is needed here.
        WXEntryActivity cancelled = start(WXEntryActivity.class, answer(cancel));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        WXEntryActivity refused = start(WXEntryActivity.class, answer(authorized(""))); // no code: sign-in refused
        waitFor(refused::isFinishing);
        // A success response with an empty code ends with a toast different from the one for a
        // cancel.
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a success response whose code is the given string and whose state matches the
     * request's state.
     */
    private static SendAuth.Resp authorized(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "recruitment_wx_login";
        return resp;
    }

    /** The Intent WeChat starts WXEntryActivity with: the response plus the sender extras the SDK checks. */
    private static Intent answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle under the SDK's keys, which then become
        // the Intent's extras.
        resp.toBundle(bundle);
        // The content and package are used both as extras and as inputs to the checksum, so the
        // two must agree.
        String content = "weixin://sendresp";
        String pkg = "com.tencent.mm";
        return new Intent(MyApplication.getContext(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg));
    }
}
