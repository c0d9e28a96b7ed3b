/*
 * Robolectric tests that drive the message centre and report screens, using accounts, published
 * videos and chat messages set up through the TestAccounts and ChatTest helpers. Each test builds
 * its data first, often logged in as one party. It then logs in as the other party, starts an
 * activity, waits for its RecyclerView to fill, and checks the rows, the unread marks and the
 * intents that taps start. In these tests a role-2 account's chat name is "c" plus element 0 of
 * its account array, and a role-1 account's is "h" plus it; element 2 is the video id and element
 * 3 the displayed name.
 */
package com.bellalor.recruitment;

import static com.bellalor.recruitment.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalor.recruitment.greendao.DaoHelper;
import com.bellalor.recruitment.greendao.UserInfo;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.ChatActivity;
import com.bellalor.recruitment.ui.index.JobMessageActivity;
import com.bellalor.recruitment.ui.index.MessageDetailActivity;
import com.bellalor.recruitment.ui.index.MessageSortActivity;
import com.bellalor.recruitment.ui.index.ReportActivity;
import com.bellalor.recruitment.ui.index.ReportReasonActivity;
import com.bellalor.recruitment.ui.index.SystemMessageActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre (conversations, system messages and their text) and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        // TestServer.get() is called before every test, and its host later forms the expected
        // avatar URL.
        TestServer.get();
    }

    @After
    public void tearDown() {
        // Every test ends through ChatTest.leaveChat, whichever account it last logged in with.
        ChatTest.leaveChat();
    }

    @Test
    public void jobEntryListsConversationsNewestFirst() throws Exception {
        // Two role-1 accounts write to one role-2 account in turn, so second's conversation is the
        // newer one; waiting for each message to be sent keeps that order fixed.
        String[] company = TestAccounts.publishVideo(2, "深圳市", "101");
        String[] first = TestAccounts.publishVideo(1, "深圳市", "101");
        String[] second = TestAccounts.publishVideo(1, "深圳市", "101");
        for (String[] seeker : new String[][]{first, second}) {
            ChatTest.logIn(seeker, 1);
            ChatTest.send(ChatTest.chatWith("c" + company[0], company[2], company[3]), "我是" + seeker[3]);
            ChatTest.waitSent("c" + company[0]);
        }

        ChatTest.logIn(company, 2);
        MessageSortActivity sort = ChatTest.start(MessageSortActivity.class, null).get();
        sort.findViewById(R.id.rl_messagesort_job).performClick();
        Intent intent = shadowOf(sort).getNextStartedActivity();
        assertEquals(JobMessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<JobMessageActivity> controller = ChatTest.start(JobMessageActivity.class, intent);
        RecyclerView list = controller.get().findViewById(R.id.recycler_message);
        // Newest first puts second in row 0 and first in row 1, and both start unread because the
        // company has opened neither.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(second[3], name(list, 0));
        assertEquals(first[3], name(list, 1));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_jobmessage_unread).getVisibility());
        // the partner's name and avatar are kept on the device
        UserInfo kept = DaoHelper.getInstance(MyApplication.getContext()).findSaved("h" + first[0]).get(0);
        assertEquals(first[3], kept.getName());
        assertEquals("http://" + TestServer.get().host() + "/icon-" + first[0], kept.getIconUrl());

        // Tapping row 1 must open the chat under first's chat name and display name, and that chat
        // must show the message first sent.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("h" + first[0], open.getStringExtra("chatUserName"));
        assertEquals(first[3], open.getStringExtra("nickName"));
        ChatActivity chat = ChatTest.start(ChatActivity.class, open).get();
        assertEquals("我是" + first[3], ChatTest.last(ChatTest.rows(chat)));
        // back on the list, the conversation that was read has no unread mark any more
        controller.pause().resume();
        // The pause/resume cycle is what prompts the list to refresh; only row 1's mark should go,
        // because row 0 was never opened.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.iv_jobmessage_unread).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_jobmessage_unread).getVisibility());
    }

    /** A conversation only the user has written to is listed, and a tap opens it with the video of the user's own last message. */
    @Test
    public void conversationOnlyTheUserWroteInIsListedAndOpensWithItsVideo() throws Exception {
        String[] company = TestAccounts.publishVideo(2, "深圳市", "101");
        String[] seeker = TestAccounts.publishVideo(1, "深圳市", "101");
        ChatTest.logIn(seeker, 1);
        ChatTest.send(ChatTest.chatWith("c" + company[0], company[2], company[3]), "你好");
        ChatTest.waitSent("c" + company[0]);
        // The seeker opens its own list right after sending, so the row's text is the seeker's own
        // message, since the company never answered.
        JobMessageActivity messages = ChatTest.start(JobMessageActivity.class, null).get();
        RecyclerView list = messages.findViewById(R.id.recycler_message);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_jobmessage_decription)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        // company[2] is the video id that was passed to chatWith when sending, so the tap must
        // recover it from the sent message.
        assertEquals("c" + company[0], open.getStringExtra("chatUserName"));
        assertEquals(company[2], open.getStringExtra("videoId"));
    }

    /** A row whose conversation can't be shown (the partner's message lacks the profile) keeps nothing of another. */
    @Test
    public void rowThatCannotBeShownKeepsNoOtherConversationsNameOrTap() throws Exception {
        // other sends a bare text message built directly with EMClient, with none of what chatWith
        // sets up, so its row has no profile to show.
        String seeker = TestAccounts.register(1);
        String other = TestAccounts.register(2);
        TestAccounts.logIn(other, 2);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "h" + seeker));
        ChatTest.waitSent("h" + seeker);
        // The company writes afterwards through chatWith, so its conversation is newest and takes
        // row 0.
        String[] company = TestAccounts.publishVideo(2, "深圳市", "101");
        ChatTest.logIn(company, 2);
        ChatTest.send(ChatTest.chatWith("h" + seeker, company[2], "求职者"), "您好");
        ChatTest.waitSent("h" + seeker);

        TestAccounts.logIn(seeker, 1);
        ActivityController<JobMessageActivity> controller = ChatTest.start(JobMessageActivity.class, null);
        RecyclerView list = controller.get().findViewById(R.id.recycler_message);
        // Waiting for company's name in row 0 makes sure that holder was filled with a full row
        // before it gets reused.
        waitFor(() -> list.getChildCount() == 2 && company[3].equals(name(list, 0)));
        // the seeker answers the other company, whose row moves up into the first row's holder
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "c" + other));
        ChatTest.waitSent("c" + other);
        controller.pause().resume();
        waitFor(() -> "在吗".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_jobmessage_decription)).getText().toString()));
        // An empty name and no click listener show that the reused holder dropped company's name
        // and tap instead of keeping them.
        assertEquals("", name(list, 0));
        assertFalse(list.getChildAt(0).hasOnClickListeners());
    }

    @Test
    public void systemEntryShowsMessagesAndTheirText() throws Exception {
        // The role-1 account from TestAccounts.loggedIn is expected to have exactly one system
        // message, titled 欢迎加入.
        TestAccounts.loggedIn(1);
        MessageSortActivity sort = ChatTest.start(MessageSortActivity.class, null).get();
        sort.findViewById(R.id.rl_messagesort_system).performClick();
        Intent intent = shadowOf(sort).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
        SystemMessageActivity messages = ChatTest.start(SystemMessageActivity.class, intent).get();
        RecyclerView list = messages.findViewById(R.id.recycler_message);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("欢迎加入", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sysmessage_title)).getText().toString());

        // Tapping the row starts the detail activity, which must show the message body in full.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        MessageDetailActivity shown = ChatTest.start(MessageDetailActivity.class, detail).get();
        assertEquals("欢迎使用视频求职！完善个人信息后即可发布视频简历。",
                ((TextView) shown.findViewById(R.id.tv_messagedetail_content)).getText().toString());
    }

    @Test
    public void videoIsReported() throws Exception {
        TestAccounts.loggedIn(1);
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        // as MainActivity's share popup puts it (MainScreenTest checks the popup)
        Intent report = new Intent(MyApplication.getContext(), ReportActivity.class)
                .putExtra("videoId", video[2]).putExtra("isReportVideo", true);
        // A preset reason is chosen, and the detail field is filled before OK, which lets the
        // request go out and end in the success dialog that confirmReported waits for.
        ReportReasonActivity reason = chooseReason(report, "垃圾广告、售卖假货等");
        ((EditText) reason.findViewById(R.id.et_reportreason_reasondetail)).setText("卖假货");
        reason.findViewById(R.id.bt_reportreason_ok).performClick();
        confirmReported(reason);
    }

    @Test
    public void reportWithoutReasonDetailIsNotSent() throws Exception {
        TestAccounts.loggedIn(1);
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        Intent report = new Intent(MyApplication.getContext(), ReportActivity.class)
                .putExtra("videoId", video[2]).putExtra("isReportVideo", true);
        // Choosing 其他 and filling only the reason field, not the detail field, must be refused
        // with a toast.
        ReportReasonActivity reason = chooseReason(report, "其他");
        ((EditText) reason.findViewById(R.id.et_reportreason_reason)).setText("抄袭");
        reason.findViewById(R.id.bt_reportreason_ok).performClick();
        assertEquals("请填写具体举报原因", ShadowToast.getTextOfLatestToast());
        assertNull("no request started (its progress dialog)", ShadowDialog.getLatestDialog());
        // The reason screen stays open so the user can still add the detail.
        assertFalse(reason.isFinishing());
    }

    /**
     * Reads the company-name TextView of the i-th attached child, so i counts the laid-out rows
     * from the top.
     */
    private static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_jobmessage_company)).getText().toString();
    }

    /** ReportActivity opened with that intent: taps the reason and returns the reason screen it opens. */
    static ReportReasonActivity chooseReason(Intent report, String reason) throws Exception {
        // The activity is started from the caller's intent; the next assertion checks that the
        // intent names ReportActivity.
        ReportActivity activity = ChatTest.start(ReportActivity.class, report).get();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        RecyclerView reasons = activity.findViewById(R.id.recycler_report);
        // Seven preset reasons are expected, and each row whose text equals reason is clicked; if
        // none matches, the isFinishing assertion below fails.
        waitFor(() -> reasons.getChildCount() == 7);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            View row = reasons.getChildAt(i);
            if (reason.equals(((TextView) row.findViewById(R.id.tv_searchadapter_content)).getText().toString())) {
                row.performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // The tap must both finish the list and start the reason screen with the chosen text as
        // its reason extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(reason, next.getStringExtra("reason"));
        return ChatTest.start(ReportReasonActivity.class, next).get();
    }

    /** Waits for the success dialog; its OK opens MainActivity and closes the reason screen. */
    static void confirmReported(ReportReasonActivity reason) throws Exception {
        // The latest dialog may at first be the request's progress dialog, so the wait also
        // requires the success dialog's OK button to be present before it is tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_report_ok) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.bt_dialog_report_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(reason).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reason.isFinishing());
    }
}
