/*
 * Collects a video resume's details (work city and area, salary range, expected position, skill
 * tags, experience, and education for non-hunter users), uploads the recorded video through the
 * Qiniu short-video uploader, and then posts the form to the server. At start-up it reads the
 * video path from the launching intent, creates the uploader, grabs a cover frame and the
 * duration, and loads the user's position names and IDs. The release click checks every field,
 * builds paramsMap, marks the upload busy and asks for an upload token. The token callback starts
 * the upload, whose progress and result callbacks drive the progress ring. On success they build
 * the video and cover URLs, clear the busy flag and post paramsMap, so the map must exist before
 * uploadResumeTask runs.
 */
package com.bellalor.recruitment.ui.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnMoreItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.AddressPickTask;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.utils.VideoManageUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.bellalor.recruitment.widget.RoundProgressBar;
import com.bellalor.recruitment.widget.SalaryPicker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every row and button, and as the uploader's progress and
 * result listener, so all of these callbacks share the fields below.
 */
public class ReleaseResumeActivity extends BaseActivity implements View.OnClickListener, PLUploadProgressListener, PLUploadResultListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.iv_fbresume_preview)
    ImageViewRoundOval iv_preview;
    @BindView(R.id.bt_fbresume_release)
    Button bt_release;
    @BindView(R.id.rl_fbresume_city)
    RelativeLayout rl_city;
    @BindView(R.id.rl_fbresume_salary)
    RelativeLayout rl_salary;
    @BindView(R.id.rl_fbresume_jobsign)
    RelativeLayout rl_jobSign;
    @BindView(R.id.rl_fbresume_skill)
    RelativeLayout rl_skill;
    @BindView(R.id.rl_fbresume_jobtime)
    RelativeLayout rl_experience;
    @BindView(R.id.rl_fbresume_edu)
    RelativeLayout rl_edu;
    @BindView(R.id.tv_fbresume_edu)
    TextView tv_edu;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_fbresume_city)
    TextView tv_city;
    @BindView(R.id.tv_fbresume_jobsign)
    TextView tv_jobSign;
    @BindView(R.id.tv_fbresume_skill)
    TextView tv_skill;
    @BindView(R.id.tv_fbresume_jobtime)
    TextView tv_experience;
    @BindView(R.id.tv_fbresume_salary)
    TextView tv_salary;
    @BindView(R.id.video_progress)
    RoundProgressBar progressBarWidthNumber;
    @BindView(R.id.ll_parents)
    LinearLayout ll_parents;

    //相关参数
    private String tagId;
    /**
     * Position ID taken from positionIds at the index chosen in the job picker; the skill screen
     * needs it and the release sends it as positionType.
     */
    private String jobTypeId;
    /**
     * Choices for the experience picker; the chosen text is sent as is under "experience".
     */
    private String[] experienceList   = {"0-1年", "1-3年", "3-5年", "5-10年", "10年以上"};
    /**
     * Choices for the education picker; the chosen text is sent as is under "education" when that
     * row is shown.
     */
    private String[] eduList   = {"初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士"};
    /**
     * Request fields for the resume post, built anew on each accepted release click;
     * uploadResumeTask adds the video fields to it later.
     */
    private HashMap<String, String> paramsMap;
    /**
     * Video length after integer division by 1000, so 15300 becomes 15; it stays 0 when no video
     * path was given.
     */
    private long videoDuration;
    /**
     * Cover image URL sent as "videoPage"; onUploadVideoSuccess sets it from the uploaded video's
     * URL just before the resume is posted.
     */
    private String previewUrl;
    /**
     * Full URL of the uploaded video, built from SysConfig.DOMAIN and the key returned by the
     * uploader.
     */
    private String videoUrl;
    /**
     * Local video file from the "videoFilePath" intent extra; the cover frame, duration, preview
     * screen and upload all read it.
     */
    private String videoPath;
    private byte[] videoPreView;

    //相关工具类
    private PLShortVideoUploader mVideoUploadManager;
    /**
     * True from the release click until the token request fails or the upload reports success or
     * failure. The release button refuses to start a second upload while it is set.
     */
    private boolean mIsUpload;
    /**
     * Salary choices, built on first use and then reused for later pickers.
     */
    private List<String> salaryList;

    /**
     * When the response is OK, maps the uploaded key to a URL with CommonUtils.getQiNiuUrl and
     * stores it as the cover URL.
     */
    UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                // 上传成功
                previewUrl = CommonUtils.getQiNiuUrl(key);
            }
        }
    };

    /**
     * Layout the base activity inflates for this screen.
     */
    @Override
    public int initView() {
        return R.layout.activity_releaseresume;
    }

    /**
     * Sends every tappable view to the single onClick dispatcher.
     */
    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
        bt_release.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_jobSign.setOnClickListener(this);
        rl_salary.setOnClickListener(this);
        rl_skill.setOnClickListener(this);
        rl_experience.setOnClickListener(this);
        rl_edu.setOnClickListener(this);

    }

    /**
     * The uploader is created before the first release click can use it, and the video path is
     * read before the cover frame and duration are taken from it.
     */
    @Override
    protected void initLogic() {

        tv_title.setText("发布视频");
        // The education row is shown only for non-hunter users; the release click later uses its
        // visibility to decide whether to check education and send it.
        if (!CommonUtils.isHunter()){
            rl_edu.setVisibility(View.VISIBLE);

        }

        iv_preview.setType(1);
        // Stays null when the extra is missing, and then initVideoPreView skips its work.
        videoPath = getIntent().getStringExtra("videoFilePath");
        initUpLoad();
        // 视频第一帧封面
        initVideoPreView();

        // Loads the job names and IDs. The job picker stays closed until this fills positionNames.
        initProfession();



    }


    /**
     * Creates the uploader with default settings and registers this activity for progress and
     * result; startUpload in upLoadVideoTask depends on these listeners.
     */
    private void initUpLoad() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
    }

    /**
     * 获取视屏第一帧
     */
    private void initVideoPreView() {
        // 视频第一帧
        if (!TextUtils.isEmpty(videoPath)) {
            // Runs only for a non-empty path, so with no path the preview stays blank and
            // videoDuration stays 0.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);   //你的视频路径
            // Time is in microseconds, so this asks for the sync frame nearest to 1 µs, which is
            // in effect the first key frame.
            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            iv_preview.setImageBitmap(bitmap);

            videoPreView = VideoManageUtils.getVideoFrameByByte(videoPath, 0);

            videoDuration = VideoManageUtils.getVideoDuration(videoPath) / 1000;
        }
    }

    /**
     * Routes each click by view ID; only the release and skill cases check anything before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;

            case R.id.rl_fbresume_city:
                setCityPicker();
                break;

            case R.id.rl_fbresume_jobsign://期望职位
                // positionNames is null or empty until initProfession returns position names, so
                // the click does nothing until then.
                if (positionNames != null && positionNames.length>0){
                    onJobPicker();
                }
                break;

            case R.id.rl_fbresume_edu://学历
                onEduPicker();
                break;

            case R.id.rl_fbresume_salary://月薪
                onSalaryPicker();
                break;

            case R.id.rl_fbresume_skill://技能标签
                // The skill screen is opened for one position type, so a position must be picked
                // first.
                if (TextUtils.isEmpty(jobTypeId)) {
                    UiUtils.showToast("请先选择期望职位");
                    return;
                }

                Intent skillIntent = new Intent(context, SelectSkillActivity.class);
                skillIntent.putExtra("jobTypeId", jobTypeId);
                // The selection returns through onActivityResult under the same request code.
                startActivityForResult(skillIntent, JobIntensionActivity.SELECTSKILL);
                break;

            case R.id.rl_fbresume_jobtime://工作年限
                onExperiencePicker();
                break;

            case R.id.iv_fbresume_preview:

                // Opens a full preview of the local video file.
                Intent previewIntent = new Intent(context, VideoPreViewActivity.class);
                previewIntent.putExtra("videoPath", videoPath);
                startActivity(previewIntent);

                break;

            case R.id.bt_fbresume_release:

                // Ignores a tap that AvoidDoubleClickUtil reports as a double click.
                if (AvoidDoubleClickUtil.isDoubleClick())
                    return;

                // The form values are the texts the pickers wrote into these views, so an empty
                // text means that choice was never made.
                String city = tv_city.getText().toString().trim();
                String higherSalary;
                String lowSalary;
                String salary = tv_salary.getText().toString().trim();
                String jobSign = tv_jobSign.getText().toString().trim();

                String skill = tv_skill.getText().toString().trim();
                String experience = tv_experience.getText().toString().trim();

                // Area defaults to the whole city text and is split only when the text holds a
                // county part.
                String area = city;
                // Checks run in a fixed order and stop at the first gap: education (when shown),
                // city, salary, position, skills, experience, and then the busy flag.
                if (rl_edu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_edu.getText().toString())) {
                    UiUtils.showToast("请选择学历要求");
                    return;
                }

                if (TextUtils.isEmpty(city)) {
                    UiUtils.showToast("请选择工作城市");
                    return;
                }
                if (TextUtils.isEmpty(salary)) {
                    UiUtils.showToast("请选择薪资要求");
                    return;
                }
                if (TextUtils.isEmpty(jobSign)) {
                    UiUtils.showToast("请选择期望职位");
                    return;
                }
                if (TextUtils.isEmpty(skill)) {
                    UiUtils.showToast("请选择技能标签");
                    return;
                }
                if (TextUtils.isEmpty(experience)) {
                    UiUtils.showToast("请选择工作年限");
                    return;
                }
                // Blocks a new release while an upload is running. The flag is set at the click,
                // before the token is asked for.
                if (mIsUpload) {
                    UiUtils.showToast("正在上传视频，请稍候");
                    return;
                }
                // The city picker writes "city-county", so "深圳市-南山区" gives city "深圳市" and area
                // "南山区"; without a dash both fields get the same text.
                if (city.contains("-")) {
                    city = city.split("-")[0];
                    area = area.split("-")[1];
                }

                // The salary text has the form "low-highk", so "5-10k" splits into "5" and "10k",
                // and the high part is cut before its "k" to give "10".
                String[] salaryBounds = salary.split("-");
                lowSalary = salaryBounds[0];
                higherSalary = salaryBounds[1].substring(0, salaryBounds[1].indexOf("k"));

                paramsMap = new HashMap<>();
                paramsMap.put("ticket", CommonUtils.getTicket());
                paramsMap.put("type", "" + SysConfig.CURRENTROLE);
                paramsMap.put("city", city);
                paramsMap.put("area", area);
                paramsMap.put("exceptMoneyUp", higherSalary);
                paramsMap.put("exceptMoneyDown", lowSalary);
                paramsMap.put("positionType", jobTypeId);
                // Comma-joined tag IDs from the skill screen, or null if no skills were ever
                // returned.
                paramsMap.put("tachTag", tagId);
                paramsMap.put("experience", experience);
                // Sent only where the education row is shown and checked.
                if (rl_edu.getVisibility() == View.VISIBLE) {
                    paramsMap.put("education", tv_edu.getText().toString());
                }
                // Busy from this click on, so a tap before the token arrives starts no second upload.
                mIsUpload = true;

                // Type 0 starts the file upload once the token arrives.
                upLoadVideoTask(0);
                break;
        }
    }

    /**
     * 上传视频
     * @param type 0:七牛上传视频文件  1:仅显示加载框
     */
    private void upLoadVideoTask(int type) {
        // Requests an upload token for the current ticket and role; type 1 only shows the loading
        // dialog, and type 0 uploads the file when the token comes back.
        RetrofitClient.getInstance(context).getUploadToken(CommonUtils.getTicket(), "" + SysConfig.CURRENTROLE, new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (type ==1){
                    startProgressDialog();
                }
            }

            @Override
            public void onNext(UploadTokenBean uploadTokenBean) {
                Log.i("TAG", "token received");
                if (type ==0){
                    // 上传完整的视频文件

                    //保存以用户ID或者公司ID+视频的前缀+时间
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: USERID "42" gives "42_video_" plus the current millis; an empty
                    // USERID makes COMPANYID the prefix.
                    String key = SysConfig.USERID + "_video_" + currentTimeMillis;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        key = SysConfig.COMPANYID + "_video_" + currentTimeMillis;
                    }
                    // Uploads the local file under that key with the token from getObject1;
                    // progress and result arrive in the listener methods below.
                    mVideoUploadManager.startUpload(videoPath, key, uploadTokenBean.getObject1());
                    // The progress ring shows once the upload has been started; the busy flag,
                    // already set at the click, stays set.
                    progressBarWidthNumber.setVisibility(View.VISIBLE);
                    mIsUpload = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A token failure clears the busy flag, so the release button can be tapped again.
                Log.i("TAG", e.toString());
                UiUtils.showToast("上传失败");
                mIsUpload = false;
            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * 发布视频简历
     */
    private void uploadResumeTask() {

        // Adds the upload results to the map built at the release click; only onUploadVideoSuccess
        // calls this, after both URLs are set.
        paramsMap.put("videoUrl", videoUrl);
        paramsMap.put("videoPage", previewUrl);
        // Duration is sent as a string of whole units, e.g. "15".
        paramsMap.put("videoTime", videoDuration + "");

        RetrofitClient.getInstance(context).releaseVideo(paramsMap, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                // A false result shows no message; the loading dialog still closes in onComplete.
                if (apiEntity.isResult()) {
                    // 弹出发布成功的框
                    showReleaseSuccessDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {
                // The dialog is closed here and in onError.
                stopProgressDialog();
            }
        });

    }

    /**
     * 弹出发布成功提示窗
     */
    private void showReleaseSuccessDialog() {
        // Builds the success dialog from its own layout and wires its only button.
        View  view = View.inflate(getApplicationContext(), R.layout.dialog_releasesuccess, null);



        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        // Outside touches cannot close it, so the OK button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        Button btn_ok = view.findViewById(R.id.bt_dialog_release_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens MainActivity and then closes both the dialog and this screen.
                startActivity(new Intent(context, MainActivity.class));
                dialog.dissmiss();
                finish();

            }
        });
    }


    /**
     * 设置城市选择器
     */
    private void setCityPicker() {
        // Shows a province-city-county picker; the three strings passed to execute are its
        // starting selection.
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
                // Without a county only the city is shown; otherwise it writes "city-county",
                // which the release click splits on "-".
                if (county == null) {
                    tv_city.setText(city.getAreaName());
                }else {
                    tv_city.setText("" + city.getAreaName() + "-" + county.getAreaName());
                }
            }
        });
        task.execute("广东省", "深圳市", "南山区");
    }

    /**
     * Builds the salary list on an IO thread and shows the picker on the main thread once the list
     * is emitted.
     */
    @SuppressLint("CheckResult")
    private void onSalaryPicker() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                if (salaryList == null) {
                    salaryList = new ArrayList<>();
                    // Inclusive bounds give 251 entries, "0k" through "250k".
                    for (int i = 0; i <= 250; i++) {
                        salaryList.add(i + "k");
                    }
                }

                e.onNext(salaryList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                SalaryPicker picker = new SalaryPicker(ReleaseResumeActivity.this, list);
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
                    public void onItemPicked(Object firstItem, Object secondItem, Object thirdItem) {
                        // Drops "k" from the low value only, so picking "5k" and "10k" writes
                        // "5-10k", the form the release click parses.
                        tv_salary.setText(firstItem.toString().replace("k", "") + "-" + secondItem.toString());
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * Position names from initProfession; null until that request returns non-empty names.
     */
    private String[] positionNames = null;
    /**
     * Position IDs in the same order as positionNames; null until the request returns them.
     */
    private String[] positionIds = null;
    /**
     * Shows the loaded position names in a single wheel; onClick opens it only once names exist.
     */
    private void onJobPicker() {

        final SinglePicker<String> picker = new SinglePicker<String>(this, positionNames);

        picker.setCanLoop(false);
        picker.setLineVisible(false);
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setTitleText("选择职位标签");

        picker.setWheelModeEnable(true);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));

        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });



        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
               tv_jobSign.setText(item);
                if (positionIds != null) {
                    // Uses the same index in positionIds, so the two lists must have the same order
                    // and length. If positionIds is null, jobTypeId keeps its earlier value.
                    jobTypeId = positionIds[index];
                }
            }
        });
        picker.show();
    }

    /**
     * Education picker starting at the first entry; the chosen text goes into tv_edu and is sent
     * as "education".
     */
    private void onEduPicker() {
        final SinglePicker<String> picker = new SinglePicker<String>(this, eduList);

        picker.setCanLoop(false);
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

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_edu.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Experience picker starting at the first entry; the chosen text goes into tv_experience and
     * is sent as "experience".
     */
    private void onExperiencePicker() {
        final SinglePicker<String> picker = new SinglePicker<String>(this, experienceList);

        picker.setCanLoop(false);
        picker.setLineVisible(false);
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setTitleText("工作年限");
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

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_experience.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Scales percent by 100 and truncates, so 0.375 shows 37 on the ring.
     */
    @Override
    public void onUploadProgress(String filePath, double percent) {
        progressBarWidthNumber.setProgress((int) (percent * 100));
    }

    /**
     * Builds the video URL from the key in the response; the toast, flag and resume post run on
     * the main thread.
     */
    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        try {
            videoUrl = "http://" + SysConfig.DOMAIN + "/" + response.getString("key");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showToast("视频上传成功");
                    // Appends a frame query for offset 0 to the video URL, which overwrites any
                    // cover URL set before.
                    previewUrl = videoUrl + "?vframe/jpg/offset/0";
                    // Cleared before the post, so a later release click is not blocked while the
                    // resume request runs.
                    mIsUpload = false;
                    uploadResumeTask();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the busy flag on the main thread so the user can release again after the failure
     * toast.
     */
    @Override
    public void onUploadVideoFailed(int code, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast("上传失败");
                mIsUpload = false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Joins the returned tags in order, e.g. tags A(3) and B(7) give "A,B" on screen and "3,7" as
     * tagId; a null intent leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == JobIntensionActivity.SELECTSKILL && data != null) {
            List<Item> selectedTagList = (List<Item>) data.getSerializableExtra("datas");
            String tags = "";
            // Reset before joining, so a null list leaves tagId empty while the skill text keeps
            // its old value.
            tagId=""; // 按ID传到服务器
            if (selectedTagList != null) {
                for (int i = 0; i < selectedTagList.size(); i++) {
                    if (i == selectedTagList.size() - 1) {
                        tags+=selectedTagList.get(i).getTagName();
                        tagId+=selectedTagList.get(i).getTagId();
                    }else {
                        tags+=selectedTagList.get(i).getTagName()+",";
                        tagId+=selectedTagList.get(i).getTagId()+",";
                    }
                }
                tv_skill.setText(tags);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户的期望职位名称和ID列表
     */
    private void initProfession() {
        // Fetches the user's info to fill the position lists; the loading dialog opens on
        // subscribe and closes on error or completion.
        RetrofitClient.getInstance(context).mineInfo(CommonUtils.getTicket(), "" + SysConfig.CURRENTROLE, new Observer<MineBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(MineBean mineBean) {
                if (mineBean.isResult()) {
                    MineBean.Object1Bean bean = mineBean.getObject1();
                    String positionNameArr = bean.getPositionNameArr();
                    if (!TextUtils.isEmpty(positionNameArr)){
                        // Names are split on commas, so their order must match the IDs' for
                        // onJobPicker's index lookup.
                        positionNames =positionNameArr.split(",");
                        for (int i = 0; i < positionNames.length; i++) {
                            new Province().setAreaName(positionNames[0]);
                        }
                    }
                    String positionIdArr = bean.getPositionIdArr();
                    if (!TextUtils.isEmpty(positionIdArr)){

                        //记录原始数据是什么
                        positionIds =positionIdArr.split(",");
                        for (int i = 0; i < positionIds.length; i++) {
                            new Province().setAreaName(positionIds[0]);
                        }
                    }
                }else {
                    // Shows the server's message when the result is false, and the position lists
                    // stay as they were.
                    UiUtils.showToast(mineBean.getMessage());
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
}
