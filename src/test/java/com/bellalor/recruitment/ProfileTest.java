/*
 * Walks the job-seeker and company profile flows screen by screen under Robolectric against
 * RecruitmentServer. It covers the first set-up through picker screens, the required-field checks,
 * the pickers' limits, a company's certification and audit, edits of a saved profile, and a
 * company reading a résumé. The helpers act as a user would: a row tap starts a child activity,
 * next builds it from the Intent it was given, and the child is filled and finished. handBack then
 * passes the child's result to the parent's waiting request. Server state is set and checked
 * through TestAccounts posts with the ticket stored in the app's config preferences. Failure cases
 * point recruitment.host at a closed port and call TestServer.get() afterwards.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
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
import com.bellalor.recruitment.ui.index.SetCompanyInfoActivity;
import com.bellalor.recruitment.ui.index.SystemMessageActivity;
import com.bellalor.recruitment.ui.index.ChatActivity;
import com.bellalor.recruitment.ui.mine.HunterResumeActivity;
import com.bellalor.recruitment.ui.mine.ManageCompanyDataActivity;
import com.bellalor.recruitment.ui.mine.ManageDataActivity;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.SerializableHashMap;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.RecruitmentServer;

/**
 * Profiles (issue 11): a job seeker's first set-up and later edits, a company's certification and its audit, a
 * company reading a résumé, run through the screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The server from TestServer.get(), used for its host and for the audit calls passCompany and
     * refuseCompany.
     */
    private RecruitmentServer server;
    /**
     * The Robolectric application, used to build Intents and to reach the content resolver and the
     * latest popup window.
     */
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots it read in a static map, but each test gets new app folders.
        try {
            // The field is private and static, hence getDeclaredField, setAccessible and
            // get(null). Any reflection failure becomes an AssertionError.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** SetUserInfoActivity → JobIntensionActivity → setUserInfo: every field through its own picker screen. */
    @Test
    public void seekerSetsUpProfileThroughThePickers() {
        String phone = TestAccounts.loggedIn(1);
        // ISSETINFO is cleared first, so the final assert shows that saving set it.
        SysConfig.ISSETINFO = false;
        SetUserInfoActivity info = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(app, SetUserInfoActivity.class)).setup().get();

        // The avatar goes through the gallery path, and its upload answers with a toast that is
        // waited for before the next row.
        pickAvatarFromGallery(info, R.id.rl_userinfo_headericon);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        typeName(info, R.id.rl_userinfo_name, "张三");
        typeName(info, R.id.rl_userinfo_ID, "440301199001011234");
        search(info, R.id.rl_userinfo_school, "交通", "上海交通大学");
        pickInDialog(info, R.id.rl_userinfo_edu, "本科");
        search(info, R.id.rl_userinfo_profession, "软件", "软件工程");
        // Picking only the year 2010 shows 2010-08 on screen and is saved as 2010-08-01 00:00:00,
        // as asserted below.
        pickInDialog(info, R.id.rl_userinfo_edustarttime, "2010");
        pickInDialog(info, R.id.rl_userinfo_eduendtime, "2014");
        typeName(info, R.id.rl_userinfo_companyname, "深圳某科技公司");
        pickInDialog(info, R.id.rl_userinfo_jobstarttime, "2014");
        pickInDialog(info, R.id.rl_userinfo_jobendtime, "2018");
        pickProfessions(info, R.id.rl_userinfo_jobtype, "Android开发");
        assertEquals("上海交通大学", text(info, R.id.tv_userinfo_school));
        assertEquals("2010-08", text(info, R.id.tv_userinfo_edustarttime));
        assertEquals("Android开发", text(info, R.id.tv_userinfo_jobtype));

        click(info.findViewById(R.id.bt_userinfo_next));
        JobIntensionActivity intension = next(info, JobIntensionActivity.class);
        // A lone null varargs argument makes texts itself null, so no wheel is tapped and the
        // dialog's default, 深圳市-南山区, is confirmed.
        pickInDialog(intension, R.id.rl_intension_city, null);
        assertEquals("深圳市-南山区", text(intension, R.id.tv_intension_city));
        // The two wheels' 5k and 8k become 5-8k on screen, and expectMoneyDown 5 and expectMoneyUp
        // 8 on the server.
        pickInDialog(intension, R.id.rl_intension_salary, "5k", "8k");
        assertEquals("5-8k", text(intension, R.id.tv_intension_salary));
        pickProfessions(intension, R.id.rl_intension_job, "Java开发", "Android开发");
        pickSkills(intension, R.id.rl_intension_skill, "Kotlin", "Spring");
        typeName(intension, R.id.rl_intension_diploma, "软件设计师");
        click(intension.findViewById(R.id.bt_intension_next));
        // Saving shows the toast, sets ISSETINFO, starts MainActivity and finishes the screen.
        waitFor(() -> intension.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SysConfig.ISSETINFO);
        assertEquals(MainActivity.class.getName(), shadowOf(intension).getNextStartedActivity().getComponent().getClassName());

        // userCenter.do splits the profile: user holds the personal fields, aUser the job
        // intention, and the top level the joined position and skill names.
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
        // The avatar URL must start with this server's host, contain _icon_, and actually be
        // served.
        assertTrue(icon, icon.startsWith("http://" + server.host() + "/") && icon.contains("_icon_"));
        assertTrue(served(icon));
        assertEquals(phone, user.get("phone").getAsString());
    }

    /** The forms stop at the first missing field with its toast: the avatar first, then the job intention's order. */
    @Test
    public void seekerFormsAskForTheMissingFieldsInOrder() {
        TestAccounts.loggedIn(1);
        SetUserInfoActivity info = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(app, SetUserInfoActivity.class)).setup().get();
        // With nothing filled, the avatar is asked for first. Once it is uploaded the name comes
        // next, and no screen is started while a field is missing.
        click(info.findViewById(R.id.bt_userinfo_next));
        assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());
        takePhoto(info, R.id.rl_userinfo_headericon);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(info.findViewById(R.id.bt_userinfo_next));
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // JobIntensionActivity is started directly with a "params" extra carrying the ticket and
        // the name, so its own checks can be stepped through alone.
        HashMap<String, String> form = new HashMap<>();
        form.put("ticket", ticket());
        form.put("realName", "李四");
        SerializableHashMap params = new SerializableHashMap();
        params.setMap(form);
        JobIntensionActivity intension = Robolectric.buildActivity(JobIntensionActivity.class,
                new Intent(app, JobIntensionActivity.class).putExtra("params", params)).setup().get();
        View next = intension.findViewById(R.id.bt_intension_next);
        click(next);
        // Each tap names the next missing field in turn: city, salary, position, then skill.
        assertEquals("请选择工作城市", ShadowToast.getTextOfLatestToast());
        pickInDialog(intension, R.id.rl_intension_city, "浙江省", "杭州市", "西湖区");
        click(next);
        assertEquals("请选择薪资要求", ShadowToast.getTextOfLatestToast());
        pickInDialog(intension, R.id.rl_intension_salary, "0k", "1k");
        click(next);
        assertEquals("请选择期望职位", ShadowToast.getTextOfLatestToast());
        // The skill row depends on the chosen positions and refuses to open before one exists.
        click(intension.findViewById(R.id.rl_intension_skill));
        assertEquals("请先选择期望职位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intension).getNextStartedActivity());
        pickProfessions(intension, R.id.rl_intension_job, "厨师");
        click(next);
        assertEquals("请选择技能标签", ShadowToast.getTextOfLatestToast());
        pickSkills(intension, R.id.rl_intension_skill, "中餐");
        System.setProperty("recruitment.host", "127.0.0.1:1"); // saving fails: told, the screen free again
        click(next);
        waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(intension.isFinishing());
        TestServer.get();
    }

    /** Positions: one when the caller asks for one, else three, each refused past it with a toast; skills: three. */
    @Test
    public void pickersKeepTheirLimits() {
        // With count 1 the second tap is refused, and only the first position, id 301, is returned
        // under result code 33.
        SelectProfessionActivity one = Robolectric.buildActivity(SelectProfessionActivity.class,
                new Intent(app, SelectProfessionActivity.class).putExtra("count", 1)).setup().get();
        ViewGroup toggle = loaded(one);
        assertEquals(View.GONE, one.findViewById(R.id.ll_head_tip).getVisibility());
        tapPosition(toggle, "销售代表");
        tapPosition(toggle, "客户经理");
        assertEquals("最多选择1个职位", ShadowToast.getTextOfLatestToast());
        click(one.findViewById(R.id.tv_public_tag));
        assertEquals(33, shadowOf(one).getResultCode());
        List<?> picked = (List<?>) shadowOf(one).getResultIntent().getSerializableExtra("datas");
        assertEquals(1, picked.size());
        assertEquals("301", ((Item) picked.get(0)).getPositionId());

        SelectProfessionActivity three = Robolectric.buildActivity(SelectProfessionActivity.class,
                new Intent(app, SelectProfessionActivity.class)).setup().get();
        toggle = loaded(three);
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_head_tip).getVisibility());
        // 厨师 and 前台 are tapped, and Android开发 comes through the search box into slot 3. A fourth
        // position is refused. Tapping slot 1 removes 厨师 and moves 前台 up into it, which frees slot
        // 3 for UI设计.
        tapPosition(toggle, "厨师");
        tapPosition(toggle, "前台");
        ((EditText) three.findViewById(R.id.et_selectprofession_input)).setText("Andr");
        click(three.findViewById(R.id.tv_selectprofession_search));
        click(find(three.findViewById(R.id.rv_selectprofession_result), "Android开发"));
        assertEquals("Android开发", text(three, R.id.tv_selectprofession_type3));
        tapPosition(toggle, "UI设计");
        assertEquals("最多选择3个职位", ShadowToast.getTextOfLatestToast());
        click(three.findViewById(R.id.rl_selectprofession_type1));
        assertEquals("前台", text(three, R.id.tv_selectprofession_type1));
        tapPosition(toggle, "UI设计");
        assertEquals("UI设计", text(three, R.id.tv_selectprofession_type3));

        // jobTypeId lists two type ids. Four tags are tapped, the fourth is refused, and three
        // come back under JobIntensionActivity.SELECTSKILL.
        SelectSkillActivity skills = Robolectric.buildActivity(SelectSkillActivity.class,
                new Intent(app, SelectSkillActivity.class).putExtra("jobTypeId", "101,102")).setup().get();
        View grid = skills.findViewById(R.id.rv_skill_content);
        waitFor(() -> find(grid, "Kotlin") != null);
        for (String tag : new String[]{"Spring", "MySQL", "Kotlin", "RxJava"}) {
            click(find(grid, tag));
        }
        assertEquals("最多选择3个技能标签", ShadowToast.getTextOfLatestToast());
        click(skills.findViewById(R.id.tv_public_tag));
        assertEquals(JobIntensionActivity.SELECTSKILL, shadowOf(skills).getResultCode());
        assertEquals(3, ((List<?>) shadowOf(skills).getResultIntent().getSerializableExtra("datas")).size());
    }

    /** A picked skill keeps its colour while the grid scrolls, and a cell reused for another skill shows that one's. */
    @Test
    public void skillColoursFollowTheirTagsWhenTheGridScrolls() {
        SelectSkillActivity skills = Robolectric.buildActivity(SelectSkillActivity.class,
                new Intent(app, SelectSkillActivity.class).putExtra("jobTypeId", "1")).setup().get();
        RecyclerView grid = skills.findViewById(R.id.rv_skill_content);
        // jobTypeId 1 yields 14 tags. The grid is sized through VideoTest.oneRowOnScreen, so
        // scrolling rebinds recycled cells.
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        VideoTest.oneRowOnScreen(grid, 320, 50);
        click(find(grid, "Spring"));
        for (int step = 0; step < 20; step++) { // a row at a time, so the picked cell is reused
            grid.scrollBy(0, 20);
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Spring sits at adapter position 0, so every other bound cell must show the
                // unpicked grey #333333, including a recycled cell that last showed Spring.
                if (grid.getChildAdapterPosition(grid.getChildAt(i)) != 0) {
                    assertEquals(Color.parseColor("#333333"), colour(grid.getChildAt(i)));
                }
            }
        }
        // Scrolling back to the top rebinds Spring, which must still show the picked red.
        grid.scrollBy(0, -1000);
        assertEquals(Color.parseColor("#E43437"), colour(find(grid, "Spring")));
    }

    /**
     * Reads the tag's background colour, which is a plain ColorDrawable.
     */
    private static int colour(View cell) {
        return ((ColorDrawable) cell.findViewById(R.id.tv_selectskill_content).getBackground()).getColor();
    }

    /** SetNameActivity hands the text back under its type; an empty text is refused except for the certificate. */
    @Test
    public void setNameHandsBackTheTextOrAsksForIt() {
        // Type 11 edits the ID number: an empty text is refused and the screen stays open.
        SetNameActivity id = Robolectric.buildActivity(SetNameActivity.class,
                new Intent(app, SetNameActivity.class).putExtra("type", 11)).setup().get();
        assertEquals("编辑身份证号", text(id, R.id.tv_public_title));
        click(id.findViewById(R.id.bt_setname_next));
        assertEquals("请填写您的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(id.isFinishing());

        // Type 14 receives 13 digits and hands back 11, so the phone text is cut to its first 11
        // characters. The result code is the type itself.
        SetNameActivity phone = Robolectric.buildActivity(SetNameActivity.class,
                new Intent(app, SetNameActivity.class).putExtra("type", 14)).setup().get();
        ((EditText) phone.findViewById(R.id.et_setname_name)).setText("1390000111122");
        click(phone.findViewById(R.id.bt_setname_next));
        assertEquals(14, shadowOf(phone).getResultCode());
        assertEquals("13900001111", shadowOf(phone).getResultIntent().getStringExtra("name"));

        SetNameActivity certificate = Robolectric.buildActivity(SetNameActivity.class,
                new Intent(app, SetNameActivity.class).putExtra("type", 13)).setup().get();
        // Type 13 accepts an empty text and finishes with result code 13 and an empty name.
        click(certificate.findViewById(R.id.bt_setname_next));
        assertTrue(certificate.isFinishing());
        assertEquals(13, shadowOf(certificate).getResultCode());
        assertEquals("", shadowOf(certificate).getResultIntent().getStringExtra("name"));
    }

    /** SetCompanyInfoActivity → images uploaded, setCompanyInfo → "0000"; passCompany → "0101" in ManageCompanyData. */
    @Test
    public void companyCertifiesAndWaitsForTheAudit() {
        TestAccounts.loggedIn(2);
        SetCompanyInfoActivity form = Robolectric.buildActivity(SetCompanyInfoActivity.class,
                new Intent(app, SetCompanyInfoActivity.class)).setup().get();
        View commit = form.findViewById(R.id.bt_companyinfo_commit);
        // The toasts follow the form's order: avatar first, then company name.
        click(commit);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        takePhoto(form, R.id.rl_companyinfo_headericon);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(commit);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        typeName(form, R.id.rl_companyinfo_name, "杭州录职科技有限公司");
        // The province is dropped on screen: 浙江省, 杭州市, 西湖区 shows as 杭州市-西湖区, which is also saved
        // as the address.
        pickInDialog(form, R.id.rl_companyinfo_area, "浙江省", "杭州市", "西湖区");
        ((EditText) form.findViewById(R.id.et_companyinfo_address)).setText("文三路 90 号");
        typeName(form, R.id.rl_companyinfo_contacts, "王五");
        typeName(form, R.id.rl_companyinfo_phone, "13912345678");
        // The licence and the requisition each take a gallery image, and once the first is set its
        // upload hint is hidden.
        click(form.findViewById(R.id.rl_companyinfo_license));
        answerImagePick(form);
        click(form.findViewById(R.id.rl_companyinfo_requisition));
        answerImagePick(form);
        assertEquals(View.GONE, form.findViewById(R.id.tv_companyinfo_upload1).getVisibility());
        assertEquals("杭州市-西湖区", text(form, R.id.tv_companyinfo_area));
        click(commit);
        waitFor(() -> "企业信息录入成功，请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        JsonObject company = TestAccounts.post("center/companyCenter.do", null, "ticket", ticket()).getAsJsonObject("object1");
        // 0000 marks a submitted company that has not been audited. ManageCompanyData then shows
        // the waiting text and hides the top-right button.
        assertEquals("0000", company.get("auditFlag").getAsString());
        assertEquals("杭州录职科技有限公司", company.get("name").getAsString());
        assertEquals("杭州市-西湖区", company.get("address").getAsString());
        assertEquals("13912345678", company.get("linkPhone").getAsString());
        assertTrue(served(company.get("icon").getAsString()));
        assertTrue(served(company.get("img1").getAsString()));
        assertTrue(served(company.get("img2").getAsString()));
        ManageCompanyDataActivity data = manageCompanyData();
        assertEquals("* 正在审核中，请耐心等待！", text(data, R.id.tv_state));
        assertEquals(View.GONE, data.findViewById(R.id.tv_public_tag).getVisibility());

        // passCompany takes the id as userIndex.do gives it and must succeed. After it the state
        // line is hidden and the saved data shows.
        assertTrue(server.passCompany(ownId("company", "companyId")));
        data = manageCompanyData();
        assertEquals(View.GONE, data.findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, data.findViewById(R.id.tv_public_tag).getVisibility());
        assertEquals("王五", text(data, R.id.tv_companyinfo_contacts));
    }

    /** A company-info request that fails says so and closes its progress dialog. */
    @Test
    public void companyFormSaysWhenItsInfoCannotLoad() {
        TestAccounts.loggedIn(2);
        // With the API host on a closed port the info load fails, and finally restores the server
        // even when an assertion fails.
        System.setProperty("recruitment.host", "127.0.0.1:1");
        try {
            Robolectric.buildActivity(SetCompanyInfoActivity.class, new Intent(app, SetCompanyInfoActivity.class)).setup();
            waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestServer.get();
        }
    }

    /** "0102": ManageCompanyData says so and leads to the pre-filled form, which resubmits; the reason is in the messages. */
    @Test
    public void refusedAuditShowsItsReasonAndLeadsBackToTheForm() {
        TestAccounts.loggedIn(2);
        String url = "http://" + server.host() + "/";
        // The audit is filed by a post rather than through the form, with icon and img1 on the
        // server host and an empty img2. It is then refused with a reason.
        TestAccounts.post("company/companyAudit.do", null, "ticket", ticket(), "companyName", "宁波某贸易公司",
                "address", "宁波市-海曙区", "location", "中山西路 1 号", "linkMan", "赵六", "linkPhone", "13911112222",
                "icon", url + "c_icon", "img1", url + "c_img1", "img2", "");
        assertTrue(server.refuseCompany(ownId("company", "companyId"), "执照模糊"));

        ManageCompanyDataActivity data = manageCompanyData();
        // A refused company sees the refused text and a resubmit button, and the button opens
        // SetCompanyInfoActivity filled from the saved data.
        assertEquals("* 审核未通过，请重新提交！", text(data, R.id.tv_state));
        assertEquals("重新提交", text(data, R.id.tv_public_tag));
        assertEquals("宁波某贸易公司", text(data, R.id.tv_companyinfo_companyname));
        click(data.findViewById(R.id.tv_public_tag));
        SetCompanyInfoActivity form = next(data, SetCompanyInfoActivity.class);
        waitFor(() -> "赵六".equals(text(form, R.id.tv_companyinfo_contacts)));
        assertEquals("中山西路 1 号", ((EditText) form.findViewById(R.id.et_companyinfo_address)).getText().toString());
        // Resubmitting the filled form unchanged puts the company back at 0000 and keeps img1's
        // URL.
        click(form.findViewById(R.id.bt_companyinfo_commit));
        waitFor(() -> "企业信息录入成功，请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject company = TestAccounts.post("center/companyCenter.do", null, "ticket", ticket()).getAsJsonObject("object1");
        assertEquals("0000", company.get("auditFlag").getAsString());
        assertEquals(url + "c_img1", company.get("img1").getAsString());

        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(app, SystemMessageActivity.class)).setup().get();
        // The refusal reason must appear in SystemMessageActivity as this whole text, including
        // the trailing ellipsis.
        waitFor(() -> find(messages.getWindow().getDecorView(), "您的企业认证未通过审核，原因：执照模糊。…") != null);
    }

    /** ManageDataActivity: every field from mineInfo; the name rows lock once an ID is kept; salary re-picked, saved. */
    @Test
    public void seekerEditsTheSavedProfile() {
        TestAccounts.loggedIn(1);
        // saveProfile sends a complete profile with this account's ticket before
        // ManageDataActivity loads it.
        saveProfile(ticket());
        ManageDataActivity edit = Robolectric.buildActivity(ManageDataActivity.class,
                new Intent(app, ManageDataActivity.class)).setup().get();
        waitFor(() -> "王小明".equals(text(edit, R.id.tv_userinfo_name)));
        assertEquals("440301199202021234", text(edit, R.id.tv_userinfo_ID));
        assertEquals("浙江大学", text(edit, R.id.tv_userinfo_school));
        assertEquals("硕士", text(edit, R.id.tv_userinfo_edu));
        // Months sent as 2012-09 come back as dates and show as 2012-09-01. The salary values 6
        // and 9 show as 6-9k.
        assertEquals("2012-09-01", text(edit, R.id.tv_userinfo_edustarttime));
        assertEquals("2019-03-01", text(edit, R.id.tv_userinfo_jobendtime));
        assertEquals("UI设计", text(edit, R.id.tv_userinfo_jobtype));
        assertEquals("教师资格证", text(edit, R.id.tv_intension_diploma));
        assertEquals("杭州市-西湖区", text(edit, R.id.tv_intension_city));
        assertEquals("6-9k", text(edit, R.id.tv_intension_salary));
        assertEquals("UI设计,平面设计", text(edit, R.id.tv_intension_job));
        assertEquals("Sketch,Photoshop", text(edit, R.id.tv_intension_skill));
        // The kept ID number locks the name row, so tapping it starts nothing.
        click(edit.findViewById(R.id.rl_userinfo_name));
        assertNull(shadowOf(edit).getNextStartedActivity());

        pickInDialog(edit, R.id.rl_intension_salary, "10k", "15k");
        assertEquals("10-15k", text(edit, R.id.tv_intension_salary));
        search(edit, R.id.rl_userinfo_profession, "软件", "软件工程");
        // Saving keeps the fields it did not touch: schoolStartTime stays 2012-09-01 00:00:00 and
        // positionIdArr stays 201,202.
        click(edit.findViewById(R.id.tv_public_tag));
        waitFor(() -> edit.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = TestAccounts.post("center/userCenter.do", null, "ticket", ticket()).getAsJsonObject("object1");
        assertEquals("15", saved.getAsJsonObject("aUser").get("expectMoneyUp").getAsString());
        assertEquals("10", saved.getAsJsonObject("aUser").get("expectMoneyDown").getAsString());
        assertEquals("软件工程", saved.getAsJsonObject("user").get("profession").getAsString());
        assertEquals("2012-09-01 00:00:00", saved.getAsJsonObject("user").get("schoolStartTime").getAsString());
        assertEquals("201,202", saved.get("positionIdArr").getAsString());
    }

    /** HunterResumeActivity: the company reads the job seeker's résumé (checkUserInfo), "聊天" opens the chat with them. */
    @Test
    public void companyReadsAResumeAndOpensTheChat() {
        // The seeker's ticket is taken from the login answer and used directly for the profile and
        // the userId lookup. loggedIn(2) then makes the company the current login.
        String seekerPhone = TestAccounts.register(1);
        String seekerTicket = TestAccounts.post("login/login.do", null, "phone", seekerPhone, "password",
                TestAccounts.PASSWORD, "type", "1").getAsJsonObject("object1").get("ticket").getAsString();
        saveProfile(seekerTicket);
        String userId = TestAccounts.post("user/userIndex.do", null, "ticket", seekerTicket)
                .getAsJsonObject("object2").getAsJsonObject("userBean").get("userId").getAsString();
        TestAccounts.loggedIn(2);

        HunterResumeActivity resume = Robolectric.buildActivity(HunterResumeActivity.class,
                new Intent(app, HunterResumeActivity.class).putExtra("userId", userId).putExtra("videoId", "7")).setup().get();
        waitFor(() -> "王小明".equals(text(resume, R.id.tv_userinfo_name)));
        assertEquals("求职者简历", text(resume, R.id.tv_public_title));
        assertEquals("深圳某设计公司", text(resume, R.id.tv_userinfo_companyname));
        assertEquals("6-9k", text(resume, R.id.tv_intension_salary));
        assertEquals("Sketch,Photoshop", text(resume, R.id.tv_intension_skill));
        // The top-right button opens ChatActivity with h plus the seeker's phone as the chat name,
        // the real name, and the video id passed in.
        click(resume.findViewById(R.id.tv_public_tag));
        Intent chat = shadowOf(resume).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("h" + seekerPhone, chat.getStringExtra("chatUserName"));
        assertEquals("王小明", chat.getStringExtra("nickName"));
        assertEquals("7", chat.getStringExtra("videoId"));
        // The company starts with 3 free uses, and after this résumé and chat one is gone, leaving
        // 2.
        assertEquals(String.valueOf(3 - 1), TestAccounts.post("feedback/checkCompanyFreeNum.do", null, "ticket", ticket())
                .get("object1").getAsString());
    }

    /** ManageData, ManageCompanyData and HunterResume: a failed request says so and closes the wait. */
    @Test
    public void profileScreensTellAFailedRequestAndCloseTheWait() {
        TestAccounts.loggedIn(1);
        System.setProperty("recruitment.host", "127.0.0.1:1");
        // Each screen's load fails against the closed port. The toasts are reset each round, so a
        // wait cannot pass on the previous screen's toast. The userId extra is given to all three
        // so HunterResumeActivity has a user to request.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ManageDataActivity.class,
                ManageCompanyDataActivity.class, HunterResumeActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("userId", "1")).setup();
            waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        }
        TestServer.get();
    }

    // ------------------------------------------------------------------ helpers: the screens as a user works them

    private static String ticket() {
        // Returns the current login's ticket from the app's config preferences, or an empty string
        // when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("ticket", "");
    }

    /** A whole saved profile, as the set-up screens send it. */
    private static void saveProfile(String ticket) {
        // The dates are sent as month strings, positionArr 201,202 holds position ids and tachArr
        // 2011,2021 skill ids, and the icon URL is on this server's host.
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket, "userId", "USERID", "update", "",
                "icon", "http://" + TestServer.get().host() + "/u_icon", "realName", "王小明", "IDCard", "440301199202021234",
                "school", "浙江大学", "education", "硕士", "profession", "工业设计", "schoolStartTime", "2012-09",
                "schoolEndTime", "2016-06", "lastCompany", "深圳某设计公司", "lastCompanyStart", "2016-07",
                "lastCompanyEnd", "2019-03", "positionId", "201", "credential", "教师资格证", "city", "杭州市", "area", "西湖区",
                "moneyUp", "9", "moneyDown", "6", "positionArr", "201,202", "tachArr", "2011,2021");
    }

    /** The signed-in account's own id, as the feed gives it (object2.company.companyId / userBean.userId). */
    private static String ownId(String bean, String field) {
        // bean is company or userBean inside object2 of userIndex.do, read with the current
        // ticket.
        return TestAccounts.post("user/userIndex.do", null, "ticket", ticket())
                .getAsJsonObject("object2").getAsJsonObject(bean).get(field).getAsString();
    }

    private ManageCompanyDataActivity manageCompanyData() {
        ManageCompanyDataActivity data = Robolectric.buildActivity(ManageCompanyDataActivity.class,
                new Intent(app, ManageCompanyDataActivity.class)).setup().get();
        // The contacts text stays empty until the company info has loaded, so a non-empty value
        // marks the end of the load.
        waitFor(() -> text(data, R.id.tv_companyinfo_contacts).length() > 0);
        return data;
    }

    /** Whether the backend replacement serves a file at that URL. */
    private static boolean served(String url) {
        // A new OkHttp client fetches the URL, and only a 200 with a non-empty body counts. A
        // transport failure fails the test with the URL in the message.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.code() == 200 && response.body().bytes().length > 0;
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** Avatar row → popup "拍照" → the camera writes its photo where EXTRA_OUTPUT says → crop → upload. */
    private void takePhoto(Activity activity, int row) {
        click(activity.findViewById(row));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.btn_take_photo));
        // The capture start is read twice: once as the for-result entry to answer later, and once
        // as a plain start to check its action.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // The photo is written through the content resolver to the Uri the screen put in
        // EXTRA_OUTPUT. The result carries no data Intent, because the picture is already at that
        // Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Idling lets the screen handle the result before the caller waits for the upload toast.
        idle();
    }

    /** Avatar row → popup "从相册选择" → Android's image pick answers with a gallery content Uri → crop → upload. */
    private void pickAvatarFromGallery(Activity activity, int row) {
        click(activity.findViewById(row));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.btn_pick_photo));
        answerImagePick(activity);
    }

    /** Android's image pick, just started by the screen, answers with an image of the gallery. */
    private void answerImagePick(Activity activity) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // nanoTime makes each picked image a new Uri, so its registered stream never meets an
        // earlier pick's.
        Uri image = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The shadow content resolver serves these JPEG bytes when the screen opens this Uri.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }

    /**
     * Builds a 40 by 40 bitmap in one colour and compresses it as JPEG at quality 90, a small but
     * real image.
     */
    static byte[] jpeg() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Row → SetNameActivity: types the text, taps the button, hands its result back. */
    private void typeName(Activity activity, int row, String value) {
        // Taps the row, builds SetNameActivity from the started Intent, types and confirms the
        // text, then hands the result back.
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
        // Typing filters the local list, and idling lets that finish before the wanted row is
        // searched for.
        idle();
        click(find(search.findViewById(R.id.recycler_content), wanted));
        handBack(activity, search);
    }

    /** Row → SelectProfessionActivity: opens each name's group, taps the name, saves. */
    private void pickProfessions(Activity activity, int row, String... names) {
        click(activity.findViewById(row));
        SelectProfessionActivity select = next(activity, SelectProfessionActivity.class);
        // The group list must be filled before any position can be found in it.
        ViewGroup toggle = loaded(select);
        for (String name : names) {
            tapPosition(toggle, name);
        }
        click(select.findViewById(R.id.tv_public_tag));
        handBack(activity, select);
    }

    /** The two-level position list, once getJobType has filled it. */
    static ViewGroup loaded(SelectProfessionActivity select) {
        ViewGroup toggle = select.findViewById(R.id.doubletoggleview);
        waitFor(() -> ((android.widget.ListView) toggle.getChildAt(0)).getCount() > 0);
        return toggle;
    }

    /** Taps the group holding the position, then the position, in the two-level list. */
    static void tapPosition(ViewGroup toggle, String name) {
        android.widget.ListView groups = (android.widget.ListView) toggle.getChildAt(0);
        android.widget.ListView positions = (android.widget.ListView) toggle.getChildAt(1);
        // Each group is clicked in turn so the second list shows its positions. The first group
        // holding the name wins, and AssertionError is thrown when none does.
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
        // The first tag's appearance marks the grid as loaded.
        waitFor(() -> find(grid, tags[0]) != null);
        for (String tag : tags) {
            click(find(grid, tag));
        }
        click(select.findViewById(R.id.tv_public_tag));
        handBack(activity, select);
    }

    /** Row → a picker dialog: taps each text on its wheels (the last wheel showing it; null: none), then "确定". */
    private void pickInDialog(Activity activity, int row, String... texts) {
        // The dialog shown before the tap is remembered, so the wait only ends on a newly opened
        // dialog that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(row));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (texts != null) {
            for (String text : texts) {
                // findLast searches the dialog's tree from the last child backward, so when
                // several wheels show the same text, the later wheel's item is tapped.
                click(findLast(dialog, text));
            }
        }
        click(find(dialog, "确定"));
        idle();
    }

    /** The activity the screen has just started, built with the Intent it put. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails with the source activity when nothing was started, then runs the target through
        // its full setup with that exact Intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives the parent what the finished child set as its result. */
    private static void handBack(Activity parent, Activity child) {
        // The child must have finished. Its result code and Intent go to the parent's pending
        // for-result start, which delivers them to the parent's onActivityResult.
        assertTrue(child + " did not finish", child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, or the row holding it when the row is what listens. */
    static void click(View view) {
        assertNotNull(view);
        // Climbs to the nearest ancestor with a click listener, because many rows listen on their
        // layout rather than on the text inside. If none has one up to the root, the root is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        idle();
    }

    static View find(View root, String text) {
        // Searches depth first, parent before children, and the first match wins. contentEquals
        // compares the shown CharSequence without converting it.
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

    static View findLast(View root, String text) {
        if (root instanceof ViewGroup) {
            // Children are visited last to first and the parent is checked after them, so the
            // match latest in layout order is returned.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = findLast(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? root : null;
    }

    static void idle() {
        // Runs the main looper's tasks that are due now without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the waits in the other two classes, this one only idles and never advances the looper
     * clock. Its 500 rounds of 20 ms sleep give background requests about 10 s.
     */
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
