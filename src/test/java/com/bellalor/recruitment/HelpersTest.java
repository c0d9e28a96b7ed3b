/*
 * Tests the app's helpers through the activities that call them: phone checks in RegistActivity,
 * the coloured notice behind MainActivity's publish button, and the camera permission answer in
 * SetUserInfoActivity. It also tests SalaryPicker, CustomProgressDialog, GlideHelper and
 * TabLayoutUtil on their own. The private helpers at the end prepare clicks: one resets the
 * double-click guard, one opens the photo popup and returns the permission request it caused, and
 * one drains started intents. Some tests change static state (SysConfig.ISSETINFO, the
 * double-click time) or Robolectric's package manager before acting, and each test sets these up
 * in the order its assertions need.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.SetUserInfoActivity;
import com.bellalor.recruitment.ui.login.RegistActivity;
import com.bellalor.recruitment.ui.login.RegistConfirmActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.TabLayoutUtil;
import com.bellalor.recruitment.widget.CustomProgressDialog;
import com.bellalor.recruitment.widget.SalaryPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The rules of the app's own helpers (UiUtils, BaseActivity's permission answer) through their callers, and of
 * helpers and widgets (SalaryPicker, CustomProgressDialog, GlideHelper, TabLayoutUtil) on their own.
 * VideoUtils.appendVideo is run through RecordVedioActivity by VideoTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application, used for intents, views and the package-manager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** RegistActivity goes on only with a mobile number (UiUtils.checkPhone). */
    @Test
    public void registrationTakesOnlyMobileNumbers() {
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class,
                new Intent(app, RegistActivity.class).putExtra("type", 0)).setup().get();
        // Neither number is accepted; the toast is reset each round so the assertion only sees
        // this round's toast.
        for (String refused : new String[]{"12912345678", "+8613912345"}) {
            ShadowToast.reset();
            next(activity, refused);
            assertEquals(refused, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // An accepted number starts RegistConfirmActivity and passes it along as the "phone"
        // extra.
        next(activity, "19912345678");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistConfirmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("19912345678", started.getStringExtra("phone"));
    }

    /** MainActivity's publish button for a job seeker without info: the notice colours its phrase (UiUtils.setTextSpan). */
    @Test
    public void noticeColoursItsPhrase() throws Exception {
        TestServer.get();
        TestAccounts.loggedIn(1);
        // Set to true so the loop can wait for MainActivity's own load to clear it, for at most
        // 300 rounds of 20 ms, about 6 s.
        SysConfig.ISSETINFO = true;
        MainActivity activity = MainScreenTest.startMain();
        for (int i = 0; i < 300 && SysConfig.ISSETINFO; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity.findViewById(R.id.iv_main_realse).performClick();
        Dialog dialog = null;
        // Keeps the last shown AnimDialogUtils that is still showing; if there is none, `dialog`
        // stays null and the next assertion fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof AnimDialogUtils && shown.isShowing() ? shown : dialog;
        }
        assertNotNull(dialog);
        TextView content = dialog.findViewById(R.id.tv_dialog_content);
        String text = content.getText().toString();
        assertEquals("需要进行信息录入才可以进行简历视频发布喔！", text);
        Spanned spanned = (Spanned) content.getText();
        // Exactly one colour span must cover the phrase: in this text it starts at index 13 and,
        // with 6 characters, ends at 19.
        ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.indexOf("简历视频发布"), spanned.getSpanStart(spans[0]));
        assertEquals(text.indexOf("简历视频发布") + "简历视频发布".length(), spanned.getSpanEnd(spans[0]));
        // An opaque ARGB colour, alpha 0xFF.
        assertEquals(0xFFE43437, spans[0].getForegroundColor());
    }

    /**
     * SetUserInfoActivity's "拍照" asks for the camera when the capture can't start (a device refuses it until the
     * grant; here no camera app resolves until then); Android's answer reaches its PermissionListener through
     * BaseActivity: denied → toast, granted → capture.
     */
    @Test
    public void permissionAnswerReachesTheListener() {
        // A permission activity that resolves the request-permissions action has to be registered,
        // because `checkActivities(true)` makes starting any unresolved intent fail.
        ComponentName permissionDialog = new ComponentName("org.robolectric.permissioncontroller", "GrantPermissionsActivity");
        IntentFilter filter = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(permissionDialog); // Android's own, on every device
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(permissionDialog, filter);
        // With this on and no camera app registered, the capture intent can't start, so the
        // activity asks for the camera permission.
        shadowOf(app).checkActivities(true);
        SetUserInfoActivity activity = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(app, SetUserInfoActivity.class)).setup().get();

        // The first request is denied: only the toast follows, and no capture is started.
        ShadowActivity.PermissionsRequest request = takePhoto(activity);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("为了提供更好用户体验,请允许相关权限", ShadowToast.getTextOfLatestToast());
        assertFalse(captureStarted(activity));

        request = takePhoto(activity);
        // Turned off only now, so the capture intent can start once the grant arrives.
        shadowOf(app).checkActivities(false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Clears the denial's toast so the null check covers the granted answer alone.
        ShadowToast.reset();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(captureStarted(activity));
    }

    /** SalaryPicker on a list not starting at 0k: the second column is built from the shown (or chosen) first item. */
    @Test
    public void salaryPickerSecondColumnFollowsTheFirst() {
        // The list starts at 5k and the second column shows 6k, one step above the first item;
        // choosing 6k then lets 12k be chosen in the second column.
        SalaryPicker picker = new SalaryPicker(registActivity(), Arrays.asList("5k", "6k"));
        assertEquals("6k", picker.getSelectedSecondItem());
        picker.setSelectedItem("6k", "12k");
        assertEquals("12k", picker.getSelectedSecondItem());
    }

    /** CustomProgressDialog.setMessage writes into the dialog it is called on, shown or dismissed. */
    @Test
    public void progressDialogTakesItsOwnMessage() {
        RegistActivity activity = registActivity();
        CustomProgressDialog first = CustomProgressDialog.createDialog(activity);
        CustomProgressDialog second = CustomProgressDialog.createDialog(activity);
        // `setMessage` returns the dialog it was called on, so calls can be chained.
        assertEquals(first, first.setMessage("上传中"));
        assertEquals("上传中", ((TextView) first.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        // Shown and dismissed first, to check that the message still reaches this dialog's own
        // text view afterwards.
        second.show();
        second.dismiss();
        second.setMessage("加载中");
        assertEquals("加载中", ((TextView) second.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
    }

    /** GlideHelper takes an image name without any slash. */
    @Test
    public void imageNameWithoutSlash() {
        // Passes if displaying an image name with no slash throws nothing.
        GlideHelper.displayImage("face.jpg", new ImageView(app));
    }

    /** TabLayoutUtil reaches the tab strip of the design library the app builds with. */
    @Test
    public void tabIndicatorMarginsReachTheTabs() {
        TabLayout tabs = new TabLayout(registActivity());
        tabs.addTab(tabs.newTab().setText("职位"));
        TabLayoutUtil.setIndicator(tabs, 10, 10);
        // The TabLayout's first child is the tab strip, and its first child is the single tab,
        // whose left margin the indicator call must have set.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        assertTrue(((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).leftMargin > 0);
    }

    // ------------------------------------------------------------------ helpers

    private RegistActivity registActivity() {
        return Robolectric.buildActivity(RegistActivity.class, new Intent(app, RegistActivity.class)).setup().get();
    }

    private static void next(RegistActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_regist_phone)).setText(phone);
        try {
            // The static last-click time is reset through reflection, so AvoidDoubleClickUtil
            // doesn't drop taps made milliseconds apart in the loop.
            Field last = AvoidDoubleClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L); // a user's taps are seconds apart
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(R.id.bt_regist_next).performClick();
        // Runs the work the click posted before the caller checks toasts or started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Header row → popup "拍照"; returns the permission request that followed. */
    private ShadowActivity.PermissionsRequest takePhoto(SetUserInfoActivity activity) {
        activity.findViewById(R.id.rl_userinfo_headericon).performClick();
        // The photo button lives in the popup the header row opened, not in the activity's own
        // layout.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        return request;
    }

    private static boolean captureStarted(Activity activity) {
        boolean started = false;
        // Drains every queued intent, so a later call sees only intents started after this one;
        // returns true if any intent was an image capture.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started |= MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        }
        return started;
    }
}
