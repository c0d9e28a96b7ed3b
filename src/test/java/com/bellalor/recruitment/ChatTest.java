/*
 * Runs the chat screens under Robolectric for two accounts, a job seeker and a company, each with
 * a passed video made in setUp, switching the logged-in account so one side sends and the other
 * reads. Every screen is started through start, which records its controller in OPENED; tearDown's
 * leaveChat closes them all, logs the chat client out and drops sticky EventBus events, so nothing
 * from one test reaches the next. Messages are read back through the chat list's adapter with
 * rows, row and bubble, and through EMClient's conversations. waitFor and waitSent poll the main
 * looper, advancing its clock, until the backend answers.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalor.recruitment.ui.index.ChatActivity;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.ui.index.JobMessageActivity;
import com.bellalor.recruitment.ui.index.MessageSortActivity;
import com.bellalor.recruitment.ui.index.ReportReasonActivity;
import com.bellalor.recruitment.ui.index.SelectVedioActivity;
import com.bellalor.recruitment.ui.index.ShowBigImageActivity;
import com.bellalor.recruitment.ui.index.ShowVideoResumeActivity;
import com.bellalor.recruitment.ui.mine.HunterResumeActivity;
import com.bellalor.recruitment.utils.SharedPreferencesUtils;
import com.bellalor.recruitment.widget.EaseUI.EaseChatMessageList;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Chat between a job seeker and a company, each on its own account: the app's login switches the chat account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A 1x1 PNG, the picture the camera and the gallery give. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Shared by the static helpers, so screens opened by MessageTest-style callers are closed too;
     * emptied only by leaveChat.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** {phone, userId or companyId, videoId, name}: accounts with a passed video each (TestAccounts.publishVideo). */
    private String[] seeker;
    /**
     * Same layout as seeker; [0] is the phone, which with "c" or "h" in front gives the chat user
     * name, and [3] the display name.
     */
    private String[] company;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // FileProvider keeps the roots it read in a static map, but each test gets new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both accounts publish in the same city with position type "101", so each has a passed
        // video the chat screens can refer to.
        seeker = TestAccounts.publishVideo(1, "深圳市", "101");
        company = TestAccounts.publishVideo(2, "深圳市", "101");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so its screens and chat login never leak into the next
        // test.
        leaveChat();
    }

    /**
     * Closes the screens the test opened (a chat left open would keep listening to the chat account and to the
     * requests), logs the chat account out and drops a request no screen took.
     */
    static void leaveChat() {
        for (ActivityController<?> screen : OPENED) {
            close(screen);
        }
        OPENED.clear();
        // Leaves no chat user logged in, so the next test's logIn starts from a clean client.
        EMClient.getInstance().logout(true);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the screen with that intent as the app's startActivity does; the test's end closes it. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() takes the screen to resumed before the controller is recorded for closing.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    /** Leaves the screen (a screen already left stays so). */
    static void close(ActivityController<?> screen) {
        try {
            // A controller already closed, for instance by askForVideoResume, throws when driven
            // again; the exception is ignored.
            screen.pause().stop().destroy();
        } catch (RuntimeException alreadyLeft) {
            // paused, stopped or destroyed before
        }
    }

    @Test
    public void textReachesTheOtherAccount() throws Exception {
        // the seeker opens the chat from the company's page, as the feed's header opens it
        logIn(seeker, 1);
        ChatActivity seekerChat = chatFromCompanyPage();
        // The header is filled from the backend's reply, so the job type is polled before the
        // other fields are read.
        waitFor(() -> "Java开发".equals(text(seekerChat, R.id.tv_chat_header_jobtype)));
        assertEquals(company[3], text(seekerChat, R.id.tv_chat_header_name));
        assertEquals("5-8k", text(seekerChat, R.id.tv_chat_header_salary));
        assertTrue(text(seekerChat, R.id.tv_chat_header_time).endsWith("发起沟通"));
        assertEquals("发送简历", text(seekerChat, R.id.bt_chat_header_requestvedio));

        send(seekerChat, "你好");
        assertEquals("你好", last(rows(seekerChat)));
        // The message must have left before the account switches, or the logout in logIn could
        // fail it.
        waitSent("c" + company[0]);

        // the company: overChating counted the chat; its conversation shows the message unread, a tap opens it
        logIn(company, 2);
        // The company's center counts the conversation once the seeker's first message is through.
        waitFor(() -> "1".equals(center(2).get("talkNum").getAsString()));
        RecyclerView conversations = jobMessages().findViewById(R.id.recycler_message);
        // The conversation list fills after the screen starts, so its single row is polled.
        waitFor(() -> conversations.getChildCount() == 1);
        View row = conversations.getChildAt(0);
        assertEquals(seeker[3], ((TextView) row.findViewById(R.id.tv_jobmessage_company)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_jobmessage_decription)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_jobmessage_unread).getVisibility());
        row.performClick();
        // The row's click starts the chat from JobMessageActivity, the context of the list.
        Intent open = shadowOf((Activity) conversations.getContext()).getNextStartedActivity();
        ChatActivity companyChat = start(ChatActivity.class, open).get();
        assertEquals(seeker[3], text(companyChat, R.id.tv_public_title));
        assertEquals("你好", last(rows(companyChat)));

        // while the company's chat is open, the seeker writes again
        logIn(seeker, 1);
        send(seekerChat, "在吗");
        waitSent("c" + company[0]);
        logIn(company, 2);
        // The company's chat, still open, must show the new message without being reopened.
        waitFor(() -> "在吗".equals(last(rows(companyChat))));
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);
        // Only spaces: no row is drawn and nothing is stored in the conversation.
        send(chat, "   ");
        assertTrue(rows(chat).isEmpty());
        assertTrue(EMClient.getInstance().chatManager().getConversation("c" + company[0],
                EMConversation.EMConversationType.Chat, false).getAllMessages().isEmpty());
    }

    @Test
    public void companyGetsTheVideoResumeItAskedFor() throws Exception {
        // Leaves the seeker logged in with the company's request waiting in the conversation.
        askForVideoResume();
        ChatActivity chat = chatFromCompanyPage();
        // Opening the chat with a pending request shows the request dialog, whose title is the
        // company's name.
        Dialog request = waitForDialog();
        assertEquals(company[3], ((TextView) request.findViewById(R.id.tv_chat_title)).getText().toString());
        assertEquals("拒绝", ((TextView) request.findViewById(R.id.bt_chat_cancle)).getText().toString());
        // Accepting starts SelectVedioActivity for a result.
        request.findViewById(R.id.bt_chat_ok).performClick();

        // the seeker picks the video in its video list and confirms
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectVedioActivity select = start(SelectVedioActivity.class, pick).get();
        RecyclerView videos = select.findViewById(R.id.rv_myvideo_content);
        waitFor(() -> videos.getChildCount() == 1);
        // The seeker's single video is selected by its status icon and confirmed with the title
        // bar's tag.
        videos.getChildAt(0).findViewById(R.id.iv_selectvideo_status).performClick();
        select.findViewById(R.id.tv_public_tag).performClick();
        // The picked result is handed back by hand, since separately built activities do not pass
        // results to each other.
        shadowOf(chat).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("向您发送了视频简历", last(rows(chat)));
        waitSent("c" + company[0]);
        // overChating "true" counted the sent resume
        waitFor(() -> "1".equals(center(1).getAsJsonObject("aUser").get("sendNum").getAsString()));

        // the company gets it; its bubble plays the video
        logIn(company, 2);
        ChatActivity companyChat = chatWith("h" + seeker[0], seeker[2], seeker[3]);
        assertEquals("向您发送了视频简历", last(rows(companyChat)));
        bubble(companyChat, rows(companyChat).size() - 1).performClick();
        Intent play = shadowOf(companyChat).getNextStartedActivity();
        assertEquals(ShowVideoResumeActivity.class.getName(), play.getComponent().getClassName());
        // The video URL is the one publishVideo stored for the seeker, on the test server's host.
        assertEquals("http://" + TestServer.get().host() + "/video-" + seeker[0] + ".mp4", play.getStringExtra("videoUrl"));
        // Only checks that the player screen opens with that Intent.
        start(ShowVideoResumeActivity.class, play);
    }

    @Test
    public void requestDialogRefusesOrCloses() throws Exception {
        askForVideoResume();
        ChatActivity chat = chatFromCompanyPage();
        // Refusing sends a fixed refusal text as the seeker's reply.
        waitForDialog().findViewById(R.id.bt_chat_cancle).performClick();
        assertEquals("抱歉，我对这个职位不感兴趣！", last(rows(chat)));

        // the seeker's own "发送简历" shows the same dialog for the company; its close view only closes it
        chat.findViewById(R.id.bt_chat_header_requestvedio).performClick();
        Dialog own = ShadowDialog.getLatestDialog();
        assertEquals(company[3], ((TextView) own.findViewById(R.id.tv_chat_title)).getText().toString());
        own.findViewById(R.id.iv_chat_close).performClick();
        assertFalse(own.isShowing());
        // Exactly the request and the refusal: the close view sent nothing and started no screen.
        assertEquals(Arrays.asList("你好！方便发送一份简历过来吗？", "抱歉，我对这个职位不感兴趣！"), rows(chat));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void picturesFromCameraAndGalleryAreSentAndOpenBig() throws Exception {
        // Storage is marked mounted; the next test shows that without it a camera result sends
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);

        // the camera writes the photo where the chat asked it to (the provider's "external_files" folder)
        extendMenu(chat, 0);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bellalor.recruitment.provider", output.getAuthority());
        // Maps the provider Uri back to a file by stripping "/external_files/" and resolving the
        // rest under getExternalFilesDir(null); the PNG is written there as a camera would.
        File photo = new File(chat.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // A camera result carries no data, so the chat must use the output path it chose itself.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        // the gallery answers with a picture of the device
        extendMenu(chat, 1);
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getExternalFilesDir(null), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        // The gallery answers with a file Uri in the result's data.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("c" + company[0],
                EMConversation.EMConversationType.Chat, false).getAllMessages();
        // Two image messages in send order, each pointing at the file it came from.
        assertEquals(2, sent.size());
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) sent.get(0).getBody()).getLocalUrl());
        assertEquals(picture.getAbsolutePath(), ((EMImageMessageBody) sent.get(1).getBody()).getLocalUrl());
        assertEquals(View.VISIBLE, bubble(chat, 1).findViewById(R.id.ease_row_image).getVisibility());

        bubble(chat, 1).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        // Tapping the image bubble opens the big view with the picture's Uri.
        assertEquals(Uri.fromFile(picture), big.getParcelableExtra("uri"));
        ImageView shown = start(ShowBigImageActivity.class, big).get().findViewById(R.id.iv_bigimage_image);
        // The big image loads after the screen starts, so its drawable is polled.
        waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void cameraPhotoSurvivesARebuiltChatAndNoStorageSendsNothing() throws Exception {
        logIn(seeker, 1);
        // Before storage is marked mounted, a camera result adds no row.
        ChatActivity bare = chatWith("c" + company[0], company[2], company[3]);
        extendMenu(bare, 0);
        shadowOf(bare).receiveResult(shadowOf(bare).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(rows(bare).isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new chat screen with the same Intent, this time with storage mounted.
        ActivityController<ChatActivity> screen = start(ChatActivity.class, bare.getIntent());
        extendMenu(screen.get(), 0);
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(screen.get().getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // recreate rebuilds the activity; the new instance must still know the photo path, so it
        // has to survive the rebuild.
        screen.recreate();
        // The result goes straight to the rebuilt instance with the request code the old one used.
        screen.get().onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("c" + company[0],
                EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
    }

    @Test
    public void failedMessageIsResentAfterConfirming() throws Exception {
        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);
        // the connection drops while the message is on its way: the chat server is kept busy, the account logs out
        CountDownLatch busy = new CountDownLatch(1);
        // A login with empty credentials fails; its error callback holds its thread on the latch,
        // keeping the chat client busy while the message is sent and the account logs out.
        EMClient.getInstance().login("", "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                try {
                    busy.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        send(chat, "在吗");
        EMClient.getInstance().logout(true);
        busy.countDown();
        // The failed row shows the resend icon; polled because the failure arrives later.
        waitFor(() -> row(chat, 0).findViewById(R.id.ease_row_resend).getVisibility() == View.VISIBLE);

        // The account logs in again so the resend can succeed.
        logIn(seeker, 1);
        row(chat, 0).findViewById(R.id.ease_row_resend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.confirm_resend), ((TextView) confirm.findViewById(R.id.ease_alert_message)).getText().toString());
        confirm.findViewById(R.id.ease_alert_ok).performClick();
        waitSent("c" + company[0]);
        // After a successful resend the icon is hidden again.
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.ease_row_resend).getVisibility());

        logIn(company, 2);
        EMMessage received = EMClient.getInstance().chatManager().getConversation("h" + seeker[0],
                EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals("在吗", ((EMTextMessageBody) received.getBody()).getMessage());
    }

    @Test
    public void blacklistedPartnersMessagesFail() throws Exception {
        logIn(company, 2);
        ChatActivity companyChat = chatWith("h" + seeker[0], seeker[2], seeker[3]);
        // Extend-menu item 3 blacklists the seeker, shows a toast and closes the chat.
        extendMenu(companyChat, 3);
        assertEquals("已将该用户加入黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(companyChat.isFinishing());

        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);
        send(chat, "在吗");
        waitSent("c" + company[0]);
        // The seeker's message fails and shows the resend icon, and nothing reaches the company.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.ease_row_resend).getVisibility());
        logIn(company, 2);
        assertTrue(EMClient.getInstance().chatManager().getConversation("h" + seeker[0],
                EMConversation.EMConversationType.Chat, true).getAllMessages().isEmpty());
    }

    @Test
    public void pullingTheListLoadsEarlierMessages() throws Exception {
        logIn(seeker, 1);
        for (int i = 1; i <= 25; i++) {
            // Sent straight through the chat manager, bypassing the screen.
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("消息" + i, "c" + company[0]));
        }
        waitSent("c" + company[0]);
        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);
        // The chat loads the newest 20 of 25, so its first row is 消息6 (25 - 20 + 1).
        assertEquals(20, rows(chat).size());
        assertEquals("消息6", rows(chat).get(0));

        // The first pull loads the other five; the second has none and shows the no-more toast.
        pull(chat);
        waitFor(() -> rows(chat).size() == 25);
        assertEquals("消息1", rows(chat).get(0));
        pull(chat);
        waitFor(() -> chat.getString(R.string.no_more_messages).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void partnerIsReportedFromTheChat() throws Exception {
        logIn(seeker, 1);
        ChatActivity chat = chatWith("c" + company[0], company[2], company[3]);
        extendMenu(chat, 2);
        Intent report = shadowOf(chat).getNextStartedActivity();
        // From the chat the report is about the user, not a video.
        assertFalse(report.getBooleanExtra("isReportVideo", true));
        ReportReasonActivity reason = MessageTest.chooseReason(report, "侮辱诽谤");
        ((EditText) reason.findViewById(R.id.et_reportreason_reasondetail)).setText("骂人");
        reason.findViewById(R.id.bt_reportreason_ok).performClick();
        MessageTest.confirmReported(reason);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs the account in as LoginActivity does; its name and avatar are what its "mine" page stores. */
    static void logIn(String[] account, int role) {
        // The name and icon are written to preferences as the "mine" page would; the icon URL
        // points at the test server.
        TestAccounts.logIn(account[0], role);
        SharedPreferencesUtils.setValueToPrefrences("name", account[3]);
        SharedPreferencesUtils.setValueToPrefrences("icon", "http://" + TestServer.get().host() + "/icon-" + account[0]);
    }

    /** The chat as CompanyDetailActivity and HunterResumeActivity open it, with their extras. */
    static ChatActivity chatWith(String chatUserName, String videoId, String nickName) {
        // The extras the chat screen reads: partner's chat user name, video id and display name.
        Intent intent = new Intent(MyApplication.getContext(), ChatActivity.class).putExtra("chatUserName", chatUserName)
                .putExtra("videoId", videoId).putExtra("nickName", nickName);
        return start(ChatActivity.class, intent).get();
    }

    /**
     * The company asks the seeker for a video resume from the seeker's resume page (opened as the company's free
     * view opens it); then the seeker logs in.
     */
    private void askForVideoResume() throws Exception {
        logIn(company, 2);
        Intent intent = new Intent(MyApplication.getContext(), HunterResumeActivity.class)
                .putExtra("userId", seeker[1]).putExtra("videoId", seeker[2]);
        ActivityController<HunterResumeActivity> page = start(HunterResumeActivity.class, intent);
        HunterResumeActivity resume = page.get();
        waitFor(() -> seeker[3].equals(text(resume, R.id.tv_userinfo_name)));
        // The resume page's title tag opens a chat with the seeker.
        resume.findViewById(R.id.tv_public_tag).performClick();
        ActivityController<ChatActivity> screen = start(ChatActivity.class, shadowOf(resume).getNextStartedActivity());
        ChatActivity chat = screen.get();
        assertEquals("请求发送简历", text(chat, R.id.bt_chat_header_requestvedio));
        chat.findViewById(R.id.bt_chat_header_requestvedio).performClick();
        // The toast text is asserted exactly as the app shows it.
        assertEquals("请求发送建立成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "你好！方便发送一份简历过来吗？".equals(last(rows(chat))));
        waitSent("h" + seeker[0]);
        // Both company screens are closed before the account switches, so they do not react to the
        // seeker's login.
        close(screen);
        close(page);
        logIn(seeker, 1);
    }

    private static Dialog waitForDialog() throws Exception {
        // Waits for a showing dialog that has the request's OK view, so another dialog is not
        // taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_chat_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the input's extend menu: 0 拍照, 1 相册, 2 举报, 3 加入黑名单. */
    private static void extendMenu(ChatActivity chat, int position) {
        // The extend menu must be opened before its grid item is clicked; the idle runs what the
        // click posted.
        chat.findViewById(R.id.ease_input_more).performClick();
        GridView menu = chat.findViewById(R.id.ease_input_extend_menu);
        menu.performItemClick(null, position, menu.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull on the message list scrolled to its top: what the spinner calls when a finger has dragged the list
     * down (its animation, which ends the pull, is not drawn here).
     */
    private static void pull(ChatActivity chat) throws Exception {
        EaseChatMessageList messages = chat.findViewById(R.id.em_chat_list);
        messages.getListView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // SwipeRefreshLayout keeps its listener in the private mListener; calling onRefresh does
        // what a finished drag would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        messages.getSwipeRefreshLayout().setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(messages.getSwipeRefreshLayout())).onRefresh();
    }

    /** The row of message i as the chat's list draws it. */
    private static View row(ChatActivity chat, int i) {
        ListView list = ((EaseChatMessageList) chat.findViewById(R.id.em_chat_list)).getListView();
        // A null convertView makes the adapter build a fresh row; the header count is skipped so i
        // counts messages only.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static View bubble(ChatActivity chat, int i) {
        return row(chat, i).findViewById(R.id.ease_row_bubble);
    }

    /** The seeker's way into the chat: the company's page (opened as the feed opens it), then its "聊天". */
    private ChatActivity chatFromCompanyPage() throws Exception {
        Intent intent = new Intent(MyApplication.getContext(), CompanyDetailActivity.class)
                .putExtra("type", 1).putExtra("id", company[1]).putExtra("videoId", company[2]);
        CompanyDetailActivity page = start(CompanyDetailActivity.class, intent).get();
        waitFor(() -> company[3].equals(text(page, R.id.tv_companydetial_name)));
        page.findViewById(R.id.tv_public_tag).performClick();
        return start(ChatActivity.class, shadowOf(page).getNextStartedActivity()).get();
    }

    /** The message centre's first entry, the conversation list. */
    static JobMessageActivity jobMessages() {
        // The message centre needs no extras; its job entry starts the conversation list.
        MessageSortActivity sort = start(MessageSortActivity.class, null).get();
        sort.findViewById(R.id.rl_messagesort_job).performClick();
        return start(JobMessageActivity.class, shadowOf(sort).getNextStartedActivity()).get();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ease_input_edit)).setText(text);
        chat.findViewById(R.id.ease_input_send).performClick();
        // Runs the work the send click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the logged-in account's last message to that partner has left (or failed). */
    static void waitSent(String partner) throws Exception {
        waitFor(() -> {
            EMConversation c = EMClient.getInstance().chatManager().getConversation(partner, EMConversation.EMConversationType.Chat, false);
            // SUCCESS or FAIL both end the wait; a missing conversation or last message keeps it
            // going.
            return c != null && c.getLastMessage() != null && c.getLastMessage().status() != EMMessage.Status.INPROGRESS;
        });
    }

    /** The texts of the chat's message rows, as its list draws them. */
    static List<String> rows(ChatActivity chat) {
        ListView list = ((EaseChatMessageList) chat.findViewById(R.id.em_chat_list)).getListView();
        List<String> texts = new ArrayList<>();
        // Counts adapter items minus headers; a row whose text view is hidden, such as an image,
        // gives "".
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            TextView text = row(chat, i).findViewById(R.id.ease_row_text);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    static String last(List<String> list) {
        // null for an empty list, so comparisons against it simply fail.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The logged-in account's own page on the backend (center/userCenter.do or companyCenter.do). */
    static JsonObject center(int role) {
        // Role 1 reads the job seeker's center, any other role the company's; the ticket comes
        // from the stored login.
        return TestAccounts.post(role == 1 ? "center/userCenter.do" : "center/companyCenter.do", null,
                "ticket", SharedPreferencesUtils.getValueFromPrefrences("ticket", "")).getAsJsonObject("object1");
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            // Each round advances the main looper's clock by 100 ms, so delayed posts run; at most
            // 100 rounds, about 10 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue("condition not reached", condition.call());
    }
}
