/*
 * Checks a company's package screens under Robolectric against the test server. They load the
 * packages and the free count left, create an Alipay order and a WeChat order, and show a WeChat
 * pay result. Orders are read back through purchase/findAllPurchase with the current ticket and
 * must stay unpaid. setUp signs in the company and stores its id in SysConfig.COMPANYID before any
 * screen loads. fromWeChat builds the Intent that WXPayEntryActivity receives, and waitFor polls
 * as in the other test classes.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.mine.MineMenuActivity;
import com.bellalor.recruitment.ui.mine.RechargeActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 14: a company's packages and their payment; no order is ever paid here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void setUp() {
        TestServer.get();
        // the company id the app takes from its index load
        SysConfig.COMPANYID = TestAccounts.post("center/getUserInfo", null, "phone", TestAccounts.loggedIn(2), "type", "2")
                .getAsJsonObject("object2").get("companyId").getAsString();
    }

    @Test
    public void alipayOrderForAPackageIsAnsweredUnpaid() {
        MineMenuActivity menu = Robolectric.buildActivity(MineMenuActivity.class).setup().get();
        TextView left = menu.findViewById(R.id.tv_minemenu_leftcount);
        RecyclerView packages = menu.findViewById(R.id.rv_mine_menu_count);
        // The free count and the package list load asynchronously, so both are waited for
        // together: 3 left and 3 packages.
        waitFor(() -> "3".equals(left.getText().toString()) && packages.getChildCount() == 3);
        assertEquals("50元(20)", ((TextView) packages.getChildAt(1).findViewById(R.id.tv_recharge)).getText().toString());

        // Without a chosen package the button only warns, and no order is created.
        menu.findViewById(R.id.bt_recharge_ok).performClick();
        assertEquals("请先选择您需要充值的套餐", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());

        // The second package (index 1) is chosen and Alipay is selected, so the order below
        // carries purchaseId 2.
        packages.getChildAt(1).findViewById(R.id.rl_layout).performClick();
        menu.findViewById(R.id.ll_recharge_ali).performClick();
        assertTrue(menu.findViewById(R.id.iv_recharge_ali).isSelected());
        assertFalse(menu.findViewById(R.id.iv_recharge_wechat).isSelected());
        // Alipay's PayTask answers "duplicate request" within 3 s of its last call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        menu.findViewById(R.id.bt_recharge_ok).performClick();
        // The payment cannot complete in the test, so the failure toast ends it. The order exists
        // but stays unpaid, and the free count is still 3.
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray orders = orders();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("2", order.get("purchaseId").getAsString());
        assertEquals("alipay", order.get("channel").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals("3", TestAccounts.post("feedback/checkCompanyFreeNum.do", null, "ticket", CommonUtils.getTicket())
                .get("object1").getAsString());
    }

    @Test
    public void weChatOrderMeetsNoWeChatApp() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView packages = recharge.findViewById(R.id.rv_mine_menu_count);
        waitFor(() -> packages.getChildCount() == 3);
        // WeChat is already selected when the screen opens, so only a package is chosen before the
        // button.
        assertTrue(recharge.findViewById(R.id.iv_recharge_wechat).isSelected());
        packages.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        recharge.findViewById(R.id.bt_recharge_ok).performClick();
        // The order appears on the server first. Idling the looper afterwards runs whatever the
        // screen does with the answer, and nothing may be started from the application.
        waitFor(() -> orders().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("wxpay", order.get("channel").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weChatPayResultIsShown() throws Exception {
        // errCode 0 is the WeChat SDK's success code, so the screen must show its success toast
        // and finish at once.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.prepayId = "wx20240101000000";
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(paid)).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** A pay answer as WeChat sends it back to the app: the response plus the message extras its SDK checks. */
    private static Intent fromWeChat(PayResp resp) throws Exception {
        // PayResp.toBundle writes the response fields in the form the SDK reads back from the
        // extras.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + SysConfig.WEIXIN_APPID;
        int sdkVersion = 0x27000D00;
        String weChat = "com.tencent.mm";
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((content + sdkVersion + weChat + "mMcShCsTr").substring(1, 9).getBytes(StandardCharsets.UTF_8));
        String checksum = String.format("%032x", new BigInteger(1, md5));
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", weChat)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", checksum.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the first page, at most 10 orders, for the current ticket, taken from object1.
     */
    private static JsonArray orders() {
        return TestAccounts.post("purchase/findAllPurchase", null, "ticket", CommonUtils.getTicket(), "pageNum", "1",
                "pageSize", "10").getAsJsonArray("object1");
    }

    /**
     * Up to 500 rounds of 10 ms looper time and 20 ms real sleep, then a final assert.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
