package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
import java.util.List;
import java.util.concurrent.Callable;

import server.RecruitmentServer;

/**
 * The jobs of the main screen (MainActivity, started as the manifest's launcher, with the real MyApplication) and of
 * its mine pages, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static final String LOGIN_FIRST = "您还未登录请先登录！";

    private static ActivityController<MainActivity> controller;

    private RecruitmentServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        resetSession();
    }

    @After
    public void tearDown() {
        stopMain();
        server.publishVersion(AppInfoUtils.getVersionCode(app), "", false, null);
    }

    // ------------------------------------------------------------------ J1 tabs

    @Test
    public void mineTabAndPublishSendLoggedOutUserToLogin() throws Exception {
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.vp_main_content);

        activity.findViewById(R.id.rl_main_mine).performClick();
        assertEquals(LOGIN_FIRST, ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.iv_main_realse).performClick();
        assertStarted(LoginActivity.class);
    }

    @Test
    public void tabsSwitchBetweenFeedAndJobSeekersMinePage() throws Exception {
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.vp_main_content);
        assertTrue(page(activity, 0) instanceof IndexFragment);
        assertTrue(page(activity, 1) instanceof MineFragment);

        activity.findViewById(R.id.rl_main_mine).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.iv_main_mine).isSelected());

        activity.findViewById(R.id.rl_main_index).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.iv_main_index).isSelected());
    }

    /** A stored company login survives a new start: MyApplication restores the role, so page 1 is the company's. */
    @Test
    public void storedCompanyLoginGetsCompanyPageAfterNewStart() throws Exception {
        TestAccounts.loggedIn(2);
        SysConfig.CURRENTROLE = 0;
        app.onCreate();
        assertEquals(2, SysConfig.CURRENTROLE);
        MainActivity activity = startMain();
        assertTrue(page(activity, 1) instanceof CompanyFragment);
    }

    // ------------------------------------------------------------------ J2 publish

    @Test
    public void publishWithoutInfoLeadsToTheRolesInfoForm() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        waitForFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("需要进行信息录入才可以进行简历视频发布喔！", text(notice, R.id.tv_dialog_content));
        notice.findViewById(R.id.bt_dialog_ok).performClick();
        assertStarted(SetUserInfoActivity.class);
        stopMain();

        resetSession();
        TestAccounts.loggedIn(2);
        activity = startMain();
        waitForFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        notice = ShadowDialog.getLatestDialog();
        assertEquals("需要进行企业认证才可以进行简历视频发布喔！", text(notice, R.id.tv_dialog_content));
        notice.findViewById(R.id.bt_dialog_ok).performClick();
        assertStarted(SetCompanyInfoActivity.class);
    }

    @Test
    public void jobSeekerWithInfoGrantsCameraThenRecords() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "realName", "李四", "IDCard", "440301199001011234");
        MainActivity activity = startMain();
        waitForFeed(activity);

        activity.findViewById(R.id.iv_main_realse).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertStarted(RecordVedioActivity.class);

        // with the permissions in place the privacy notice comes first
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("为保护您个人的隐私安全，请不要在视频简历中透露任何联系方式", text(notice, R.id.tv_dialog_content));
        notice.findViewById(R.id.bt_dialog_ok).performClick();
        assertStarted(RecordVedioActivity.class);
    }

    @Test
    public void companyPublishFollowsItsAuditState() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String phone = TestAccounts.loggedIn(2);
        String companyId = TestAccounts.post("center/getUserInfo", null, "phone", phone, "type", "2")
                .getAsJsonObject("object2").get("companyId").getAsString();
        submitCompany();
        MainActivity activity = startMain();
        waitForFeed(activity);

        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog auditing = ShadowDialog.getLatestDialog();
        assertEquals("企业认证审核中", text(auditing, R.id.tv_dialog_tag));
        auditing.findViewById(R.id.bt_dialog_ok).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        server.refuseCompany(companyId, "营业执照不清晰");
        reloadFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("企业认证失败", text(refused, R.id.tv_dialog_tag));
        assertEquals("立即提交", text(refused, R.id.bt_dialog_ok));
        refused.findViewById(R.id.bt_dialog_ok).performClick();
        assertStarted(SetCompanyInfoActivity.class);

        submitCompany();
        server.passCompany(companyId);
        reloadFeed(activity);
        activity.findViewById(R.id.iv_main_realse).performClick();
        assertStarted(RecordVedioActivity.class);
    }

    // ------------------------------------------------------------------ J3 share, save, report

    @Test
    public void sharingSavesTheVideoIntoDcimAndCountsTheShare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        View card = waitForCard(activity, video[3]);

        card.findViewById(R.id.tv_index_share).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rl_share_wechat).performClick();
        assertFalse(popup.isShowing());

        final File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/recruitment/" + video[2] + ".mp4");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shareNum(video[2]).equals("1");
            }
        });
        assertEquals("video of " + video[0], new String(Files.readAllBytes(saved.toPath())));
        assertEquals("由于微信分享限制，请到微信上传视频分享", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));

        // a video saved before is not downloaded again
        card.findViewById(R.id.tv_index_share).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_share_qq).performClick();
        assertEquals("由于qq分享限制，请到qq上传视频分享", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
        idle();
        assertEquals("1", shareNum(video[2]));
    }

    @Test
    public void reportFromSharePopupOpensReportForTheVideo() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        TestAccounts.loggedIn(2);
        MainActivity activity = startMain();
        View card = waitForCard(activity, video[3]);

        card.findViewById(R.id.tv_index_share).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share_report).performClick();
        Intent report = assertStarted(ReportActivity.class);
        assertEquals(video[2], report.getStringExtra("videoId"));
        assertTrue(report.getBooleanExtra("isReportVideo", false));
        assertFalse(popup.isShowing());
    }

    // ------------------------------------------------------------------ J4 update

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        int next = AppInfoUtils.getVersionCode(app) + 1;
        byte[] apk = "PK-new-version".getBytes();
        String path = prepareUpdate(next, apk, true);
        MainActivity activity = startMain();
        Dialog dialog = waitForDialogWith(R.id.updateBtn);
        assertEquals("修复了一些问题", text(dialog, R.id.msg));

        dialog.findViewById(R.id.updateBtn).performClick();
        assertEquals("正在下载，请稍后", text(dialog, R.id.msg));
        Intent install = waitForStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.bellalor.recruitment.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/recruitment/recruitment-" + next + ".apk"));
        assertFalse(dialog.isShowing());
        assertEquals(new String(apk), new String(Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void apkOfAnotherSignerIsNotInstalled() throws Exception {
        int next = AppInfoUtils.getVersionCode(app) + 2;
        prepareUpdate(next, "PK-foreign".getBytes(), false);
        startMain();
        Dialog dialog = waitForDialogWith(R.id.updateBtn);
        dialog.findViewById(R.id.updateBtn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noUpdateDialogUnlessTheServerVersionIsNewer() throws Exception {
        TestAccounts.publishVideo(1, "深圳市", "101");
        prepareUpdate(AppInfoUtils.getVersionCode(app), "PK-same".getBytes(), true);
        MainActivity activity = startMain();
        waitForFeed(activity);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ J5 chat login, J6 exit

    @Test
    public void storedChatAccountLogsInAtStart() throws Exception {
        TestAccounts.loggedIn(1);
        final String username = app.getSharedPreferences("config", 0).getString("username", "");
        startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return username.equals(EMClient.getInstance().getCurrentUser());
            }
        });
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity activity = startMain();
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // too late for the second press (the app reads the wall clock): asked again
        ShadowToast.reset();
        Thread.sleep(2100);
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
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
        final TextView name = activity.findViewById(R.id.tv_mine_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王五".equals(name.getText().toString());
            }
        });
        assertEquals("离职（正在找工作）", ((TextView) activity.findViewById(R.id.tv_mine_status)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_mine_follow)).getText().toString());
        assertEquals("王五", app.getSharedPreferences("config", 0).getString("name", ""));

        activity.findViewById(R.id.rl_mine_managedata).performClick();
        assertStarted(ManageDataActivity.class);
        activity.findViewById(R.id.rl_mine_vedio).performClick();
        assertStarted(RequestJobVedioActivity.class);
        activity.findViewById(R.id.rl_mine_myfollow).performClick();
        assertStarted(MyFollowActivity.class);
        activity.findViewById(R.id.rl_mine_setting).performClick();
        assertStarted(SettingActivity.class);
    }

    @Test
    public void jobStatusDialogChangesTheStatusOnTheServer() throws Exception {
        TestAccounts.loggedIn(1);
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_main_mine).performClick();
        idle();
        final TextView status = activity.findViewById(R.id.tv_mine_status);
        status.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_dialog_still).performClick();
        assertEquals("在职（观望好机会）", status.getText().toString());
        assertFalse(dialog.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0101".equals(jobStatus());
            }
        });
    }

    @Test
    public void companyPageShowsOwnInfoAuditStateAndOpensItsEntries() throws Exception {
        String phone = TestAccounts.loggedIn(2);
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_main_mine).performClick();
        final CompanyFragment page = (CompanyFragment) page(activity, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.isCommitInfo;
            }
        });
        // nothing submitted yet: managing data means filling in the company info first
        activity.findViewById(R.id.rl_company_managedata).performClick();
        assertStarted(SetCompanyInfoActivity.class);

        submitCompany();
        controller.pause().resume();
        final TextView name = activity.findViewById(R.id.tv_company_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isCommitInfo && name.getText().toString().startsWith("测试公司");
            }
        });
        assertEquals("0000", Constant.AUDITFLAG);
        activity.findViewById(R.id.rl_company_managedata).performClick();
        assertStarted(ManageCompanyDataActivity.class);
        activity.findViewById(R.id.rl_company_vedio).performClick();
        assertStarted(CompanyVedioActivity.class);
        activity.findViewById(R.id.rl_company_myfollow).performClick();
        assertStarted(MyFollowByCompanyActivity.class);
        activity.findViewById(R.id.rl_company_setting).performClick();
        assertStarted(SettingActivity.class);
        activity.findViewById(R.id.rl_company_mymenu).performClick();
        assertStarted(MineMenuActivity.class);
    }

    // ------------------------------------------------------------------ helpers (IndexFeedTest uses them too)

    /** Forgets what earlier tests left in the app's static session state and in the in-process chat client. */
    static void resetSession() {
        EMClient.getInstance().logout(true);
        SysConfig.ISSETINFO = false;
        Constant.AUDITFLAG = null;
        Constant.ISNODATA = false;
        Constant.OPERALIST.clear();
        Constant.ALLExpect = new ArrayList<>();
        ShadowToast.reset();
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
    }

    /** Starts the manifest's launcher activity as the system does; the feed then asks for its first page. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        answerLocation(controller.get());
        return controller.get();
    }

    /**
     * The home feed asks for its first page when the location SDK answers. Under Robolectric the real AMap SDK
     * answers only the first start in a test JVM (its own static state outlives a test's application), so the test
     * gives the app's listener the answer the SDK gives here, a failed fix (error 12, no location permission), after
     * stopping the SDK's own request.
     */
    static void answerLocation(MainActivity activity) throws Exception {
        AMapLocationClient client = fragment(activity, IndexFragment.class).mLocationClient;
        for (int i = 0; i < 250; i++) {
            AMapLocationListener listener = listenerOf(client);
            if (listener != null) {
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

    /** The listener the app set on the client, found in the client's manager by its type. */
    private static AMapLocationListener listenerOf(AMapLocationClient client) throws IllegalAccessException {
        for (Field f : client.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                continue;
            }
            f.setAccessible(true);
            Object manager = f.get(client);
            if (manager == null) {
                continue;
            }
            for (Field g : manager.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(g.getModifiers()) && List.class.isAssignableFrom(g.getType())) {
                    g.setAccessible(true);
                    Object list = g.get(manager);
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
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static ActivityController<MainActivity> mainController() {
        return controller;
    }

    static void stopMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper, the fake clock (the location SDK waits on it) and the network run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    static String ticket() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("ticket", "");
    }

    static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.recycler_indexdetail_content);
    }

    /** Waits until the first card of the feed shows that name, and returns the card. */
    static View waitForCard(final MainActivity activity, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = feed(activity);
                return list != null && list.getChildCount() > 0
                        && name.equals(text(list.getChildAt(0), R.id.tv_index_name));
            }
        });
        return feed(activity).getChildAt(0);
    }

    /** Waits until the feed shows its first card (the tests publish one first). */
    static void waitForFeed(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = feed(activity);
                return list != null && list.getChildCount() > 0;
            }
        });
        idle();
    }

    /** Switches the feed's tab to the company tab and back, which asks the server again. */
    static void reloadFeed(MainActivity activity) throws Exception {
        activity.findViewById(R.id.rl_index_company).performClick();
        idle();
        activity.findViewById(R.id.rl_index_jobhunter).performClick();
        waitForFeed(activity);
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next activity started, which must be of that class. */
    static Intent assertStarted(Class<?> cls) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view showing exactly that text under root. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private android.support.v4.app.Fragment page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_main_content);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private void submitCompany() {
        TestAccounts.post("company/companyAudit.do", null, "ticket", ticket(), "companyName", "测试公司",
                "linkMan", "张三", "linkPhone", "13800000000", "img1", "license.png");
    }

    private String shareNum(String videoId) {
        for (JsonElement item : TestAccounts.post("user/userFilterLandingData.do", null, "pageIndex", "1",
                "pageSize", "100", "city", "全国", "videoType", "1").getAsJsonArray("object1")) {
            JsonObject vo = item.getAsJsonObject().getAsJsonObject("vo");
            if (videoId.equals(vo.get("videoId").getAsString())) {
                return vo.get("shareNum").getAsString();
            }
        }
        return null;
    }

    private String jobStatus() {
        return TestAccounts.post("center/userCenter.do", null, "ticket", ticket(), "type", "1")
                .getAsJsonObject("object1").getAsJsonObject("user").get("jobStatus").getAsString();
    }

    /**
     * Publishes that version with the APK on the server, grants what the start asks for, mounts the storage and tells
     * the package manager what the downloaded archive holds: this app's package, signed like it or not.
     */
    private String prepareUpdate(int versionCode, byte[] apk, boolean sameSigner) {
        server.publishVersion(versionCode, "修复了一些问题", false, apk);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Signature ours = new Signature("0a1b2c3d");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{sameSigner ? ours : new Signature("ffeeddcc")};
        String path = new File(Environment.getExternalStorageDirectory(), "recruitment/recruitment-" + versionCode + ".apk")
                .getAbsolutePath();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
        return path;
    }

    private Dialog waitForDialogWith(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private Intent waitForStarted(MainActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
