/*
 * Drives the personal-centre screens under Robolectric against the local test server: following
 * between a job seeker and a company, sending feedback with pictures and its failure paths, and
 * the settings switches and rows. Each test signs in through TestAccounts and sets up server data
 * with direct posts that use the current ticket. It then builds activities and waits on their
 * views. What the screens sent is read back through the same posts or through TestServer's
 * feedback list. waitFor is the shared wait that lets the main looper and the background requests
 * move forward together.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.ui.login.RegistActivity;
import com.bellalor.recruitment.ui.mine.FeedBackActivity;
import com.bellalor.recruitment.ui.mine.MyFollowActivity;
import com.bellalor.recruitment.ui.mine.MyFollowByCompanyActivity;
import com.bellalor.recruitment.ui.mine.PrivacyActivity;
import com.bellalor.recruitment.ui.mine.SettingActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Issue 14: the "mine" pages — follows, feedback, settings (packages and payment: PaymentTest). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        // TestServer.get() runs before each test, so the server is in place before any screen or
        // post uses it.
        TestServer.get();
    }

    @Test
    public void jobSeekerSeesFollowedCompaniesAndOpensOne() {
        // loggedIn(2) signs in a company and returns its phone, and accountId turns that phone
        // into the companyId. The company's ticket is still current here, so the audit post below
        // files the name under this company.
        String companyId = accountId(TestAccounts.loggedIn(2), 2);
        TestAccounts.post("company/companyAudit.do", null, "ticket", CommonUtils.getTicket(), "companyName", "星河科技",
                "linkMan", "王经理", "linkPhone", "13800000000", "img1", "http://x/license.jpg");
        // Signing in the job seeker makes CommonUtils.getTicket() return the seeker's ticket, so
        // the follow is recorded for the seeker. An empty cancel value makes the call a follow, as
        // the list below shows.
        TestAccounts.loggedIn(1);
        TestAccounts.post("center/clickAttention.do", null, "ticket", CommonUtils.getTicket(), "companyId", companyId, "cancel", "");

        MyFollowActivity list = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_myfollow_content);
        // The list loads over the network, so the row count is polled rather than read once.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("星河科技", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_myfollow_name)).getText().toString());

        // The tap must start CompanyDetailActivity with the company id under "id". The detail
        // screen is then built from that very Intent and must load the same name.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(companyId, detail.getStringExtra("id"));
        CompanyDetailActivity company = Robolectric.buildActivity(CompanyDetailActivity.class, detail).setup().get();
        TextView name = company.findViewById(R.id.tv_companydetial_name);
        waitFor(() -> "星河科技".equals(name.getText().toString()));
    }

    @Test
    public void companySeesFollowedJobSeekersAndUnfollowsFromTheirPage() {
        // Roles are reversed here: the seeker's userId is taken and a name and position are saved
        // for it, then the company signs in and follows that user.
        String userId = accountId(TestAccounts.loggedIn(1), 1);
        TestAccounts.post("user/addInfo.do", null, "ticket", CommonUtils.getTicket(), "realName", "李雷", "positionArr", "102");
        TestAccounts.loggedIn(2);
        TestAccounts.post("center/clickAttention.do", null, "ticket", CommonUtils.getTicket(), "userId", userId, "cancel", "");

        MyFollowByCompanyActivity list = Robolectric.buildActivity(MyFollowByCompanyActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.vp_follow_content);
        // The pager's adapter arrives only after the load, and with this one followed user it
        // reports two pages. The list page's RecyclerView is looked up only once it exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> list.findViewById(R.id.recycler_indexdetail_content) != null
                && ((RecyclerView) list.findViewById(R.id.recycler_indexdetail_content)).getChildCount() == 1);
        RecyclerView rows = list.findViewById(R.id.recycler_indexdetail_content);
        assertEquals("李雷", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_myfollow_name)).getText().toString());

        // One tap both finishes the list and starts the person's page, so the unfollow below
        // happens on a fresh detail screen.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(userId, detail.getStringExtra("id"));
        CompanyDetailActivity person = Robolectric.buildActivity(CompanyDetailActivity.class, detail).setup().get();
        TextView follow = person.findViewById(R.id.bt_companydetial_follow);
        // The button first reads as unfollow because the follow exists, and one tap turns it back
        // to follow.
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));

        // A new list screen loads again from the server, and after the unfollow its adapter
        // reports zero pages.
        MyFollowByCompanyActivity again = Robolectric.buildActivity(MyFollowByCompanyActivity.class).setup().get();
        ViewPager emptied = again.findViewById(R.id.vp_follow_content);
        waitFor(() -> emptied.getAdapter() != null);
        assertEquals(0, emptied.getAdapter().getCount());
    }

    @Test
    public void feedbackWithPicturesIsUploadedAndSent() throws IOException {
        String userId = accountId(TestAccounts.loggedIn(1), 1);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_feedback);
        TextView pictureCount = screen.findViewById(R.id.tv_feedback_piccount);
        // Four files are written, one more than the grid takes. Each holds "picture i", so the
        // uploaded copies can be matched by content at the end.
        File[] pictures = new File[4];
        for (int i = 0; i < 4; i++) {
            pictures[i] = new File(screen.getFilesDir(), "feedback" + i + ".png");
            Files.write(pictures[i].toPath(), ("picture " + i).getBytes(StandardCharsets.UTF_8));
        }
        // Three picks fill the grid; the last cell's add view is then hidden and the counter reads
        // 3/3.
        for (int i = 0; i < 3; i++) {
            pick(screen, grid, pictures[i]);
        }
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.tv_gridimageadapter_add).getVisibility());
        assertEquals("上传图片(3/3)", pictureCount.getText().toString());
        // Deleting the first cell removes picture 0 and frees a slot, so the fourth pick succeeds.
        // The pictures sent are then pictures 1, 2 and 3 in that order, which the final loop
        // checks.
        grid.getChildAt(0).findViewById(R.id.tv_gridimageadapter_del).performClick();
        assertEquals("上传图片(2/3)", pictureCount.getText().toString());
        pick(screen, grid, pictures[3]);

        EditText text = screen.findViewById(R.id.et_feedback_content);
        // The counter includes the surrounding spaces: one space, seven characters and one space
        // make 9/200. The text sent is trimmed to the seven characters.
        text.setText(" 视频加载有点慢 ");
        assertEquals("9/200", ((TextView) screen.findViewById(R.id.tv_feedback_wordcount)).getText().toString());
        screen.findViewById(R.id.bt_feedback_commit).performClick();
        // Success shows the toast, starts MainActivity and finishes the feedback screen.
        waitFor(() -> "意见反馈提交成功，感谢您的支持".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Map<String, Object> sent = feedbackOf(userId);
        assertEquals("视频加载有点慢", sent.get("text"));
        for (int i = 1; i <= 3; i++) {
            // Each imgN field holds a URL on the server, and reading it must give back the bytes
            // written for that picture.
            try (InputStream in = new URL((String) sent.get("img" + i)).openStream()) {
                assertEquals("picture " + i, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /** A picture whose token or upload fails ends the wait with a message; nothing is sent. */
    @Test
    public void feedbackPictureFailuresEndTheWaitWithAMessage() throws IOException {
        String userId = accountId(TestAccounts.loggedIn(1), 1);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        File picture = new File(screen.getFilesDir(), "feedback.png");
        Files.write(picture.toPath(), new byte[]{1});
        // One picture is picked, so every commit below passes through the picture step, where the
        // first two failures happen.
        pick(screen, screen.findViewById(R.id.recycler_feedback), picture);
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("慢");
        // The three failures run in turn on one screen, and each must leave the screen open for
        // the next commit. The ticket case expects a server answer, so TestServer.get() is called
        // again before it.
        SysConfig.DOMAIN = "127.0.0.1:1"; // the upload fails
        failedCommit(screen, "图片上传失败，请重新上传");
        System.setProperty("recruitment.host", "127.0.0.1:1"); // the token request fails
        failedCommit(screen, "网络或服务器异常");
        TestServer.get();
        // Overwriting the ticket in the app's "config" preferences sends a value the server
        // rejects as a lost login.
        CommonUtils.getContext().getSharedPreferences("config", 0).edit().putString("ticket", "gone").commit();
        failedCommit(screen, "登录已失效，请重新登录");
        // None of the three cases may reach the server's feedback list.
        assertNull(feedbackOf(userId));
    }

    private static void failedCommit(FeedBackActivity screen, String toast) {
        screen.findViewById(R.id.bt_feedback_commit).performClick();
        // The dialog check proves the wait shown during the commit was closed, not only that a
        // toast appeared.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefusedOnTheScreen() {
        String userId = accountId(TestAccounts.loggedIn(1), 1);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("   ");
        // Text made only of spaces must be refused on the screen itself, so nothing reaches the
        // server.
        screen.findViewById(R.id.bt_feedback_commit).performClick();
        waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(feedbackOf(userId));
    }

    @Test
    public void settingSwitchesReachTheServerAndShowOnTheNextVisit() {
        TestAccounts.loggedIn(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView allow = settings.findViewById(R.id.iv_setting_allow);
        ImageView push = settings.findViewById(R.id.iv_setting_push);
        // Both switches start on for a fresh account. In this test 0102 goes with the off icon and
        // 0101 with the on icon, each read back from userCenter.do.
        assertEquals(R.mipmap.ic_mine_on, icon(allow));
        allow.performClick();
        waitFor(() -> "0102".equals(userFlag("homePageFlag")) && icon(allow) == R.mipmap.ic_mine_off);
        push.performClick();
        waitFor(() -> "0102".equals(userFlag("pushFlag")) && icon(push) == R.mipmap.ic_mine_off);

        // A second SettingActivity reads the stored flags again, so both icons must start off.
        // Turning allow back on must leave pushFlag untouched.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView allowAgain = again.findViewById(R.id.iv_setting_allow);
        assertEquals(R.mipmap.ic_mine_off, icon(allowAgain));
        assertEquals(R.mipmap.ic_mine_off, icon(again.findViewById(R.id.iv_setting_push)));
        allowAgain.performClick();
        waitFor(() -> "0101".equals(userFlag("homePageFlag")) && icon(allowAgain) == R.mipmap.ic_mine_on);
        assertEquals("0102", userFlag("pushFlag"));
    }

    @Test
    public void settingRowsOpenTheirPagesAndClearTheCache() throws IOException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        // Each row is checked through the Intent its tap starts, and that Intent is then used to
        // build the target screen and read its title.
        settings.findViewById(R.id.rl_setting_privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        TextView privacyTitle = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get()
                .findViewById(R.id.tv_public_title);
        assertEquals("隐私声明", privacyTitle.getText().toString());
        settings.findViewById(R.id.rl_setting_report).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_setting_safe).performClick();
        Intent password = shadow.getNextStartedActivity();
        // type 2 makes RegistActivity show the password-retrieval form.
        assertEquals(2, password.getIntExtra("type", 0));
        TextView passwordTitle = Robolectric.buildActivity(RegistActivity.class, password).setup().get()
                .findViewById(R.id.tv_public_title);
        assertEquals("找回密码", passwordTitle.getText().toString());

        // A file in the glide folder of the cache dir is created. Clearing must have deleted it
        // when the click returns, while the toast may come later.
        File cached = new File(settings.getCacheDir(), "glide/old.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        settings.findViewById(R.id.rl_setting_clear).performClick();
        assertFalse(cached.exists());
        waitFor(() -> "清理缓存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the grid's add cell and answers the picture pick with one file, as the gallery would. */
    private static void pick(Activity screen, RecyclerView grid, File picture) {
        // The add cell is the grid's last child and is hidden once three pictures are held, so
        // this wait also shows that a slot is free.
        waitFor(() -> grid.getChildCount() > 0
                && grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.tv_gridimageadapter_add).getVisibility() == View.VISIBLE);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The picker request that the screen started is answered with RESULT_OK and a file Uri.
        ShadowActivity.IntentForResult pickIntent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Returns the first feedback entry whose account is the given id, or null when that account
     * sent none.
     */
    private static Map<String, Object> feedbackOf(String accountId) {
        for (Map<String, Object> f : TestServer.get().feedback()) {
            if (accountId.equals(f.get("account"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Reads one switch flag from userCenter.do (type 1) with the current ticket, so the value
     * comes from the server and not from the screen.
     */
    private static String userFlag(String flag) {
        JsonObject user = TestAccounts.post("center/userCenter.do", null, "ticket", CommonUtils.getTicket(), "type", "1")
                .getAsJsonObject("object1").getAsJsonObject("user");
        return user.get(flag).getAsString();
    }

    /**
     * Identifies an icon by the resource id its background drawable was created from, so it
     * compares directly with R.mipmap values.
     */
    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Role 1 reads object1.userId and any other role reads object2.companyId, looked up by the
     * phone that TestAccounts.loggedIn returned.
     */
    private static String accountId(String phone, int role) {
        return TestAccounts.post("center/getUserInfo", null, "phone", phone, "type", String.valueOf(role))
                .getAsJsonObject(role == 1 ? "object1" : "object2").get(role == 1 ? "userId" : "companyId").getAsString();
    }

    /**
     * Polls up to 500 times. Each round advances the main looper's clock by 10 ms, runs what is
     * due, then sleeps 20 ms of real time so requests on other threads can answer. That gives
     * about 10 s of sleeping before the final assert fails.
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
