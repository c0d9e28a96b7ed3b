/*
 * Drives MainActivity under Robolectric against an in-process RecruitmentServer. The tests cover
 * tab switching, the publish button's gates by role, permissions and company audit state, sharing
 * and reporting from a card, the update dialog with its signature check, chat login at start, the
 * double-back exit, and both roles' mine pages. setUp takes the server and wipes the static
 * session state. startMain launches the activity through the launcher intent and hands the feed
 * the location answer it waits for. tearDown destroys the activity and republishes the installed
 * version without an APK. The static helpers poll the main looper with waitFor, pull intents and
 * dialogs from Robolectric's shadows and read server state through TestAccounts.post.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.fragment.CompanyFragment;
import com.bellalor.recruitment.ui.fragment.IndexFragment;
import com.bellalor.recruitment.ui.fragment.MineFragment;
import com.bellalor.recruitment.ui.index.RecordVedioActivity;
import com.bellalor.recruitment.ui.index.ReportActivity;
import com.bellalor.recruitment.ui.index.SetCompanyInfoActivity;
import com.bellalor.recruitment.ui.index.SetUserInfoActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.ui.mine.CompanyVedioActivity;
import com.bellalor.recruitment.ui.mine.ManageCompanyDataActivity;
import com.bellalor.recruitment.ui.mine.ManageDataActivity;
import com.bellalor.recruitment.ui.mine.MineMenuActivity;
import com.bellalor.recruitment.ui.mine.MyFollowActivity;
import com.bellalor.recruitment.ui.mine.MyFollowByCompanyActivity;
import com.bellalor.recruitment.ui.mine.RequestJobVedioActivity;
import com.bellalor.recruitment.ui.mine.SettingActivity;
import com.bellalor.recruitment.utils.AppInfoUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.RecruitmentServer;

/**
 * The jobs of the main screen (MainActivity started as the manifest's launcher, with the real MyApplication) and of
 * its mine pages, against the backend replacement. IndexFeedTest uses the helpers at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The toast text the app shows when a logged-out user taps something that needs an account.
     */
    static final String LOGIN_FIRST = "您还未登录请先登录！";
    /**
     * Extra key of the system permission-request intent that holds the asked permission names; it
     * is read from prompts and sent back in the answers.
     */
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * The last activity startMain built, kept static so stopMain and the static helpers reach it;
     * stopMain sets it back to null.
     */
    private static ActivityController<MainActivity> controller;

    private RecruitmentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        resetSession();
    }

    @After
    public void tearDown() {
        stopMain();
        // Republishes the installed version code with no notes and no APK, so the next test is
        // never offered an update left over from this one.
        server.publishVersion(AppInfoUtils.getVersionCode(app), "", false, null);
    }

    // ------------------------------------------------------------------ tabs

    @Test
    public void mineTabAndPublishSendLoggedOutUserToLogin() throws Exception {
        MainActivity activity = startMain();
        // The mine tab refuses a logged-out user: it shows the login toast, starts LoginActivity
        // and leaves the pager on page 0.
        activity.findViewById(R.id.rl_main_mine).performClick();
        assertEquals(LOGIN_FIRST, ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_main_content)).getCurrentItem());

        activity.findViewById(R.id.iv_main_realse).performClick();
        assertStarted(LoginActivity.class);
    }

    @Test
    public void tabsSwitchBetweenFeedAndJobSeekersMinePage() throws Exception {
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.vp_main_content);
        // For a job seeker the two pager pages are IndexFragment and MineFragment, found by the
        // pager's fragment tags.
        assertTrue(page(activity, 0) instanceof IndexFragment);
        assertTrue(page(activity, 1) instanceof MineFragment);

        activity.findViewById(R.id.rl_main_mine).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The tab icon's selected state follows the pager page.
        assertTrue(activity.findViewById(R.id.iv_main_mine).isSelected());
        activity.findViewById(R.id.rl_main_index).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.iv_main_index).isSelected());
    }

    /** A stored job seeker's login survives a new start: MyApplication restores the role, so page 1 is the mine page. */
    @Test
    public void storedJobSeekerLoginGetsMinePageAfterNewStart() throws Exception {
        TestAccounts.loggedIn(1);
        // CURRENTROLE is cleared and the application's onCreate runs again; it must read the
        // stored login back into a role of 1.
        SysConfig.CURRENTROLE = 0;
        app.onCreate();
        assertEquals(1, SysConfig.CURRENTROLE);
        assertTrue(page(startMain(), 1) instanceof MineFragment);
    }

    // ------------------------------------------------------------------ publish

    @Test
    public void publishWithoutInfoLeadsToTheRolesInfoForm() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        // Each role gets a fresh session and activity; stopMain at the end of the loop lets the
        // next role start from nothing.
        for (int role = 1; role <= 2; role++) {
            resetSession();
            TestAccounts.loggedIn(role);
            MainActivity activity = startMain();
            waitForFeed(activity);
            activity.findViewById(R.id.iv_main_realse).performClick();
            Dialog notice = dialogWith(R.id.tv_dialog_content);
            // A job seeker without info is pointed to the info form, and a company without
            // certification to the company form.
            assertEquals(role == 1 ? "需要进行信息录入才可以进行简历视频发布喔！" : "需要进行企业认证才可以进行简历视频发布喔！",
                    text(notice, R.id.tv_dialog_content));
            notice.findViewById(R.id.bt_dialog_ok).performClick();
            assertStarted(role == 1 ? SetUserInfoActivity.class : SetCompanyInfoActivity.class);
            stopMain();
        }
    }

    @Test
    public void jobSeekerWithInfoGrantsCameraThenRecords() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        // Saving a real name and ID number lifts the info gate, so publishing now depends only on
        // the permissions.
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "realName", "李四", "IDCard", "440301199001011234");
        MainActivity activity = startMain();
        waitForFeed(activity);
        // the user turned down the prompt at start
        answerPermissionPrompt(activity, nextPrompt(), false);
        assertEquals("为了提供更好用户体验,请允许相关权限", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_main_realse).performClick();
        Intent prompt = nextPrompt();
        // The publish click asks for exactly CAMERA and RECORD_AUDIO, in that order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(prompt.getStringArrayExtra(PERMISSION_NAMES)));
        answerPermissionPrompt(activity, prompt, true);
        assertStarted(RecordVedioActivity.class);

        // with the permissions in place the privacy notice comes first
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog notice = dialogWith(R.id.tv_dialog_content);
        assertEquals("为保护您个人的隐私安全，请不要在视频简历中透露任何联系方式", text(notice, R.id.tv_dialog_content));
        notice.findViewById(R.id.bt_dialog_ok).performClick();
        assertStarted(RecordVedioActivity.class);
    }

    @Test
    public void companyPublishFollowsItsAuditState() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        // Camera and audio are granted up front, so only the audit state decides what publish
        // does.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String phone = TestAccounts.loggedIn(2);
        // center/getUserInfo with type 2 gives the company id, which the server needs to refuse or
        // pass the audit.
        String companyId = TestAccounts.post("center/getUserInfo", null, "phone", phone, "type", "2")
                .getAsJsonObject("object2").get("companyId").getAsString();
        // The company is submitted before the start, so the first publish finds it under audit.
        submitCompany();
        MainActivity activity = startMain();
        waitForFeed(activity);

        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog auditing = dialogWith(R.id.tv_dialog_tag);
        assertEquals("企业认证审核中", text(auditing, R.id.tv_dialog_tag));
        auditing.findViewById(R.id.bt_dialog_ok).performClick();
        // Confirming the auditing dialog starts no activity.
        assertNull(nextStarted());

        // The app reads the new audit state when the feed asks again, so reloadFeed runs before
        // each later publish click.
        server.refuseCompany(companyId, "营业执照照片模糊");
        reloadFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog refused = dialogWith(R.id.tv_dialog_tag);
        assertEquals("企业认证失败", text(refused, R.id.tv_dialog_tag));
        assertEquals("营业执照照片模糊", text(refused, R.id.tv_dialog_content));
        refused.findViewById(R.id.bt_dialog_ok).performClick();
        // Confirming the refusal sends the company back to its info form.
        assertStarted(SetCompanyInfoActivity.class);

        submitCompany();
        // Resubmitted and then passed: publish now goes straight to recording, with no dialog.
        server.passCompany(companyId);
        reloadFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        assertStarted(RecordVedioActivity.class);
    }

    // ------------------------------------------------------------------ share, save, report

    @Test
    public void sharingSavesTheVideoIntoDcimAndCountsTheShare() throws Exception {
        // Storage is mounted and DCIM created, so the path the app saves into exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdir(); // as on a device
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        View card = waitForCard(startMain(), video[3]);

        card.findViewById(R.id.tv_index_share).performClick();
        // The share popup is read as the application shadow's latest popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rl_share_wechat).performClick();
        assertFalse(popup.isShowing());
        // The wechat share counts one share on the server; the saved file holds what the server
        // serves for that video, "video of" plus video[0].
        waitFor(() -> "1".equals(videoField(video[2], "shareNum")));
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/recruitment/" + video[2] + ".mp4");
        assertEquals("video of " + video[0], new String(Files.readAllBytes(file.toPath())));
        Dialog saved = dialogWith(R.id.bt_dialog_share_ok);
        assertEquals("由于微信分享限制，请到微信上传视频分享", text(saved, R.id.tv_dialog_content));
        saved.findViewById(R.id.bt_dialog_share_ok).performClick();

        // a video saved before is not downloaded again
        card.findViewById(R.id.tv_index_share).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_share_qq).performClick();
        assertEquals("由于qq分享限制，请到qq上传视频分享", text(dialogWith(R.id.bt_dialog_share_ok), R.id.tv_dialog_content));
        idle();
        // After the qq share the server's count is still 1.
        assertEquals("1", videoField(video[2], "shareNum"));
    }

    @Test
    public void reportFromSharePopupOpensReportForTheVideo() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(2);
        waitForCard(startMain(), video[3]).findViewById(R.id.tv_index_share).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share_report).performClick();
        Intent report = assertStarted(ReportActivity.class);
        // The report screen gets the card's video id and is flagged as a video report; the popup
        // closes on the way.
        assertEquals(video[2], report.getStringExtra("videoId"));
        assertTrue(report.getBooleanExtra("isReportVideo", false));
        assertFalse(popup.isShowing());
    }

    // ------------------------------------------------------------------ update

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // One above the installed version code, so the server's version counts as newer.
        int next = AppInfoUtils.getVersionCode(app) + 1;
        String path = prepareUpdate(next, true);
        startMain();
        Dialog dialog = waitForDialogWith(R.id.updateBtn);
        assertEquals("修复了一些问题", text(dialog, R.id.msg));

        dialog.findViewById(R.id.updateBtn).performClick();
        // After the click, the same dialog's message switches to the downloading notice.
        assertEquals("正在下载，请稍后", text(dialog, R.id.msg));
        Intent[] install = new Intent[1];
        // The install intent is caught inside the condition; the one-element array lets the lambda
        // write it.
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed out through the app's FileProvider authority, at a path ending in
        // recruitment-<version>.apk.
        assertEquals("com.bellalor.recruitment.provider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("/recruitment/recruitment-" + next + ".apk"));
        assertFalse(dialog.isShowing());
        // The saved file holds exactly the bytes that prepareUpdate published.
        assertEquals("PK-" + next, new String(Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void apkOfAnotherSignerIsNotInstalled() throws Exception {
        // The archive's signature differs from the installed one, so after the download the app
        // toasts 下载失败 and starts nothing.
        prepareUpdate(AppInfoUtils.getVersionCode(app) + 2, false);
        startMain();
        waitForDialogWith(R.id.updateBtn).findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void noUpdateDialogUnlessTheServerVersionIsNewer() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        // The same version code as installed, which is not newer.
        prepareUpdate(AppInfoUtils.getVersionCode(app), true);
        waitForFeed(startMain());
        // There is no event to wait for, so 20 rounds of idling and short sleeps give the check a
        // chance to fail before asserting that no dialog appeared.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(dialogWith(R.id.updateBtn));
    }

    // ------------------------------------------------------------------ chat login, exit

    @Test
    public void storedChatAccountLogsInAtStart() throws Exception {
        TestAccounts.loggedIn(1);
        // The chat username that the login stored in config; the start must log the chat client in
        // with it.
        String username = app.getSharedPreferences("config", 0).getString("username", "");
        startMain();
        waitFor(() -> username.equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity activity = startMain();
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // too late for the second press (the app reads the wall clock): asked again
        ShadowToast.reset();
        // 2100 ms of real sleep passes the two-second window, because the app reads the wall clock
        // and not the looper clock.
        Thread.sleep(2100);
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // System.exit would end the test JVM, so this SecurityManager turns it into a
        // SecurityException carrying the status; checkPermission allows everything else, and the
        // previous manager is restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(activity);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Besides exiting with 0, the third press finished the activity and killed the process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // ------------------------------------------------------------------ MineFragment, CompanyFragment

    @Test
    public void minePageShowsOwnInfoAndOpensItsEntries() throws Exception {
        TestAccounts.loggedIn(1);
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "realName", "王五", "IDCard", "440301199001011234");
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_main_mine).performClick();
        View root = activity.getWindow().getDecorView();
        // The mine page fills in after the server answers, so the test waits for the name.
        waitFor(() -> "王五".equals(text(root, R.id.tv_mine_name)));
        assertEquals("离职（正在找工作）", text(root, R.id.tv_mine_status));
        assertEquals("0", text(root, R.id.tv_mine_follow));
        // The page also saves the name into the config preferences.
        assertEquals("王五", app.getSharedPreferences("config", 0).getString("name", ""));

        // Each entry, in order, must start the activity at the same index.
        assertEntries(activity, new int[]{R.id.rl_mine_managedata, R.id.rl_mine_vedio, R.id.rl_mine_myfollow,
                R.id.rl_mine_setting}, ManageDataActivity.class, RequestJobVedioActivity.class, MyFollowActivity.class,
                SettingActivity.class);
    }

    @Test
    public void jobStatusDialogChangesTheStatusOnTheServer() throws Exception {
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_main_mine).performClick();
        idle();
        TextView status = activity.findViewById(R.id.tv_mine_status);
        status.performClick();
        // The status dialog is found by its 在职 button; the choice updates the label at once and
        // closes the dialog.
        Dialog dialog = dialogWith(R.id.bt_dialog_still);
        dialog.findViewById(R.id.bt_dialog_still).performClick();
        assertEquals("在职（观望好机会）", status.getText().toString());
        assertFalse(dialog.isShowing());
        // Polls the user center until the server holds the status the dialog sent.
        waitFor(() -> "0101".equals(TestAccounts.post("center/userCenter.do", null, "ticket", ticket(), "type", "1")
                .getAsJsonObject("object1").getAsJsonObject("user").get("jobStatus").getAsString()));
    }

    @Test
    public void companyPageShowsOwnInfoAuditStateAndOpensItsEntries() throws Exception {
        TestAccounts.loggedIn(2);
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_main_mine).performClick();
        CompanyFragment page = (CompanyFragment) page(activity, 1);
        // Waits for the company page's isCommitInfo flag to read false while nothing has been
        // submitted.
        waitFor(() -> !page.isCommitInfo);
        // nothing submitted yet: managing data means filling in the company info first
        activity.findViewById(R.id.rl_company_managedata).performClick();
        assertStarted(SetCompanyInfoActivity.class);

        submitCompany();
        // Pausing and resuming makes the page fetch again and see the submitted company.
        controller.pause().resume();
        waitFor(() -> page.isCommitInfo && "测试公司".equals(text(activity.getWindow().getDecorView(), R.id.tv_company_name)));
        // AUDITFLAG is static and set by that fetch; resetSession nulls it again for the next
        // test.
        assertEquals("0000", Constant.AUDITFLAG);
        assertEntries(activity, new int[]{R.id.rl_company_managedata, R.id.rl_company_vedio, R.id.rl_company_myfollow,
                R.id.rl_company_setting, R.id.rl_company_mymenu}, ManageCompanyDataActivity.class,
                CompanyVedioActivity.class, MyFollowByCompanyActivity.class, SettingActivity.class, MineMenuActivity.class);
    }

    // ------------------------------------------------------------------ helpers (IndexFeedTest uses them too)

    /**
     * Forgets what earlier tests left in the app's static session state, in the in-process chat client and on the
     * event bus (screens that were never destroyed), and the folders FileProvider kept from an earlier test's storage.
     */
    static void resetSession() throws ReflectiveOperationException {
        // EventBus keeps its subscribers in the private map typesBySubscriber; each one still
        // registered is unregistered, iterating over a copy because unregister changes the map.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object stale : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(stale);
        }
        // FileProvider keeps its path roots in the static sCache; emptying it makes them be
        // rebuilt from this test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Logs the in-process chat client out, so no account from an earlier test stays signed in.
        EMClient.getInstance().logout(true);
        // The app's static flags and lists go back to their start values.
        SysConfig.ISSETINFO = false;
        Constant.AUDITFLAG = null;
        Constant.ISNODATA = false;
        Constant.OPERALIST.clear();
        Constant.ALLExpect = new ArrayList<>();
        ShadowToast.reset();
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // config is the preferences file that holds the ticket, chat username and name; commit
        // writes the cleared file before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
    }

    /** Starts the manifest's launcher activity as the system does; the feed then asks for its first page. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent from the package manager resolves MainActivity as the launcher; setup
        // then runs create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Idle first, so the fragment has created its location client before answerLocation looks
        // for the listener.
        idle();
        answerLocation(controller.get());
        return controller.get();
    }

    static void stopMain() {
        if (controller != null) {
            // Pause, stop and destroy in lifecycle order; the field is then nulled so a second
            // call does nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * The feed asks for its first page when the location SDK answers. Under Robolectric the real AMap SDK answers
     * only the first start in a test JVM (its static state outlives a test's application), so the test stops the
     * SDK's request and gives the app's listener the answer the SDK gives here: a failed fix (error 12).
     */
    static void answerLocation(MainActivity activity) throws Exception {
        // mLocationClient is read straight from the IndexFragment field.
        AMapLocationClient client = fragment(activity, IndexFragment.class).mLocationClient;
        // Up to 250 tries 20 ms apart, about five seconds, for the app to set its listener on the
        // client.
        for (int i = 0; i < 250; i++) {
            AMapLocationListener listener = listenerOf(client);
            if (listener != null) {
                // The SDK's own request is stopped, so only the answer given here reaches the
                // listener.
                client.stopLocation();
                AMapLocation none = new AMapLocation("");
                none.setErrorCode(12);
                listener.onLocationChanged(none);
                return;
            }
            Thread.sleep(20);
        }
        fail("the location client got no listener");
    }

    /** The listener the app set on the client, found by its type in the client's manager. */
    private static AMapLocationListener listenerOf(AMapLocationClient client) throws IllegalAccessException {
        // Walks each instance field of the client and then each instance List field of that value,
        // returning the first element that is an AMapLocationListener; it returns null when there
        // is none yet, and answerLocation then retries.
        for (Field f : client.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object manager = Modifier.isStatic(f.getModifiers()) ? null : f.get(client);
            for (Field g : manager == null ? new Field[0] : manager.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(g.getModifiers()) && List.class.isAssignableFrom(g.getType())) {
                    g.setAccessible(true);
                    Object list = g.get(manager);
                    // Iterates over a copy and treats a null list as empty.
                    for (Object item : list == null ? new ArrayList<>() : new ArrayList<>((List<?>) list)) {
                        if (item instanceof AMapLocationListener) {
                            return (AMapLocationListener) item;
                        }
                    }
                }
            }
        }
        return null;
    }

    static <T> T fragment(MainActivity activity, Class<T> cls) {
        // The first support fragment of that class; the test fails if the activity has none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void idle() {
        // Runs the main-looper tasks already due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper, the fake clock and the network run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds: each moves the looper clock 100 ms and runs what falls due, checks,
        // then sleeps 20 ms of real time so network threads can answer; at most about 40 s of
        // looper time and 8 s of sleep.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The last call checks once more and fails with the message if the condition still does
        // not hold.
        assertTrue("condition not reached", condition.call());
    }

    static String ticket() {
        // The stored ticket, or an empty string when no one is logged in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("ticket", "");
    }

    static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.recycler_indexdetail_content);
    }

    /** Waits until the first card of the feed shows that name, and returns the card. */
    static View waitForCard(MainActivity activity, String name) throws Exception {
        // Reads the first child view rather than adapter position 0, so only the card on screen
        // counts.
        waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0
                && name.equals(text(feed(activity).getChildAt(0), R.id.tv_index_name)));
        return feed(activity).getChildAt(0);
    }

    /** Waits until the feed shows a card (the tests publish one first). */
    static void waitForFeed(MainActivity activity) throws Exception {
        waitFor(() -> feed(activity) != null && feed(activity).getChildCount() > 0);
        // An extra idle runs what the first card's arrival posted.
        idle();
    }

    /** Switches the feed's tab to the company tab and back, which asks the server again. */
    private static void reloadFeed(MainActivity activity) throws Exception {
        activity.findViewById(R.id.rl_index_company).performClick();
        idle();
        activity.findViewById(R.id.rl_index_jobhunter).performClick();
        waitForFeed(activity);
        // Ten more idle rounds with short sleeps after the first card, so answers that arrive late
        // are handled before the caller clicks.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The dialog on screen holding a view of that id, or null. */
    static Dialog dialogWith(int id) {
        // Only dialogs still showing count, so a dismissed one that held the id is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog waitForDialogWith(int id) throws Exception {
        waitFor(() -> dialogWith(id) != null);
        return dialogWith(id);
    }

    /** The next system permission prompt the app opened. */
    static Intent nextPrompt() {
        idle();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        assertNotNull("no permission prompt", intent);
        return intent;
    }

    /** The user answers that system prompt: everything it asks for granted, or everything turned down. */
    static void answerPermissionPrompt(Activity activity, Intent prompt, boolean grant) {
        String[] names = prompt.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        // One result per asked name, all of them the same.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the application shadow first makes later permission checks see the
            // grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The answer arrives as the prompt intent's result, carrying the names and results extras.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** The next activity the app started, leaving out the system's permission prompts. */
    static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** The next activity started, which must be of that class. */
    static Intent assertStarted(Class<?> cls) {
        idle();
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        // Compares class names, because the started intent is only recorded and never run.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertEntries(MainActivity activity, int[] ids, Class<?>... screens) {
        // ids and screens are paired by index, so screens needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertStarted(screens[i]);
        }
    }

    /** Clicks the view showing exactly that text under root. */
    static boolean clickText(View root, String text) {
        // Depth-first, checking each view before its children; the first exact match is clicked,
        // and performClick's result, true when a click listener ran, is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A field of the video as the server's logged-out feed gives it. */
    static String videoField(String videoId, String name) {
        // Asks the logged-out feed for the whole country with videoType 1 and page size 1000, so a
        // published video is found whatever its city; null if the id is absent.
        for (JsonElement item : TestAccounts.post("user/userFilterLandingData.do", null, "pageIndex", "1",
                "pageSize", "1000", "city", "全国", "videoType", "1").getAsJsonArray("object1")) {
            JsonObject vo = item.getAsJsonObject().getAsJsonObject("vo");
            if (videoId.equals(vo.get("videoId").getAsString())) {
                return vo.get(name).getAsString();
            }
        }
        return null;
    }

    private static Fragment page(MainActivity activity, int index) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<index>, which this
        // lookup rebuilds.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_content + ":" + index);
    }

    private static void submitCompany() {
        // Submits the company audit form; the company pages then show 测试公司 as the name.
        TestAccounts.post("company/companyAudit.do", null, "ticket", ticket(), "companyName", "测试公司",
                "linkMan", "张三", "linkPhone", "13800000000", "img1", "license.png");
    }

    /**
     * Publishes that version with its APK ("PK-" + version) on the server, grants what the start asks for, mounts the
     * storage and tells the package manager what the downloaded archive holds: this app's package, signed like it or
     * not. Returns where the APK is saved.
     */
    private String prepareUpdate(int versionCode, boolean sameSigner) {
        // The APK's bytes are the text "PK-" followed by the version code, which the update test
        // compares against the saved file.
        server.publishVersion(versionCode, "修复了一些问题", false, ("PK-" + versionCode).getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The installed package gets this signature; the archive gets the same one or a different
        // one, and the test outcome depends on which.
        Signature ours = new Signature("0a1b2c3d");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{sameSigner ? ours : new Signature("ffeeddcc")};
        // The path the app downloads to, which the install intent's path assertion also checks.
        String path = new File(Environment.getExternalStorageDirectory(), "recruitment/recruitment-" + versionCode + ".apk")
                .getAbsolutePath();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
        return path;
    }

    private static void pressBack(MainActivity activity) {
        // Only ACTION_DOWN is dispatched; the exit tests show that the app reacts to the key down
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
