/*
 * Shows and edits the signed-in user's profile: getDataTask fills the form from the server, each
 * row is changed through a picker dialog or a child activity, and the Save tag checks every
 * required row before addInfoTask submits it. Child activities reply through onActivityResult,
 * which writes names into the rows and collects comma-joined ids into jobTypeId, jobId and tagId.
 * The avatar goes through a fixed chain: camera() or gallery(), then crop(), then the uCrop
 * result, then uploadFace(), and finally upCompletionHandler, which is the only place that
 * replaces icon after loading. Save reads the row texts together with icon and the id fields, so a
 * new avatar counts only once its upload has completed.
 */
package com.bellalor.recruitment.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnMoreItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.AddressPickTask;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.interfaces.PermissionListener;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.JobIntensionActivity;
import com.bellalor.recruitment.ui.index.SearchActivity;
import com.bellalor.recruitment.ui.index.SelectProfessionActivity;
import com.bellalor.recruitment.ui.index.SelectSkillActivity;
import com.bellalor.recruitment.ui.index.SetNameActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.DateFormatUtils;
import com.bellalor.recruitment.utils.GetImagePath;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.bellalor.recruitment.widget.Popw_UploadTx;
import com.bellalor.recruitment.widget.SalaryPicker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses members it inherits rather than declares, namely context, sp,
 * startProgressDialog/stopProgressDialog and requestPermissions with a PermissionListener. The
 * activity itself is the one click listener for every row that initEvent registers.
 */
