/*
 * Drives the home feed inside MainActivity under Robolectric, against a test server that
 * TestAccounts fills with published videos. Each test sets up its accounts and videos, starts the
 * main screen with MainScreenTest.startMain, and waits until the first card shows the expected
 * name. It then clicks views, pages the list or posts EventBus events, and checks the cards, the
 * started activities, the toasts and the server's counters. Most helpers, including the session
 * reset and the polling waitFor, come from MainScreenTest. The few helpers here page the
 * RecyclerView, pick an expectation label and count the cards after a reload.
 */
package com.bellalor.recruitment;

import static com.bellalor.recruitment.MainScreenTest.LOGIN_FIRST;
import static com.bellalor.recruitment.MainScreenTest.assertStarted;
import static com.bellalor.recruitment.MainScreenTest.clickText;
import static com.bellalor.recruitment.MainScreenTest.feed;
import static com.bellalor.recruitment.MainScreenTest.idle;
import static com.bellalor.recruitment.MainScreenTest.startMain;
import static com.bellalor.recruitment.MainScreenTest.text;
import static com.bellalor.recruitment.MainScreenTest.ticket;
import static com.bellalor.recruitment.MainScreenTest.waitFor;
import static com.bellalor.recruitment.MainScreenTest.videoField;
import static com.bellalor.recruitment.MainScreenTest.waitForCard;
import static com.bellalor.recruitment.MainScreenTest.waitForFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.fragment.IndexDetailFragment;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.ui.index.MessageSortActivity;
import com.bellalor.recruitment.ui.index.SelectCityActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.widget.CityPicker.model.City;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home feed (IndexFragment, IndexDetailFragment, IndexAdapter) inside the main screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class IndexFeedTest {

    @Before
    public void setUp() throws Exception {
        // The shared server is fetched first; resetSession then clears the static app, chat, bus
        // and preference state that an earlier test left behind.
        TestServer.get();
        MainScreenTest.resetSession();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys the activity that startMain kept, so the next test builds a
        // fresh one.
        MainScreenTest.stopMain();
    }

    @Test
    public void loggedOutFeedShowsPublishedVideosNewestFirst() throws Exception {
        // The video published last, from role 1 in Hangzhou, must lead the feed ahead of the
        // earlier Shenzhen one, which shows newest-first order.
        TestAccounts.publishVideo(2, "深圳市", "102");
        String[] video = TestAccounts.publishVideo(1, "杭州市", "101");
        MainActivity activity = startMain();
        // video[3] is the name the card shows in tv_index_name; waitForCard polls until the feed's
        // first on-screen child carries it.
        View card = waitForCard(activity, video[3]);
        assertEquals("Java开发", text(card, R.id.tv_index_job));
        assertEquals("杭州市", text(card, R.id.tv_index_atcity));
        assertEquals("5-8k", text(card, R.id.tv_index_money));
        assertEquals("0", text(card, R.id.tv_index_praise));
    }

    @Test
    public void loggedOutUserIsSentToLoginFromTheFeed() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        MainActivity activity = startMain();
        View card = waitForCard(activity, video[3]);
        // Each of praise, share and header on a logged-out card must toast the login hint and open
        // LoginActivity; the toast is reset per view so an earlier click's toast cannot satisfy
        // the check.
        for (int id : new int[]{R.id.tv_index_praise, R.id.tv_index_share, R.id.rl_index_header}) {
            ShadowToast.reset();
            card.findViewById(id).performClick();
            assertEquals(LOGIN_FIRST, ShadowToast.getTextOfLatestToast());
            assertStarted(LoginActivity.class);
        }
        // The refused praise click left the visible count at 0.
        assertEquals("0", text(card, R.id.tv_index_praise));

        activity.findViewById(R.id.rl_index_message).performClick();
        assertStarted(LoginActivity.class);
        // once logged in, the icon opens the messages
        TestAccounts.loggedIn(1);
        activity.findViewById(R.id.rl_index_message).performClick();
        assertStarted(MessageSortActivity.class);
    }

    @Test
    public void unreadChatMessageShowsTheNoticeDotUntilRead() throws Exception {
        // The seeker only registers here; the role-2 account logs in and sends a text to the
        // seeker's chat name, which is "h" followed by the registered value.
        String seeker = TestAccounts.register(1);
        TestAccounts.logIn(TestAccounts.register(2), 2);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "h" + seeker));
        ChatTest.waitSent("h" + seeker);
        // The seeker logs in only after the message has been sent, so the start finds an unread
        // conversation and shows the notice dot.
        TestAccounts.logIn(seeker, 1);
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_index_notice).getVisibility());
        // read, and back on the home tab, the dot goes
        EMClient.getInstance().chatManager().getAllConversations().values().forEach(EMConversation::markAllMessagesAsRead);
        activity.findViewById(R.id.rl_main_mine).performClick();
        activity.findViewById(R.id.rl_main_index).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_index_notice).getVisibility());
    }

    @Test
    public void loggedInFeedHasJobSeekerAndCompanyTabs() throws Exception {
        String[] seeker = TestAccounts.publishVideo(1, "深圳市", "101");
        String[] company = TestAccounts.publishVideo(2, "深圳市", "102");
        // Logged in as a job seeker, the feed opens on the job-seeker tab with role 1's video
        // first.
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        waitForCard(activity, seeker[3]);

        // The company tab lists role 2's video, whose position code 102 the card shows as
        // Android开发.
        activity.findViewById(R.id.rl_index_company).performClick();
        View card = waitForCard(activity, company[3]);
        assertEquals("Android开发", text(card, R.id.tv_index_job));

        activity.findViewById(R.id.rl_index_jobhunter).performClick();
        waitForCard(activity, seeker[3]);
    }

    @Test
    public void cityPickedInSelectCityReloadsTheFeedForThatCity() throws Exception {
        String[] hangzhou = TestAccounts.publishVideo(1, "杭州市", "101");
        String[] shenzhen = TestAccounts.publishVideo(1, "深圳市", "101");
        // Location permissions are granted so the city flow runs with them; the location answer
        // itself is still the failed one that startMain feeds in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        waitForCard(activity, shenzhen[3]);

        activity.findViewById(R.id.ll_index_city).performClick();
        // Robolectric only records the intent MainActivity started, so the picker is built
        // separately from that same intent.
        Intent pick = assertStarted(SelectCityActivity.class);
        ActivityController<SelectCityActivity> picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup();
        ((EditText) picker.get().findViewById(R.id.cp_search_box)).setText("杭州");
        idle();
        RecyclerView cities = picker.get().findViewById(R.id.cp_city_recyclerview);
        assertEquals("杭州", text(cities.getChildAt(0), R.id.cp_list_item_name));
        cities.getChildAt(0).performClick();
        // Tapping the row finishes the picker; the picked City reaches the still-running main
        // screen over EventBus, as LocalDataTest shows.
        assertTrue(picker.get().isFinishing());

        // The label shows the full city name with 市, although the list row read 杭州.
        assertEquals("杭州市", text(activity.findViewById(R.id.ll_index_city), R.id.tv_index_city));
        waitForCard(activity, hangzhou[3]);
    }

    @Test
    public void expectationPickedShowsVideosOfThatPosition() throws Exception {
        String[] java = TestAccounts.publishVideo(1, "深圳市", "101");
        String[] design = TestAccounts.publishVideo(1, "深圳市", "201");
        TestAccounts.loggedIn(1);
        // Both position codes are set as the seeker's expectations, so the unfiltered feed holds
        // both videos and the design one, published last, leads.
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "positionArr", "101,201");
        MainActivity activity = startMain();
        waitForCard(activity, design[3]);

        activity.findViewById(R.id.rl_index_expect).performClick();
        // The expectation picker is a dialog; clickText searches its view tree for the label and
        // then for the confirm button.
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(wheel, "Java开发"));
        assertTrue(clickText(wheel, "确定"));
        assertEquals("Java开发", text(activity.findViewById(R.id.rl_index_expect), R.id.tv_index_expect));
        waitForCard(activity, java[3]);

        activity.findViewById(R.id.rl_index_expect).performClick();
        wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 全部期望 drops the filter again, so the newest video leads once more.
        assertTrue(clickText(wheel, "全部期望"));
        assertTrue(clickText(wheel, "确定"));
        waitForCard(activity, design[3]);
    }

    @Test
    public void pagingPlaysOneVideoAtATimeCountsViewsAndLoadsTheNextPage() throws Exception {
        // Seven videos against a first page of six cards, so reaching the last card of page one
        // must load a second page.
        String[][] videos = new String[7][];
        for (int i = 0; i < videos.length; i++) {
            videos[i] = TestAccounts.publishVideo(1, "深圳市", "101");
        }
        MainActivity activity = startMain();
        // videos[6] is the newest, hence at position 0.
        waitForCard(activity, videos[6][3]);
        RecyclerView list = feed(activity);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(player(list, 0).isPlaying());

        pageTo(list, 1);
        assertEquals(videos[5][3], text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_index_name));
        assertTrue(player(list, 1).isPlaying());
        // Leaving the first card counts one view for videos[6]; waitFor polls the logged-out feed
        // until its viewNum reads 1.
        waitFor(() -> "1".equals(videoField(videos[6][2], "viewNum")));

        // Paging one card at a time through positions 2 to 5 reaches the end of the first page,
        // which makes the adapter ask for more.
        for (int i = 2; i <= 5; i++) {
            pageTo(list, i);
        }
        waitFor(() -> list.getAdapter().getItemCount() > 6);
        pageTo(list, 6);
        // Position 6 is the first card of the second page and holds the oldest video, videos[0].
        assertEquals(videos[0][3], text(list.findViewHolderForAdapterPosition(6).itemView, R.id.tv_index_name));
        assertTrue(player(list, 6).isPlaying());
    }

    /** The page count starts again for a label picked, but not for the tab or the city already shown. */
    @Test
    public void loadMoreGoesOnAfterReselectingAndAPickedLabelStartsAtPageOne() throws Exception {
        // Seven videos with the position the label 咖啡师 selects, so a page of six leaves one card
        // for page two.
        for (int i = 0; i < 7; i++) {
            TestAccounts.publishVideo(1, "深圳市", "503");
        }
        TestAccounts.loggedIn(1);
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "positionArr", "503");
        MainActivity activity = startMain();
        waitForFeed(activity);
        RecyclerView list = feed(activity);
        // Worked count: a picked label restarts at page one, giving 6; loadMore adds page two,
        // giving 7; reselecting the tab or posting the city already shown keeps the page, so
        // loadMore still answers 7 rather than 6; picking the label again goes back to 6.
        assertEquals(6, answer(list, () -> pickLabel(activity, "咖啡师")));
        assertEquals(7, answer(list, () -> EventBus.getDefault().post("loadMore")));
        activity.findViewById(R.id.rl_index_jobhunter).performClick();
        assertEquals(7, answer(list, () -> EventBus.getDefault().post("loadMore")));
        // Posted straight on the bus, as SelectCityActivity does, with the city that is already
        // shown.
        EventBus.getDefault().post(new City("深圳市", "广东省", "shenzhen", "101280601"));
        assertEquals(7, answer(list, () -> EventBus.getDefault().post("loadMore")));
        assertEquals(6, answer(list, () -> pickLabel(activity, "咖啡师")));
    }

    @Test
    public void tapPausesAndThePlayIconResumes() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        MainActivity activity = startMain();
        View card = waitForCard(activity, video[3]);
        PLVideoTextureView player = card.findViewById(R.id.video_view);
        assertTrue(player.isPlaying());

        // A tap on the card's root view pauses the player and shows the play icon.
        card.findViewById(R.id.root_view).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_index_play).getVisibility());

        // The icon's click resumes playback; idle runs what the click posted before the player and
        // icon are checked.
        card.findViewById(R.id.iv_index_play).performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, card.findViewById(R.id.iv_index_play).getVisibility());
    }

    @Test
    public void likeIsShownAtOnceAndSentWhenThePageIsLeft() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(2);
        MainActivity activity = startMain();
        View card = waitForCard(activity, video[3]);

        // The like shows on the card at once while the server's likeNum is still 0; it is sent
        // only when the page changes.
        card.findViewById(R.id.tv_index_praise).performClick();
        assertEquals("1", text(card, R.id.tv_index_praise));
        assertEquals("0", videoField(video[2], "likeNum"));

        pageTo(feed(activity), 1);
        waitFor(() -> "1".equals(videoField(video[2], "likeNum")));
    }

    @Test
    public void cardWithoutProfileOpensTheDetailAndFollowTellsTheServersAnswer() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(2);
        MainActivity activity = startMain();
        waitForCard(activity, video[3]);
        // Replaces the fragment's cards with one bean that has a video id but no profile; Gson's
        // lenient parsing accepts the unquoted keys and single quotes, and the card's name is then
        // empty, hence waitForCard with "".
        MainScreenTest.fragment(activity, IndexDetailFragment.class).uploadDatas(new Gson().fromJson(
                "[{vo:{videoId:'" + video[2] + "',expectMoneyUp:'8',likeNum:'0'}}]",
                new TypeToken<List<IndexVideoInfoBean.Object1Bean>>() { }.getType()));
        View card = waitForCard(activity, "");

        // Following a card with no user behind it: the server's refusal is toasted and the button
        // keeps 关注.
        card.findViewById(R.id.bt_index_follow).performClick();
        waitFor(() -> "无法关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(card, R.id.bt_index_follow));
        card.findViewById(R.id.rl_index_header).performClick();
        Intent detail = assertStarted(CompanyDetailActivity.class);
        // Without a profile the detail opens with an empty id, but the video id is still passed.
        assertEquals("", detail.getStringExtra("id"));
        assertEquals(video[2], detail.getStringExtra("videoId"));
    }

    @Test
    public void jobSeekerFollowsACompanyAndOpensItsDetailFromItsCard() throws Exception {
        String[] company = TestAccounts.publishVideo(2, "深圳市", "102");
        String[] seeker = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        waitForCard(activity, seeker[3]);
        activity.findViewById(R.id.rl_index_company).performClick();
        View card = waitForCard(activity, company[3]);

        // The company card starts out unfollowed; the follow click turns the button to 已关注 once
        // the server answers.
        assertEquals("关注", text(card, R.id.bt_index_follow));
        card.findViewById(R.id.bt_index_follow).performClick();
        waitFor(() -> "已关注".equals(text(card, R.id.bt_index_follow)));
        // The server's follow list for the logged-in seeker now holds the company's id,
        // company[1].
        assertEquals(company[1], TestAccounts.post("center/myAttentionByUser.do", null, "ticket", ticket())
                .getAsJsonArray("object1").get(0).getAsJsonObject().get("companyId").getAsString());

        card.findViewById(R.id.rl_index_header).performClick();
        Intent detail = assertStarted(CompanyDetailActivity.class);
        // A company card opens the detail with type 1, the company id company[1] and its video id
        // company[2].
        assertEquals(1, detail.getIntExtra("type", -1));
        assertEquals(company[1], detail.getStringExtra("id"));
        assertEquals(company[2], detail.getStringExtra("videoId"));
    }

    // ------------------------------------------------------------------ helpers

    private static void pickLabel(MainActivity activity, String label) {
        // The same steps as in the expectation test: open the picker dialog, click the label, then
        // confirm.
        activity.findViewById(R.id.rl_index_expect).performClick();
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(wheel, label));
        assertTrue(clickText(wheel, "确定"));
    }

    /** Sets off a request of the feed and returns how many cards the list holds once the answer is shown. */
    private static int answer(RecyclerView list, Runnable request) throws Exception {
        // A one-element array so the anonymous observer can set a flag that the waitFor lambda
        // reads.
        boolean[] shown = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so the wait ends on a full data-set change;
                // item-range notices alone would not end it.
                shown[0] = true;
            }
        };
        // Registered before the request runs, so a change fired synchronously inside it is still
        // seen.
        list.getAdapter().registerAdapterDataObserver(observer);
        request.run();
        waitFor(() -> shown[0]);
        // Removed again so later requests on the same adapter do not reach a stale observer.
        list.getAdapter().unregisterAdapterDataObserver(observer);
        return list.getAdapter().getItemCount();
    }

    private static PLVideoTextureView player(RecyclerView list, int position) {
        // The position must already be laid out, as pageTo ensures;
        // findViewHolderForAdapterPosition gives null for one that is not.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_view);
    }

    /** Swipes the feed to that page (the pager snaps one card at a time) and lets it settle. */
    private static void pageTo(RecyclerView list, int position) throws Exception {
        // smoothScrollToPosition only starts the scroll; the wait needs the list idle and the
        // target card's top at 0, that is, snapped fully into place.
        list.smoothScrollToPosition(position);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.getTop() == 0);
        // A final idle runs what the page change posted to the main looper before the caller
        // checks the card.
        idle();
    }
}
