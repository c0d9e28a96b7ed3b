package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.JobIntensionActivity;
import com.bellalor.recruitment.ui.index.SearchActivity;
import com.bellalor.recruitment.ui.index.SelectProfessionActivity;
import com.bellalor.recruitment.ui.index.SelectSkillActivity;
import com.bellalor.recruitment.ui.index.SetNameActivity;
import com.bellalor.recruitment.ui.index.SetUserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

import server.RecruitmentServer;

/**
 * Profiles (issue 11): a job seeker's first set-up and later edits, a company's certification and its audit, a
 * company reading a résumé, run through the screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private RecruitmentServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** SetUserInfoActivity → JobIntensionActivity → setUserInfo: every field through its own picker screen. */
    @Test
    public void seekerSetsUpProfileThroughThePickers() {
        String phone = TestAccounts.loggedIn(1);
        SetUserInfoActivity info = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(app, SetUserInfoActivity.class)).setup().get();

        pickAvatarFromGallery(info, R.id.rl_userinfo_headericon);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        typeName(info, R.id.rl_userinfo_name, "张三");
        typeName(info, R.id.rl_userinfo_ID, "440301199001011234");
        search(info, R.id.rl_userinfo_school, "交通", "上海交通大学");
        pickInDialog(info, R.id.rl_userinfo_edu, "本科");
        search(info, R.id.rl_userinfo_profession, "软件", "软件工程");
        pickInDialog(info, R.id.rl_userinfo_edustarttime, "2010");
        pickInDialog(info, R.id.rl_userinfo_eduendtime, "2014");
        typeName(info, R.id.rl_userinfo_companyname, "深圳某科技公司");
        pickInDialog(info, R.id.rl_userinfo_jobstarttime, "2014");
        pickInDialog(info, R.id.rl_userinfo_jobendtime, "2018");
        pickProfessions(info, R.id.rl_userinfo_jobtype, "Android开发");
        assertEquals("上海交通大学", text(info, R.id.tv_userinfo_school));
        assertEquals("2010-08", text(info, R.id.tv_userinfo_edustarttime));
        assertEquals("Android开发", text(info, R.id.tv_userinfo_jobtype));

        JobIntensionActivity intension = next(info, JobIntensionActivity.class);
        pickInDialog(intension, R.id.rl_intension_city, null);
        assertEquals("深圳市-南山区", text(intension, R.id.tv_intension_city));
        pickInDialog(intension, R.id.rl_intension_salary, "5k", "8k");
        assertEquals("5-8k", text(intension, R.id.tv_intension_salary));
        pickProfessions(intension, R.id.rl_intension_job, "Java开发", "Android开发");
        pickSkills(intension, R.id.rl_intension_skill, "Kotlin", "Spring");
        typeName(intension, R.id.rl_intension_diploma, "软件设计师");
        click(intension.findViewById(R.id.bt_intension_next));
        waitFor(() -> intension.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SysConfig.ISSETINFO);
        assertEquals(MainActivity.class.getName(), shadowOf(intension).getNextStartedActivity().getComponent().getClassName());

        JsonObject saved = TestAccounts.post("center/userCenter.do", null, "ticket", ticket()).getAsJsonObject("object1");
        JsonObject user = saved.getAsJsonObject("user");
        JsonObject aUser = saved.getAsJsonObject("aUser");
        assertEquals("张三", user.get("realName").getAsString());
        assertEquals("上海交通大学", user.get("school").getAsString());
        assertEquals("本科", user.get("education").getAsString());
        assertEquals("软件工程", user.get("profession").getAsString());
        assertEquals("2010-08-01 00:00:00", user.get("schoolStartTime").getAsString());
        assertEquals("Android开发", saved.get("positionTypeName").getAsString());
        assertEquals("深圳市", aUser.get("expectCity").getAsString());
        assertEquals("南山区", aUser.get("expectArea").getAsString());
        assertEquals("5", aUser.get("expectMoneyDown").getAsString());
        assertEquals("8", aUser.get("expectMoneyUp").getAsString());
        assertEquals("软件设计师", aUser.get("credential").getAsString());
        assertTrue(saved.get("positionNameArr").getAsString().contains("Java开发"));
        assertTrue(saved.get("tachTagNameArr").getAsString().contains("Kotlin"));
        String icon = user.get("icon").getAsString();
        assertTrue(icon, icon.startsWith("http://" + server.host() + "/USERID_icon_") || icon.contains("_icon_"));
        assertEquals(phone, user.get("phone").getAsString());
    }

    // ------------------------------------------------------------------ helpers: the screens as a user works them

    private static String ticket() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("ticket", "");
    }

    /** Avatar row → popup "从相册选择" → Android's image pick answers with a gallery content Uri → crop → upload. */
    private void pickAvatarFromGallery(Activity activity, int row) {
        click(activity.findViewById(row));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.btn_pick_photo));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        System.out.println("DBG cache " + java.util.Arrays.toString(app.getCacheDir().list()));
        System.out.println("DBG ext " + Environment.getExternalStorageDirectory() + " " + java.util.Arrays.toString(Environment.getExternalStorageDirectory().list()));
        System.out.println("DBG dcim " + java.util.Arrays.toString(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list()));
        try {
            java.io.File f = new java.io.File(app.getCacheDir(), app.getCacheDir().list()[0]);
            Uri u = android.support.v4.content.FileProvider.getUriForFile(app, "com.bellalor.recruitment.provider", f);
            System.out.println("DBG uri " + u + " len " + new java.io.File(Environment.getExternalStorageDirectory(), "temp.jpg").length());
            java.io.InputStream in = app.getContentResolver().openInputStream(u);
            byte[] buf = new byte[8192]; int n; int tot = 0;
            while ((n = in.read(buf)) != -1) tot += n;
            System.out.println("DBG read " + tot);
            try { in.close(); } catch (Throwable t) { System.out.println("DBG close in"); t.printStackTrace(System.out); }
            Uri r = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), "temp.jpg"));
            android.graphics.Bitmap b = android.provider.MediaStore.Images.Media.getBitmap(app.getContentResolver(), r);
            System.out.println("DBG bmp " + b);
            java.io.File ff = java.io.File.createTempFile("face", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            System.out.println("DBG ff " + ff);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("DBG net " + com.bellalor.recruitment.utils.CommonUtils.checkNetworkState());
        System.out.println("DBG started " + shadowOf(activity).peekNextStartedActivity());
        for (int i = 0; i < 100; i++) { idle(); try { Thread.sleep(20); } catch (Exception e) { } }
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " dcim " + java.util.Arrays.toString(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list()));
    }

    static byte[] jpeg() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Row → SetNameActivity: types the text, taps the button, hands its result back. */
    private void typeName(Activity activity, int row, String value) {
        click(activity.findViewById(row));
        SetNameActivity name = next(activity, SetNameActivity.class);
        ((EditText) name.findViewById(R.id.et_setname_name)).setText(value);
        click(name.findViewById(R.id.bt_setname_next));
        handBack(activity, name);
    }

    /** Row → SearchActivity: types, taps the row with the wanted name among the local data's hits. */
    private void search(Activity activity, int row, String typed, String wanted) {
        click(activity.findViewById(row));
        SearchActivity search = next(activity, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_selectschool_input)).setText(typed);
        idle();
        click(find(search.findViewById(R.id.recycler_content), wanted));
        handBack(activity, search);
    }

    /** Row → SelectProfessionActivity: opens each name's group, taps the name, saves. */
    private void pickProfessions(Activity activity, int row, String... names) {
        click(activity.findViewById(row));
        SelectProfessionActivity select = next(activity, SelectProfessionActivity.class);
        ViewGroup toggle = select.findViewById(R.id.doubletoggleview);
        waitFor(() -> ((android.widget.ListView) toggle.getChildAt(0)).getCount() > 0);
        for (String name : names) {
            tapPosition(toggle, name);
        }
        click(select.findViewById(R.id.tv_public_tag));
        handBack(activity, select);
    }

    /** Taps the group holding the position, then the position, in the two-level list. */
    static void tapPosition(ViewGroup toggle, String name) {
        android.widget.ListView groups = (android.widget.ListView) toggle.getChildAt(0);
        android.widget.ListView positions = (android.widget.ListView) toggle.getChildAt(1);
        for (int g = 0; g < groups.getCount(); g++) {
            shadowOf(groups).performItemClick(g);
            for (int p = 0; p < positions.getCount(); p++) {
                if (name.equals(((com.bellalor.recruitment.domain.Item) positions.getItemAtPosition(p)).getPositionName())) {
                    shadowOf(positions).performItemClick(p);
                    return;
                }
            }
        }
        throw new AssertionError("no position " + name);
    }

    /** Row → SelectSkillActivity: taps the tags, "确定". */
    private void pickSkills(Activity activity, int row, String... tags) {
        click(activity.findViewById(row));
        SelectSkillActivity select = next(activity, SelectSkillActivity.class);
        View grid = select.findViewById(R.id.rv_skill_content);
        waitFor(() -> find(grid, tags[0]) != null);
        for (String tag : tags) {
            click(find(grid, tag));
        }
        click(select.findViewById(R.id.tv_public_tag));
        handBack(activity, select);
    }

    /** Row → a picker dialog: taps each text on its wheels (null: none), then "确定". */
    private void pickInDialog(Activity activity, int row, String... texts) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(row));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (texts != null) {
            for (String text : texts) {
                click(find(dialog, text));
            }
        }
        click(find(dialog, "确定"));
        idle();
    }

    /** The activity the screen has just started, built with the Intent it put. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives the parent what the finished child set as its result. */
    private static void handBack(Activity parent, Activity child) {
        assertTrue(child + " did not finish", child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