public class ManageDataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.rl_userinfo_headericon)
    RelativeLayout rl_header;
    @BindView(R.id.rl_userinfo_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_userinfo_ID)
    RelativeLayout rl_ID;
    @BindView(R.id.rl_userinfo_school)
    RelativeLayout rl_school;
    @BindView(R.id.rl_userinfo_edu)
    RelativeLayout rl_edu;
    @BindView(R.id.rl_userinfo_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_userinfo_edustarttime)
    RelativeLayout rl_eduStartTime;
    @BindView(R.id.rl_userinfo_eduendtime)
    RelativeLayout rl_eduEndTime;
    @BindView(R.id.rl_userinfo_companyname)
    RelativeLayout rl_companyName;
    @BindView(R.id.rl_userinfo_jobstarttime)
    RelativeLayout rl_jobStartTime;
    @BindView(R.id.rl_userinfo_jobendtime)
    RelativeLayout rl_jobEndTime;
    @BindView(R.id.rl_userinfo_jobtype)
    RelativeLayout rl_jobType;
    @BindView(R.id.rl_intension_diploma)
    RelativeLayout rl_diploma;
    @BindView(R.id.rl_intension_city)
    RelativeLayout rl_city;
    @BindView(R.id.rl_intension_job)
    RelativeLayout rl_job;
    @BindView(R.id.rl_intension_skill)
    RelativeLayout rl_skill;
    @BindView(R.id.tv_userinfo_name)
    TextView tv_name;
    @BindView(R.id.tv_userinfo_ID)
    TextView tv_ID;
    @BindView(R.id.tv_userinfo_school)
    TextView tv_school;
    @BindView(R.id.tv_userinfo_edu)
    TextView tv_edu;
    @BindView(R.id.tv_userinfo_profession)
    TextView tv_profession;
    @BindView(R.id.tv_userinfo_edustarttime)
    TextView tv_eduStartTime;
    @BindView(R.id.tv_userinfo_eduendtime)
    TextView tv_eduEndTime;
    @BindView(R.id.tv_userinfo_companyname)
    TextView tv_companyName;
    @BindView(R.id.tv_userinfo_jobstarttime)
    TextView tv_jobStartTime;
    @BindView(R.id.tv_userinfo_jobendtime)
    TextView tv_jobEndTime;
    @BindView(R.id.tv_userinfo_jobtype)
    TextView tv_jobType;
    @BindView(R.id.tv_intension_diploma)
    TextView tv_diploma;
    @BindView(R.id.tv_intension_city)
    TextView tv_city;
    @BindView(R.id.tv_intension_job)
    TextView tv_job;
    @BindView(R.id.tv_intension_skill)
    TextView tv_skill;
    /**
     * The shared title bar's right-hand tag view is used as the Save button. initLogic gives it
     * red "保存" text, and onClick runs the validation and submit branch on its id.
     */
    @BindView(R.id.tv_public_tag)
    TextView tv_save;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.ri_userinfo_header)
    ImageViewRoundOval ri_header;
    @BindView(R.id.rl_intension_salary)
    RelativeLayout rl_salary;
    @BindView(R.id.tv_intension_salary)
    TextView tv_salary;
    /**
     * Wheel order for the education picker. The chosen string itself is shown and sent as
     * education, not its index.
     */
    private String[] eduList = new String[]{"初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士"};
    //更换头像
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 1;// 从相机中选择
    /**
     * The camera app writes the shot to this fixed name in the external storage root.
     * onActivityResult rebuilds the same path to find the photo, so both places must use this one
     * constant.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Prefix of the JPEG written to DCIM after cropping. File.createTempFile adds a unique middle
     * part, so each crop produces a new file.
     */
    private static final String FACE_FILE_PREFIX = "face";
    private int startYear;
    private int startMonth;

    /**
     * Set in camera() on Android N and later. onActivityResult rebuilds it from PHOTO_FILE_NAME
     * instead of reading the value camera() left here.
     */
    private File cameraFile;
    /**
     * FileProvider authority used by getUriForFile. It is assigned in initLogic and must match a
     * provider declared for the app, or getUriForFile throws.
     */
    private String authorities;
    private int startDay;
    /**
     * Salary wheel items, built lazily on the first opening of the salary picker and reused on
     * later openings.
     */
    private List<String> salaryList;
    /**
     * The cropped avatar decoded from uCrop's output. It is shown in the header and then
     * recompressed to the DCIM file that gets uploaded.
     */
    private Bitmap bitmap;
    /**
     * Avatar URL sent as "icon". It comes from the server in getDataTask and is replaced only when
     * an upload succeeds; Save refuses to submit while it is empty.
     */
    private String icon;
    /**
     * Request codes for the two SelectProfessionActivity launches. Both replies arrive with result
     * code 33, and only these request codes tell the current-job-type reply apart from the
     * expected-position reply.
     */
    private static final int SELECT_JOBTYPE1 = 0X29;
    private static final int SELECT_JOBTYPE2 = 0X2A;
    /**
     * Comma-joined position ids for the current job type, sent as positionId.
     */
    private String jobTypeId;
    /**
     * Comma-joined ids of the expected positions, sent as positionArr. The skill row will not open
     * while this is empty.
     */
    private String jobId;

    /**
     * Registers this activity for every row. getDataTask later sets the name and ID rows'
     * listeners to null when the server already has an ID number, which locks those two rows.
     */
    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        rl_header.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_ID.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_edu.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        rl_eduStartTime.setOnClickListener(this);
        rl_eduEndTime.setOnClickListener(this);
        rl_companyName.setOnClickListener(this);
        rl_jobStartTime.setOnClickListener(this);
        rl_jobEndTime.setOnClickListener(this);
        rl_jobType.setOnClickListener(this);
        rl_diploma.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_job.setOnClickListener(this);
        rl_skill.setOnClickListener(this);
        rl_salary.setOnClickListener(this);
    }

    /**
     * Runs the setup in order: title, Save styling, provider authority and header shape, then
     * getDataTask. The authority is set here, before any avatar action can call getUriForFile.
     */
    @Override
    protected void initLogic() {
        tv_title.setText("填写资料");
        tv_save.setTextColor(Color.parseColor("#E43437"));
        tv_save.setText("保存");
        authorities = "com.bellalor.recruitment.provider";
        ri_header.setType(0);
        getDataTask();
    }

    /**
     * Dispatches on view id. Text rows start SetNameActivity or SearchActivity and get their value
     * back in onActivityResult. Picker rows write straight into their own TextView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                this.finish();
                break;
            case R.id.rl_userinfo_headericon:
                // A new popup is created on every tap and anchored at the bottom of the R.id.main
                // view. Its buttons go to itemsOnClick, which dismisses it first.
                menuWindow = new Popw_UploadTx(this, itemsOnClick);
                menuWindow.showAtLocation((View) this.findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_userinfo_name://姓名
                Intent nameIntent = new Intent(context, SetNameActivity.class);
                // The same constant is passed as the "type" extra and as the request code.
                // onActivityResult matches these replies by resultCode against the same constants,
                // so a reply is recognised only if it comes back with that value as its result
                // code.
                nameIntent.putExtra("type", SetNameActivity.REALNAME);
                startActivityForResult(nameIntent, SetNameActivity.REALNAME);
                break;
            case R.id.rl_userinfo_ID://号码
                Intent idCardIntent = new Intent(context, SetNameActivity.class);
                idCardIntent.putExtra("type", SetNameActivity.ID);
                startActivityForResult(idCardIntent, SetNameActivity.ID);
                break;
            case R.id.rl_userinfo_school://学校
                Intent schoolIntent = new Intent(context, SearchActivity.class);
                schoolIntent.putExtra("type", SearchActivity.SELECTSCHOOL);
                startActivityForResult(schoolIntent, SearchActivity.SELECTSCHOOL);
                break;
            case R.id.rl_userinfo_edu://学历
                onEduPicker();
                break;
            case R.id.rl_userinfo_profession://专业
                Intent professionIntent = new Intent(context, SearchActivity.class);
                professionIntent.putExtra("type", SearchActivity.SELECTPROFESSION);
                startActivityForResult(professionIntent, SearchActivity.SELECTPROFESSION);
                break;
            case R.id.rl_userinfo_edustarttime://开始时间
                // Each date row passes its own TextView, and the picker's result is written only
                // into that view.
                onTimePicker(0, tv_eduStartTime);
                break;
            case R.id.rl_userinfo_eduendtime://结束时间
                onTimePicker(1, tv_eduEndTime);
                break;
            case R.id.rl_userinfo_companyname://上一家公司
                Intent companyIntent = new Intent(context, SetNameActivity.class);
                companyIntent.putExtra("type", SetNameActivity.COMPANYNAME);
                startActivityForResult(companyIntent, SetNameActivity.COMPANYNAME);
                break;
            case R.id.rl_userinfo_jobstarttime://入职时间
                onTimePicker(2, tv_jobStartTime);
                break;
            case R.id.rl_userinfo_jobendtime://离职时间
                onTimePicker(3, tv_jobEndTime);
                break;
            case R.id.rl_userinfo_jobtype://当前岗位类型
                Intent jobTypeIntent = new Intent(context, SelectProfessionActivity.class);
                // The current-job-type launch passes "count" 1, while the expected-position launch
                // below passes no extras. The two replies are separated by SELECT_JOBTYPE1 versus
                // SELECT_JOBTYPE2.
                jobTypeIntent.putExtra("count", 1);
                startActivityForResult(jobTypeIntent, SELECT_JOBTYPE1);
                break;
            case R.id.rl_intension_diploma:
                Intent diplomaIntent = new Intent(context, SetNameActivity.class);
                diplomaIntent.putExtra("type", SetNameActivity.CERTIFICATE);
                startActivityForResult(diplomaIntent, SetNameActivity.CERTIFICATE);
                break;
            case R.id.rl_intension_city:
                setCityPicker();
                break;
            case R.id.rl_intension_job:
                startActivityForResult(new Intent(context, SelectProfessionActivity.class), SELECT_JOBTYPE2);
                break;
            case R.id.rl_intension_skill:
                // Skill tags depend on the chosen positions. jobId is filled either from the
                // server in getDataTask or by the position picker's reply, and it is handed to
                // SelectSkillActivity as "jobTypeId".
                if (TextUtils.isEmpty(jobId)) {
                    UiUtils.showToast("请先选择期望职位");
                    return;
                }
                Intent skillIntent = new Intent(context, SelectSkillActivity.class);
                skillIntent.putExtra("jobTypeId", jobId);
                startActivityForResult(skillIntent, JobIntensionActivity.SELECTSKILL);
                break;
            case R.id.rl_intension_salary:
                onSalaryPicker();
                break;
            case R.id.tv_public_tag:
                //保存
                String name = tv_name.getText().toString().trim();
                String idCard = tv_ID.getText().toString().trim();
                String school = tv_school.getText().toString().trim();
                String education = tv_edu.getText().toString().trim();
                String profession = tv_profession.getText().toString().trim();
                String eduStartTime = tv_eduStartTime.getText().toString().trim();
                String eduEndTime = tv_eduEndTime.getText().toString().trim();
                String company = tv_companyName.getText().toString().trim();
                String jobStartTime = tv_jobStartTime.getText().toString().trim();
                String jobEndTime = tv_jobEndTime.getText().toString().trim();
                String jobType = tv_jobType.getText().toString().trim();
                // diploma is read but is not among the checks below, so an empty credential row is
                // sent as an empty string.
                String diploma = tv_diploma.getText().toString().trim();
                String city = tv_city.getText().toString().trim();
                String salary = tv_salary.getText().toString();
                String job = tv_job.getText().toString().trim();
                String skill = tv_skill.getText().toString().trim();
                //头像
                if (TextUtils.isEmpty(icon)) {
                    UiUtils.showToast("请先上传头像");
                    return;
                }
                //姓名
                if (TextUtils.isEmpty(name)) {
                    UiUtils.showToast("请填写姓名");
                    return;
                }
                //身份证号码
                if (TextUtils.isEmpty(idCard)) {
                    UiUtils.showToast("请填写身份证号码");
                    return;
                }

                //学校
                if (TextUtils.isEmpty(school)) {
                    UiUtils.showToast("请填写学校");
                    return;
                }
                //学历
                if (TextUtils.isEmpty(education)) {
                    UiUtils.showToast("请选择学历");
                    return;
                }
                //专业
                if (TextUtils.isEmpty(profession)) {
                    UiUtils.showToast("请填写专业");
                    return;
                }
                //学历开始时间
                if (TextUtils.isEmpty(eduStartTime)) {
                    UiUtils.showToast("请选择学历开始时间");
                    return;
                }
                //学历结束时间
                if (TextUtils.isEmpty(eduEndTime)) {
                    UiUtils.showToast("请选择学历结束时间");
                    return;
                }
                //公司名称
                if (TextUtils.isEmpty(company)) {
                    UiUtils.showToast("请填写公司名字");
                    return;
                }
                //入职时间
                if (TextUtils.isEmpty(jobStartTime)) {
                    UiUtils.showToast("请选择工作开始时间");
                    return;
                }
                //离职时间
                if (TextUtils.isEmpty(jobEndTime)) {
                    UiUtils.showToast("请选择工作结束时间");
                    return;
                }
                //职位类型
                if (TextUtils.isEmpty(jobType)) {
                    UiUtils.showToast("请选择职位类型");
                    return;
                }
                //城市
                if (TextUtils.isEmpty(city)) {
                    UiUtils.showToast("请选择工作城市");
                    return;
                }
                if (TextUtils.isEmpty(salary)) {
                    UiUtils.showToast("请选择薪资要求");
                    return;
                }
                //期望职位
                if (TextUtils.isEmpty(job)) {
                    UiUtils.showToast("请选择期望职位");
                    return;
                }
                //技能标签
                if (TextUtils.isEmpty(skill)) {
                    UiUtils.showToast("请选择技能标签");
                    return;
                }

                // The keys are the server's parameter names. ticket and userId come from shared
                // session state, not from the form.
                HashMap<String, String> map = new HashMap<>();
                map.put("ticket", CommonUtils.getTicket());
                map.put("userId", SysConfig.USERID);
                map.put("icon", icon);
                map.put("realName", name);
                map.put("IDCard", idCard);
                map.put("school", school);
                map.put("education", education);
                map.put("profession", profession);
                map.put("schoolStartTime", eduStartTime);
                map.put("schoolEndTime", eduEndTime);
                map.put("lastCompany", company);
                map.put("lastCompanyStart", jobStartTime);
                map.put("lastCompanyEnd", jobEndTime);
                // The ids collected in onActivityResult or loaded from the server are sent here,
                // not the displayed position names.
                map.put("positionId", jobTypeId);
                String area;
                // The city row holds "city-area" (for example "深圳市-南山区"), so it is split here: the
                // part before the hyphen is sent as city and the part after as area. Without a
                // hyphen the whole text is sent as both city and area.
                if (city.contains("-")) {
                    String[] cityParts = city.split("-");
                    city = cityParts[0];
                    area = cityParts[1];
                } else {
                    area = city;
                }
                // The salary row always has the form "low-highk", as written by the picker or
                // rebuilt in getDataTask. For example, "8-12k" splits into "8" and "12k", so
                // moneyDown is "8" and moneyUp is "12", cut at the first "k".
                String[] moneys = salary.split("-");
                String moneyDown = moneys[0];
                String moneyUp = moneys[1].substring(0, moneys[1].indexOf("k"));

                map.put("update", 1 + "");
                map.put("credential", diploma);
                map.put("city", city);
                map.put("area", area);
                map.put("moneyUp", moneyUp);
                map.put("moneyDown", moneyDown);
                // Both values are comma-separated id lists, for example "3,7", built by joining
                // picker items in onActivityResult.
                map.put("positionArr", jobId);//期望职位
                map.put("tachArr", tagId);//技能标签

                // Submits asynchronously. The screen closes only when the server reports success.
                addInfoTask(map);
                break;
        }
    }

    /**
     * 时间日期选择
     */
    private void onTimePicker(final int type, final TextView textView) {

        // The listener below is the year-month variant, so the picker yields only a year and a
        // month, never a day.
        DatePicker picker = new DatePicker(this, 1);
        picker.setCanLoop(false);
        picker.setLabel("", "", "");
        picker.setTitleText("选择时间");
        picker.setTitleTextSize(16);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1970, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        picker.setSelectedItem(2018, 8);
        picker.setWeightEnable(true);
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
        // Joins year and month with a hyphen and writes the result into the row that opened the
        // picker. Save sends that text unchanged.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                textView.setText(year + "-" + month);
            }
        });
        picker.show();
    }

    /**
     * 学历选择
     */
    private void onEduPicker() {
        // The wheel always starts at the first entry (setSelectedIndex(0)), whatever the row
        // currently shows.
        SinglePicker picker = new SinglePicker(this, eduList);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(false);

        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setTitleText("学历");
        picker.setTitleTextSize(16);
        picker.setSelectedIndex(0);

        picker.setWheelModeEnable(true);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        // Only confirming the dialog changes the row; scrolling the wheel does nothing, because
        // onWheeled is empty.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_edu.setText(item);
            }
        });
        picker.show();

    }

    /**
     * 期望薪资
     */
    @SuppressLint("CheckResult")
    private void onSalaryPicker() {
        // Builds the item list on the io scheduler and switches to the main thread before creating
        // and showing the picker, since the dialog must be created on the UI thread.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                if (salaryList == null) {
                    salaryList = new ArrayList<String>();
                    // Inclusive bounds give 251 items, "0k" through "250k".
                    for (int i = 0; i <= 250; i++) {
                        salaryList.add(i + "k");
                    }
                }
                e.onNext(salaryList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                SalaryPicker picker = new SalaryPicker(ManageDataActivity.this, list);
                picker.setTitleText("选择期望薪资");
                picker.setTitleTextSize(16);
                picker.setCanLoop(false);
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                picker.setSelectedItem("0", "1");
                picker.setWeightEnable(true);
                picker.setWheelModeEnable(true);
                picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
                picker.setSubmitTextColor(Color.parseColor("#D70D18"));
                picker.setTextSize(16);
                picker.setSelectedTextColor(Color.parseColor("#141414"));
                picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
                picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
                    @Override
                    public void onItemPicked(Object first, Object second, Object third) {
                        // For first "10k" and second "15k" the row becomes "10-15k". Only the
                        // lower bound loses its "k", which is exactly the shape the Save branch
                        // splits and parses.
                        tv_salary.setText(first.toString().replace("k", "") + "-" + second.toString());
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * 选择期望城市
     */
    private void setCityPicker() {
        // The task reports back through the callback. Either a failure toast or the picked area
        // ends up in the city row.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                UiUtils.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // Without a county only the city name is shown. Save then sends the same text as
                // both city and area.
                if (county == null) {
                    tv_city.setText(city.getAreaName());
                } else {
                    tv_city.setText(city.getAreaName() + "-" + county.getAreaName());
                }
            }
        });
        task.execute("广东省", "深圳市", "南山区");
    }

    /**
     * The result returns with PHOTO_REQUEST_GALLERY. The picked Uri is in data.getData(), and data
     * is null if the user backs out.
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public void camera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                cameraFile = new File(Environment.getExternalStorageDirectory(),
                        PHOTO_FILE_NAME);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authorities, cameraFile));

            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME)));

            }
        }

        // The camera is launched even without mounted storage, in which case no output file is
        // set. onActivityResult then shows the missing-storage toast instead of cropping.
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Sends the image to uCrop, which writes its output to temp.jpg in external storage. The reply
     * returns to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void crop(Uri uri) {
        // 裁剪后保存到文件中
        Uri saveUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        // Gives a square result of at most 200x200 pixels. Free-style cropping lets the user
        // resize the frame within that ratio.
        UCrop.of(uri, saveUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(this);
    }

    /**
     * Handles the two popup buttons. If launching the camera or gallery throws, on newer SDK
     * levels it asks for a permission through the inherited requestPermissions and retries the
     * same launch in onGranted; on older levels the failure produces no message.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:// 拍照
                    try {
                        camera();
                    } catch (Exception e) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    camera();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    UiUtils.showToast("为了提供更好用户体验,请允许相关权限");
                                }
                            });
                        }
                    }
                    break;
                case R.id.btn_pick_photo:// 相册
                    try {
                        gallery();
                    } catch (Exception e) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    gallery();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    UiUtils.showToast("为了提供更好用户体验,请允许相关权限");
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Created anew in onClick for each avatar tap and closed by itemsOnClick.
     */
    private Popw_UploadTx menuWindow;
    /**
     * The photo file used on the pre-N camera path. It is deleted after a successful crop so the
     * shot does not stay in storage.
     */
    private File tempFile;

    /**
     * Photo flows are matched by request code first, and the text child activities by result code
     * after them. Only the first matching branch runs, and super is called at the end in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // On N and later, the picked Uri is turned into a file path and then into a
                    // FileProvider Uri before uCrop receives it.
                    File file = new File(GetImagePath.getPath(this, data.getData()));
                    Uri uri = FileProvider.getUriForFile(this, authorities, file);
                    crop(uri);
                } else {
                    crop(data.getData());
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode != RESULT_CANCELED) {
            // 从相机返回的数据
            if (hasSdcard()) {
                // Rebuilds the same PHOTO_FILE_NAME path that camera() gave the camera app, then
                // crops the photo from there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraFile = new File(Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);

                    crop(FileProvider.getUriForFile(context, authorities, cameraFile));
                } else {
                    // On older devices the path is kept in tempFile so the crop branch can delete
                    // it afterwards.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                }


            } else {
                UiUtils.showToast("未找到存储卡，无法存储照片！");
            }

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                // The crop result is processed only while the network is available. Otherwise the
                // new avatar is neither shown nor uploaded, and no message appears.
                if (CommonUtils.checkNetworkState()) {
                    //处理剪切成功的返回值
                    Uri resultUri = UCrop.getOutput(data);
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    ri_header.setImageBitmap(bitmap);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    // Recompresses the cropped bitmap at quality 100 into a new DCIM file, which
                    // uploadFace sends on.
                    File myCaptureFile = File.createTempFile(FACE_FILE_PREFIX, ".jpg",
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    FileOutputStream bos = new FileOutputStream(myCaptureFile);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    bos.flush();
                    bos.close();
                    uploadFace(myCaptureFile);
                }
            } catch (Exception e) {
                // Failures are only printed. If the header was already updated before the failure,
                // it keeps showing the new image while icon stays unchanged.
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            //裁剪失败
            showDefaultHeader();
        } else if (resultCode == SetNameActivity.REALNAME) {
            // These branches compare resultCode, not requestCode, and each reads the "name" extra
            // into its row. A null data intent leaves the row as it was.
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_name.setText(name);
            }
        } else if (resultCode == SetNameActivity.ID) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_ID.setText(name);
            }
        } else if (resultCode == SetNameActivity.COMPANYNAME) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_companyName.setText(name);
            }
        } else if (resultCode == SearchActivity.SELECTSCHOOL) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_school.setText(name);
            }
        } else if (resultCode == SetNameActivity.CERTIFICATE) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_diploma.setText(name);
            }
        } else if (resultCode == SearchActivity.SELECTPROFESSION) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_profession.setText(name);
            }
        } else if (resultCode == 33) {
            // Both position pickers reply with result code 33. requestCode SELECT_JOBTYPE1 sends
            // the names and ids to the current-job-type row and jobTypeId; any other request code
            // sends them to the expected-position row and jobId.
            if (data != null) {
                List<Item> datas = (List<Item>) data.getSerializableExtra("datas");
                String names = "";
                if (datas != null) {
                    // Items A (id 3) and B (id 7) give names "A,B" and ids "3,7", with no trailing
                    // comma. The id field is reset only when i is 0, so an empty list blanks the
                    // row but keeps the previous ids.
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == datas.size() - 1) {
                            names += datas.get(i).getPositionName();
                            if (requestCode == SELECT_JOBTYPE1) {
                                if (i == 0) {
                                    jobTypeId = "";
                                }
                                jobTypeId += datas.get(i).getPositionId();
                            } else {
                                if (i == 0) {
                                    jobId = "";
                                }
                                jobId += datas.get(i).getPositionId();
                            }
                        } else {
                            names += datas.get(i).getPositionName() + ",";
                            if (requestCode == SELECT_JOBTYPE1) {
                                if (i == 0) {
                                    jobTypeId = "";
                                }
                                jobTypeId += datas.get(i).getPositionId() + ",";
                            } else {
                                if (i == 0) {
                                    jobId = "";
                                }
                                jobId += datas.get(i).getPositionId() + ",";
                            }
                        }
                    }
                    if (requestCode == SELECT_JOBTYPE1) {
                        tv_jobType.setText(names);
                    } else {
                        tv_job.setText(names);
                    }
                }
            }
        } else if (requestCode == JobIntensionActivity.SELECTSKILL && data != null) {
            // tagId is cleared before the null check. A null list therefore empties tagId but
            // leaves the skill row's text unchanged.
            List<Item> datas = (List<Item>) data.getSerializableExtra("datas");
            String names = "";
            tagId = "";
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (i == datas.size() - 1) {
                        names += datas.get(i).getTagName();
                        tagId += datas.get(i).getTagId();
                    } else {
                        names += datas.get(i).getTagName() + ",";
                        tagId += datas.get(i).getTagId() + ",";
                    }
                }
                tv_skill.setText(names);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches an upload token with the ticket and "1", then uploads the file with UploadManager.
     * The outcome is handled in upCompletionHandler, not here.
     */
    private void uploadFace(final File myCaptureFile) {
        RetrofitClient.getInstance(context).getUploadToken(CommonUtils.getTicket(), "1", new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadTokenBean uploadTokenBean) {
                // When the token request reports failure, nothing is uploaded and no message is
                // shown.
                if (uploadTokenBean.isResult()) {
                    long time = System.currentTimeMillis();
                    // The key has the form "<userId>_icon_<millis>", for example "42_icon_123456".
                    // When USERID is empty, the company id is used in its place.
                    String fileKey = SysConfig.USERID + "_icon_" + time;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        fileKey = SysConfig.COMPANYID + "_icon_" + time;
                    }
                    UploadManager uploadManager = new UploadManager();

                    uploadManager.put(myCaptureFile, fileKey, uploadTokenBean.getObject1(), upCompletionHandler, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only a successful upload updates icon, to the URL derived from the stored key; a failed
     * upload changes nothing. Save uses whatever icon holds at that moment.
     */
    UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                UiUtils.showToast("头像上传成功");
                icon = CommonUtils.getQiNiuUrl(key);
            }
        }
    };

    /**
     * Restores the default avatar image after uCrop reports an error.
     */
    private void showDefaultHeader() {
        GlideHelper.displayImage(R.mipmap.ic_head_portrait, ri_header);
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so storage that is mounted read-only counts as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * The progress dialog opens on subscribe and closes in onError or onComplete. The form is filled only
     * when the server reports success.
     */
    private void getDataTask() {
        // Asks for the profile of the current role. The callbacks update views directly, which
        // assumes RetrofitClient delivers them on the main thread.
        RetrofitClient.getInstance(CommonUtils.getContext()).mineInfo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<MineBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(MineBean mineBean) {
                // When the server reports failure, the form stays empty and no message is shown.
                if (mineBean.isResult()) {
                    MineBean.Object1Bean info = mineBean.getObject1();
                    final MineBean.Object1Bean.AUserBean aUser = info.getAUser();
                    final MineBean.Object1Bean.UserBean user = info.getUser();


                    // Once an ID number is on record, taps on the name and ID rows do nothing.
                    // Their server values are still shown and sent back on save.
                    if (!TextUtils.isEmpty(user.getIdCard())) {
                        //身份证号码不为空，设为不可用
                        rl_name.setOnClickListener(null);
                        rl_ID.setOnClickListener(null);
                    }
                    //头像
                    icon = user.getIcon();
                    GlideHelper.displayImage(icon, ri_header, R.mipmap.ic_head_portrait);
                    //姓名
                    tv_name.setText(user.getRealName());
                    //号码
                    tv_ID.setText(user.getIdCard());
                    //学校
                    tv_school.setText(user.getSchool());
                    //学历
                    tv_edu.setText(user.getEducation());
                    //专业
                    tv_profession.setText(user.getProfession());

                    //学历开始时间
                    tv_eduStartTime.setText(DateFormatUtils.formatTime(user.getSchoolStartTime()));
                    //学历结束时间
                    tv_eduEndTime.setText(DateFormatUtils.formatTime(user.getSchoolEndTime()));
                    //公司名称
                    tv_companyName.setText(aUser.getLastCompany());
                    //入职时间
                    tv_jobStartTime.setText(DateFormatUtils.formatTime(aUser.getLastCompanyStart()));
                    //离职时间
                    tv_jobEndTime.setText(DateFormatUtils.formatTime(aUser.getLastCompanyEnd()));

                    //职位类型
                    jobType = dropTrailingComma(info.getPositionTypeName());
                    tv_jobType.setText(dropTrailingComma(jobType));
                    jobTypeId = info.getPositionType();
                    tv_diploma.setText(aUser.getCredential());

                    //期望职位
                    job = info.getPositionNameArr();
                    tag = info.getTachTagNameArr();
                    tv_job.setText(dropTrailingComma(job));
                    //技能标签
                    tv_skill.setText(dropTrailingComma(tag));

                    jobId = info.getPositionIdArr();
                    tagId = info.getTachTagIdArr();

                    //期望城市
                    if (!TextUtils.isEmpty(aUser.getExpectCity()) && !TextUtils.isEmpty(aUser.getExpectArea())) {
                        tv_city.setText(aUser.getExpectCity() + "-" + aUser.getExpectArea());
                    } else if (!TextUtils.isEmpty(aUser.getExpectCity())) {
                        tv_city.setText(aUser.getExpectCity());
                    } else if (!TextUtils.isEmpty(aUser.getExpectArea())) {
                        tv_city.setText(aUser.getExpectArea());
                    }
                    //期望薪资
                    if (aUser.getExpectMoneyUp().contains("k")) {
                        tv_salary.setText(aUser.getExpectMoneyDown() + "-" + aUser.getExpectMoneyUp());
                    } else {
                        tv_salary.setText(aUser.getExpectMoneyDown() + "-" + aUser.getExpectMoneyUp() + "k");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {
                stopProgressDialog();
            }
        });
    }

    /**
     * Removes one trailing comma, so "a,b," becomes "a,b". Null, empty and comma-free text is
     * returned unchanged.
     */
    private String dropTrailingComma(String text) {
        if (!TextUtils.isEmpty(text) && text.endsWith(",")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * job, tag and jobType hold the server's raw name lists. tagId holds the comma-joined skill
     * tag ids sent as tachArr.
     */
    private String job, tag, jobType, tagId;

    private void addInfoTask(Map<String, String> map) {
        // On success it stores icon in Constant.ICON and in the "icon" preference, sets
        // SysConfig.ISSETINFO, opens MainActivity and finishes this screen. On failure it shows
        // the server's message and stays open.
        RetrofitClient.getInstance(context).setUserInfo(map, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                if (apiEntity.isResult()) {
                    Constant.ICON = icon;
                    sp.edit().putString("icon", icon).apply();
                    //修改成功
                    UiUtils.showToast(apiEntity.getMessage());
                    SysConfig.ISSETINFO = true;
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                } else {
                    UiUtils.showToast(apiEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {
                stopProgressDialog();
            }
        });
    }


    @Override
    public int initView() {
        // Layout for this screen. Every @BindView id above must exist in it.
        return R.layout.activity_managedata;
    }
}
