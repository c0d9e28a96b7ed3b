/*
 * Tests the profile page (CompanyDetailActivity) under Robolectric against the shared TestServer,
 * from both sides: a job seeker viewing a company, and a company viewing a job seeker. Accounts,
 * tickets and videos come from VideoTest and TestAccounts, and each video is passed on the server
 * before the page opens, because only passed videos are shown. The helpers `id`, `newSeekerId` and
 * `follows` post straight to the server to find account ids and to check follows, so each UI step
 * is checked against the server's answer.
 */
package com.bellalor.recruitment;

import static com.bellalor.recruitment.AccountTest.text;
import static com.bellalor.recruitment.AccountTest.waitFor;
import static com.bellalor.recruitment.VideoTest.app;
import static com.bellalor.recruitment.VideoTest.started;
import static com.bellalor.recruitment.VideoTest.waitForDialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellalor.recruitment.ui.index.ChatActivity;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.ui.mine.HunterResumeActivity;
import com.bellalor.recruitment.ui.mine.RechargeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A profile page (CompanyDetailActivity) as the feed opens it: a company's for a job seeker (videos by position,
 * follow, chat), a job seeker's for a company (its resume through the free-view count, or recharge at zero).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyPageTest {

    @Before
    public void setUp() {
        // Reaches the shared server at the start of every test, before any account helper or
        // activity uses it.
        TestServer.get();
    }

    @Test
    public void seekerSeesACompanysVideosByPositionFollowsUnfollowsAndChats() throws Exception {
        String company = VideoTest.certifiedCompany();
        // Read right after the company is set up and before the seeker is, so the preference still
        // holds what the company's setup stored.
        String companyChatName = app().getSharedPreferences("config", 0).getString("hx_user", "");
        // Role 2 takes the `company.companyId` branch of `id`.
        String companyId = id(company, 2);
        String videoId = VideoTest.release(company, 2, "1-3年");
        // Only this video is passed; the second one below stays pending, which is why the grid
        // later holds exactly one item.
        TestServer.get().passVideo(videoId);
        VideoTest.release(company, 2, "3-5年"); // waits for review: not shown to others
        String seeker = VideoTest.seekerWithProfile();

        // Type 1 opens a company's page, as `open` describes.
        CompanyDetailActivity page = open(1, companyId, videoId);
        assertEquals("公司详情", text(page, R.id.tv_public_title));
        assertEquals("深圳录职科技", text(page, R.id.tv_companydetial_name));
        ViewPager pager = page.findViewById(R.id.vp_companydetial_content);
        // One "all positions" tab plus one tab per position title, here only the position used by
        // both releases.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("全部职位", pager.getAdapter().getPageTitle(0));
        assertEquals("Android开发", pager.getAdapter().getPageTitle(1));
        // Lets queued main-thread work run so the grid has loaded before its count is read.
        VideoTest.idle();
        assertEquals(1, VideoTest.visibleGrid(page, R.id.recycler_indexdetail_content).getAdapter().getItemCount());

        TextView follow = page.findViewById(R.id.bt_companydetial_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The label must flip to unfollow, and the server's follow list must then contain the
        // company.
        follow.performClick();
        waitFor(() -> "取消关注".contentEquals(follow.getText()));
        assertTrue(follows(seeker, companyId));

        // from "我的关注" (MyFollowActivity: type 0, the company id, flag "follow") the button chats
        CompanyDetailActivity followed = Robolectric.buildActivity(CompanyDetailActivity.class, new Intent(app(),
                CompanyDetailActivity.class).putExtra("type", 0).putExtra("id", companyId).putExtra("flag", "follow")).setup().get();
        // Waits for the company name to load before the button's label is read, because the label
        // depends on the loaded page.
        waitFor(() -> "深圳录职科技".equals(text(followed, R.id.tv_companydetial_name)));
        TextView chatButton = followed.findViewById(R.id.bt_companydetial_follow);
        assertEquals("聊天", chatButton.getText().toString());
        assertEquals(View.VISIBLE, chatButton.getVisibility());
        chatButton.performClick();
        Intent fromFollows = started(followed, ChatActivity.class);
        assertEquals(companyChatName, fromFollows.getStringExtra("chatUserName"));
        // This page was opened without a videoId extra, yet the chat intent still carries the
        // passed video's id.
        assertEquals(videoId, fromFollows.getStringExtra("videoId"));
        ChatActivity chatFromFollows = Robolectric.buildActivity(ChatActivity.class, fromFollows).setup().get();
        assertEquals("深圳录职科技", text(chatFromFollows, R.id.tv_public_title));

        // A second click on the first page unfollows, and the server list no longer holds the
        // company.
        follow.performClick();
        waitFor(() -> "关注".contentEquals(follow.getText()));
        assertFalse(follows(seeker, companyId));

        // On the page opened from the feed, chat is reached through the title bar's tag, not the
        // follow button.
        TextView chat = page.findViewById(R.id.tv_public_tag);
        assertEquals("聊天", chat.getText().toString());
        chat.performClick();
        Intent intent = started(page, ChatActivity.class);
        assertEquals(companyChatName, intent.getStringExtra("chatUserName"));
        assertEquals(videoId, intent.getStringExtra("videoId"));
        assertEquals("深圳录职科技", intent.getStringExtra("nickName"));

        // Id "0" matches no account, so the page must show a toast and finish itself.
        CompanyDetailActivity unknown = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent(app(), CompanyDetailActivity.class).putExtra("type", 1).putExtra("id", "0")).setup().get();
        waitFor(unknown::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companyReadsASeekersResumeWhileFreeViewsLastAndIsSentToRechargeAtZero() throws Exception {
        // The seeker's video is released and passed before the company account is made.
        String seeker = VideoTest.seekerWithProfile();
        String seekerId = id(seeker, 1);
        String videoId = VideoTest.release(seeker, 1, "1-3年");
        TestServer.get().passVideo(videoId);
        String company = VideoTest.certifiedCompany();

        // Type 0 opens a job seeker's page.
        CompanyDetailActivity page = open(0, seekerId, videoId);
        assertEquals("求职详情", text(page, R.id.tv_public_title));
        View resume = page.findViewById(R.id.bt_companydetial_checkinfo);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        TextView count = (TextView) waitForDialogView(R.id.tv_dialog_count);
        // A new company starts with three free views here.
        assertEquals("当前剩余免费次数 3 次", count.getText().toString());
        waitForDialogView(R.id.bt_dialog_ok).performClick();
        Intent read = started(page, HunterResumeActivity.class);
        assertEquals(seekerId, read.getStringExtra("userId"));
        assertEquals(videoId, read.getStringExtra("videoId"));

        // Each post reads the resume of a newly registered seeker, and three of them take the
        // count from 3 to 0.
        for (int i = 0; i < 3; i++) { // three other resumes read: no free view left
            TestAccounts.post("center/checkUserInfo.do", null, "ticket", company, "userId", newSeekerId());
        }
        resume.performClick();
        // At zero the dialog's OK button changes to a recharge label, and pressing it opens
        // RechargeActivity.
        waitFor(() -> ((TextView) waitForDialogView(R.id.bt_dialog_ok)).getText().toString().equals("去充值"));
        assertEquals("当前剩余免费查看次数为0", ((TextView) waitForDialogView(R.id.tv_dialog_content)).getText().toString());
        waitForDialogView(R.id.bt_dialog_ok).performClick();
        started(page, RechargeActivity.class);
    }

    /** Opens a profile page the way the feed does (IndexAdapter: type 0 job seeker, else company). */
    private static CompanyDetailActivity open(int type, String id, String videoId) {
        // Builds the activity with the same three extras the feed uses.
        CompanyDetailActivity page = Robolectric.buildActivity(CompanyDetailActivity.class, new Intent(app(), CompanyDetailActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("videoId", videoId)).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_companydetial_content);
        // The pager's adapter is set only once the page's data has arrived, so callers can read
        // tabs and titles right away.
        waitFor(() -> pager.getAdapter() != null);
        return page;
    }

    /** The account id of a ticket's owner, as the feed answer tells it to the app. */
    private static String id(String ticket, int role) {
        // With videoType "1", `object2` of the answer holds either `userBean` or `company`.
        JsonObject me = TestAccounts.post("user/userIndex.do", null, "ticket", ticket, "videoType", "1").getAsJsonObject("object2");
        // Role 1 reads the user id; any other role reads the company id.
        return role == 1 ? me.getAsJsonObject("userBean").get("userId").getAsString()
                : me.getAsJsonObject("company").get("companyId").getAsString();
    }

    private static String newSeekerId() {
        // Registers a fresh seeker, logs in as type 1 to get its ticket from `object1`, then looks
        // up its id.
        String phone = TestAccounts.register(1);
        return id(TestAccounts.post("login/login.do", null, "phone", phone, "password", TestAccounts.PASSWORD, "type", "1")
                .getAsJsonObject("object1").get("ticket").getAsString(), 1);
    }

    private static boolean follows(String ticket, String companyId) {
        // Returns true on the first entry whose company id matches; an empty list gives false.
        for (JsonElement c : TestAccounts.post("center/myAttentionByUser.do", null, "ticket", ticket).getAsJsonArray("object1")) {
            if (companyId.equals(c.getAsJsonObject().get("companyId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
