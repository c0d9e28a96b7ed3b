/*
 * Publishes a job posting made of a recorded video and a set of picked job details. The video path
 * arrives in the launching intent, and its first frame is shown as a preview. Each row opens a
 * wheel picker or a selection screen, and the choice is written into that row's text view. On
 * release, the rows are checked and turned into a request map, an upload token is fetched and the
 * video is sent through the short-video uploader. That uploader's success callback completes the
 * map with the video URL, preview URL and duration, posts the release, and on a true result shows
 * a dialog that leads back to MainActivity.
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
 * 描述:发布职位
 */
public class ReleaseCompanyActivity extends BaseActivity implements View.OnClickListener, PLUploadProgressListener, PLUploadResultListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;

    @BindView(R.id.bt_fbresume_release)
    Button bt_release;
    @BindView(R.id.tv_fbresume_city)
    TextView tv_city;
    @BindView(R.id.tv_fbresume_edu)
    TextView tv_edu;
    @BindView(R.id.tv_fbresume_salary)
    TextView tv_salary;
    @BindView(R.id.tv_fbresume_jobtime)
    TextView tv_experience;
    @BindView(R.id.tv_fbresume_jobsign)
    TextView tv_jobSign;
    @BindView(R.id.tv_fbresume_skill)
    TextView tv_skill;

    /**
     * Shows the video's first frame, set in initVideoPreView; tapping it opens
     * VideoPreViewActivity with the same path.
     */
    @BindView(R.id.iv_fbresume_preview)
    ImageViewRoundOval iv_preview;

    @BindView(R.id.ll_parents)
    LinearLayout ll_parents;

    /**
     * Each row's click opens a picker or selection screen; the matching TextView's text is what
     * onClick reads and validates on release.
     */
    @BindView(R.id.rl_fbresume_edu)
    RelativeLayout rl_edu;
    @BindView(R.id.rl_fbresume_skill)
    RelativeLayout rl_skill;
    @BindView(R.id.rl_fbresume_jobsign)
    RelativeLayout rl_jobSign;
    @BindView(R.id.rl_fbresume_jobtime)
    RelativeLayout rl_experience;
    @BindView(R.id.rl_fbresume_salary)
    RelativeLayout rl_salary;
    @BindView(R.id.rl_fbresume_city)
    RelativeLayout rl_city;

    /**
     * Made visible when the upload starts; onUploadProgress feeds it values from 0 to 100.
     */
    @BindView(R.id.video_progress)
    RoundProgressBar progressBarWidthNumber;


    /**
     * Set in onUploadVideoSuccess from SysConfig.DOMAIN and the uploaded key, then sent as
     * "videoUrl".
     */
    private String videoUrl;
    /**
     * videoUrl with a "?vframe/jpg/offset/0" query appended, sent as "videoPage".
     */
    private String previewUrl;
    /**
     * Created in initUpLoad with this activity as both progress and result listener, so the upload
     * callbacks land in this class.
     */
    private PLShortVideoUploader mVideoUploadManager;
    /**
     * True from the release click until the upload succeeds or fails, or the token request errors;
     * while true, a release click only shows a wait toast.
     */
    private boolean mIsUpload;
    /**
     * Built once on first use by onSalaryPicker and reused for later pickers.
     */
    private List<String> salaryList;
    /**
     * Picked text is put into the request unchanged as "experience".
     */
    private String[] experienceList = new String[]{"0-1年", "1-3年", "3-5年", "5-10年", "10年以上"};
    /**
     * Picked text is sent unchanged as "education", only when the education row is visible.
     */
    private String[] eduList = new String[]{"初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士"};
    /**
     * Only when this holds entries does the job row show the local picker; positionIds is read at
     * the same index.
     */
    private String[] positionNames = null;
    private String[] positionIds = null;
    /**
     * From the intent extra "videoFilePath"; used for the preview frame, the duration and the
     * upload.
     */
    private String videoPath;
    private byte[] videoPreView;
    /**
     * Built on each valid release click; uploadResumeTask adds the video fields to it after the
     * upload succeeds.
     */
    private HashMap<String, String> params;
    /**
     * Set by the job picker or by the selection screen's result, comma-joined when several are
     * returned; the skill row refuses to open while it is empty.
     */
    private String jobTypeId;//职位标签id
    /**
     * Comma-joined tag ids from SelectSkillActivity's result, sent as "tachTag".
     */
    private String tagId;//技能标签id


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

    @Override
    protected void initLogic() {
        tv_title.setText("发布职位");

        // The education row is only shown for non-hunter users; its visibility later decides
        // whether education is checked and sent.
        if (!CommonUtils.isHunter()) {
            rl_edu.setVisibility(View.VISIBLE);
        }

        iv_preview.setType(1);
        videoPath = getIntent().getStringExtra("videoFilePath");

        initUpLoad();
        initVideoPreView();

    }

    /**
     * Uses default PLUploadSetting; the uploader reports progress and results back to this
     * activity.
     */
    private void initUpLoad() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);

    }

    /**
     * Does nothing when no path was passed. Otherwise it shows a frame, stores the frame bytes
     * from VideoManageUtils, and stores the utility's duration divided by 1000 in videoDuration
     * for the "videoTime" field.
     */
    private void initVideoPreView() {

        if (!TextUtils.isEmpty(videoPath)) {
            //获取预览图
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Asks for the sync frame closest to time 1 (microseconds in MediaMetadataRetriever),
            // in effect the opening frame.
            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            iv_preview.setImageBitmap(bitmap);
            //获取预览图的byte
            videoPreView = VideoManageUtils.getVideoFrameByByte(videoPath, 0);
            //获取视频时长
            videoDuration = VideoManageUtils.getVideoDuration(videoPath) / 1000;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_release_company;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_fbresume_release:

            	//防止重复点击
            	if (AvoidDoubleClickUtil.isDoubleClick()) {
					return;
				}
            	String city = tv_city.getText().toString().trim();
                String salary = tv_salary.getText().toString().trim();
                String jobSign = tv_jobSign.getText().toString().trim();
                String skill = tv_skill.getText().toString().trim();
                String experience = tv_experience.getText().toString().trim();

                // Checks run in order: education (when shown), city, salary, job, skill,
                // experience. The first empty one shows its toast and returns before anything is
                // sent.
                if (rl_edu.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(tv_edu.getText().toString())) {
                        UiUtils.showToast("请选择学历要求");
                        return;
                    }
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
                // Blocks a second release while a token request or upload started by an earlier
                // click is still running.
                if(mIsUpload){
                    UiUtils.showToast("正在上传视频，请稍候");
                    return;
            	}
                // The city picker writes "city-county" or just the city. "深圳市-南山区" gives city 深圳市,
                // area 南山区; text without "-" sends the same value as both.
                String area = city;
                if (city.contains("-")) {
                    String[] cityArea = city.split("-");
                    city = cityArea[0];
                    area = cityArea[1];
                }

                // The salary picker writes "min-maxk". "10-20k" splits to "10" and "20k", and the
                // text before "k" leaves "20" as the upper bound.
                String[] salaryBounds = salary.split("-");
                String except_money_down = salaryBounds[0];
                String except_money_up = salaryBounds[1].substring(0, salaryBounds[1].indexOf("k"));

                // The ticket and current role identify the caller; positionType and tachTag carry
                // ids, not the shown names.
                params = new HashMap<>();
                params.put("ticket", CommonUtils.getTicket());
                params.put("type", SysConfig.CURRENTROLE + "");
                params.put("city",city);
                params.put("area",area);
                params.put("exceptMoneyUp",except_money_up);
                params.put("exceptMoneyDown",except_money_down);
                params.put("positionType",jobTypeId);
                params.put("tachTag",tagId);
                params.put("experience",experience);
                // Sent only where the education row is shown and checked.
                if (rl_edu.getVisibility() == View.VISIBLE) {
                    params.put("education",tv_edu.getText().toString());
                }
                // Busy from this click on, so a tap before the token arrives starts no second upload.
                mIsUpload = true;

                // Type 0 makes the token callback start the video upload; the release itself waits
                // for the upload success callback.
                upLoadVideoTask(0);

                break;

            case R.id.iv_fbresume_preview:
                //跳转到视频预览页面
                Intent previewIntent = new Intent(context, VideoPreViewActivity.class);
                // The preview screen gets the same local path used for upload.
                previewIntent.putExtra("videoPath", videoPath);
                startActivity(previewIntent);

                break;
            case R.id.rl_fbresume_city:
                setCityPicker();
                break;
            case R.id.rl_fbresume_salary:
                onSalaryPicker();
                break;
            case R.id.rl_fbresume_jobsign:
                // When positionNames holds entries, the local picker is shown. The selection
                // activity is started in either case.
                if(positionNames != null && positionNames.length > 0){
                    onJobPicker();
                }
                // Asks for one position; the result is handled by the resultCode 33 branch of
                // onActivityResult, which sets jobTypeId and the row text.
                Intent professionIntent = new Intent(context, SelectProfessionActivity.class);
                professionIntent.putExtra("count", 1);//选择职位个数
                startActivityForResult(professionIntent, SELECT_JOBTYPE1);
                break;
            case R.id.rl_fbresume_jobtime:
                onExperiencePicker();
                break;
            case R.id.rl_fbresume_edu:
                onEduPicker();
                break;
            case R.id.rl_fbresume_skill:
                // Skill choices depend on the chosen job, so the job id is passed to
                // SelectSkillActivity.
                if (TextUtils.isEmpty(jobTypeId)) {
                    UiUtils.showToast("请先选择期望职位");
                    return;
                }
                Intent skillIntent = new Intent(context, SelectSkillActivity.class);
                skillIntent.putExtra("jobTypeId", jobTypeId);
                startActivityForResult(skillIntent, JobIntensionActivity.SELECTSKILL);

                break;

        }
    }


    /**
     * Fetches an upload token for the current ticket and role. With type 1 a progress dialog is
     * shown on subscribe; with type 0 the token is used to start the video upload.
     */
    private void upLoadVideoTask(int type) {
        RetrofitClient.getInstance(context).getUploadToken(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (type == 1) {
                    startProgressDialog();
                }
            }

            @Override
            public void onNext(UploadTokenBean uploadTokenBean) {
                Log.i("TAG", "token received");
                // Only type 0 uploads; any other type just logs the token.
                if (type == 0) {
                    long currentTimeMillis = System.currentTimeMillis();

                    // The key is "<id>_video_<millis>", using the user id, or the company id when
                    // the user id is empty, so repeated uploads get distinct keys.
                    String key = SysConfig.USERID + "_video_" + currentTimeMillis;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        key = SysConfig.COMPANYID + "_video_" + currentTimeMillis;
                    }
                    // getObject1 is passed as the upload token; results arrive in
                    // onUploadProgress, onUploadVideoSuccess or onUploadVideoFailed.
                    mVideoUploadManager.startUpload(videoPath, key, uploadTokenBean.getObject1());

                    // mIsUpload, set at the click, stays true until onUploadVideoSuccess or
                    // onUploadVideoFailed, and the release button refuses to start another upload
                    // until then.
                    progressBarWidthNumber.setVisibility(View.VISIBLE);
                    mIsUpload = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request clears mIsUpload so the user can press release again.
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
     * 发布职位信息到后台
     */
    private void uploadResumeTask() {

        // Relies on params from the release click; the three video fields are only known after the
        // upload succeeds.
        params.put("videoUrl", videoUrl);
        params.put("videoPage", previewUrl);
        params.put("videoTime", videoDuration + "");

        // The progress dialog is stopped both on error and on completion.
        RetrofitClient.getInstance(context).releaseVideo(params, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity data) {
                // A false result shows nothing; the screen stays open with its fields.
                if (data.isResult()) {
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
                stopProgressDialog();
            }
        });

    }

    /**
     * Shows the success dialog, which cannot be dismissed by tapping outside, so the user leaves
     * through its button.
     */
    private void showReleaseSuccessDialog() {
        View dialogView = View.inflate(getApplicationContext(), R.layout.dialog_releasesuccess, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(dialogView, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);
        Button bt_dialog_release_ok = dialogView.findViewById(R.id.bt_dialog_release_ok);
        bt_dialog_release_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity, closes the dialog, then finishes this screen so back does
                // not return to the posting form.
                startActivity(new Intent(context, MainActivity.class));
                dialog.dissmiss();
                finish();
            }
        });
    }

    /**
     * Shows province, city and county wheels, initially positioned on the three names passed to
     * execute.
     */
    private void setCityPicker() {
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
                // With no county, only the city name is shown, which makes the release step use it
                // for both city and area.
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
     * Builds the 0k–250k list off the main thread once, then shows a two-wheel picker on the main
     * thread and writes "min-max" into the salary row.
     */
    @SuppressLint("CheckResult")
    private void onSalaryPicker() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                if (salaryList == null) {
                    salaryList = new ArrayList<>();
                    // 0 to 250 inclusive gives 251 entries, "0k" through "250k".
                    for (int i = 0; i <= 250; i++) {
                        salaryList.add(i + "k");
                    }
                }
                e.onNext(salaryList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> stringList) throws Exception {
                        SalaryPicker picker = new SalaryPicker(ReleaseCompanyActivity.this, stringList);
                        picker.setTitleText("选择期望薪资");
                        picker.setTitleTextSize(16);
                        picker.setCanLoop(false);
                        picker.setWheelModeEnable(true);
                        picker.setTopPadding(15);
                        // Starts the wheels on the values "0" and "1".
                        picker.setSelectedItem("0", "1");
                        picker.setWeightEnable(true);
                        picker.setWheelModeEnable(true);
                        //设置分割线颜色;
                        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
                        //设置确认字体颜色;
                        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
                        //设置字体大小;
                        picker.setTextSize(16);
                        //设置选中字体颜色
                        picker.setSelectedTextColor(Color.parseColor("#141414"));
                        //设置未选中字体颜色
                        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
                        picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
                            @Override
                            public void onItemPicked(Object firstItem, Object secondItem, Object thirdItem) {
                                // Only the lower value loses its "k": picking "10k" and "20k"
                                // shows "10-20k", the form the release step splits.
                                String minSalary = firstItem.toString().replace("k", "");
                                String maxSalary = secondItem.toString();
                                tv_salary.setText(minSalary + "-" + maxSalary);
                            }
                        });
                        picker.show();
                    }
                });

    }

    /**
     * Single-wheel picker over positionNames; the picked name goes to the job row and, when ids
     * exist, its id to jobTypeId.
     */
    private void onJobPicker() {
        SinglePicker<String> picker = new SinglePicker<String>(this, positionNames);
        picker.setCanLoop(false);
        picker.setLineVisible(false);
        //设置分割线颜色;
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        //设置确认字体颜色;
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        //设置字体大小;
        picker.setTextSize(16);
        picker.setTitleText("选择职位标签");
        picker.setWheelModeEnable(true);
        //设置选中字体颜色
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        //设置未选中字体颜色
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
                    // positionIds is read at the index of the picked entry, so it must line up
                    // index for index with positionNames.
                    jobTypeId = positionIds[index];
                }
            }
        });
        picker.show();
    }

    /**
     * Single-wheel picker over eduList starting at the first entry; the picked text fills the
     * education row.
     */
    private void onEduPicker() {
        SinglePicker<String> picker = new SinglePicker<String>(this, eduList);
        picker.setCanLoop(false);
        picker.setLineVisible(false);
        //设置分割线颜色;
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        //设置确认字体颜色;
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        //设置字体大小;
        picker.setTextSize(16);
        picker.setTitleText("学历");
        picker.setTitleTextSize(16);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(true);
        //设置选中字体颜色
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        //设置未选中字体颜色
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
     * Same as the education picker but over experienceList, filling the experience row.
     */
    private void onExperiencePicker() {
        SinglePicker<String> picker = new SinglePicker<String>(this, experienceList);
        picker.setCanLoop(false);
        picker.setLineVisible(false);
        //设置分割线颜色;
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        //设置确认字体颜色;
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        //设置字体大小;
        picker.setTextSize(16);
        picker.setTitleText("工作年限");
        picker.setTitleTextSize(16);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(true);
        //设置选中字体颜色
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        //设置未选中字体颜色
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
     * Request code used when opening SelectProfessionActivity.
     */
    private static final int SELECT_JOBTYPE1 = 41;


    /**
     * The uploader reports a fraction; 0.537 becomes 53.
     */
    @Override
    public void onUploadProgress(String fileName, double percent) {
        progressBarWidthNumber.setProgress((int) (percent * 100));
    }

    /**
     * Set in initVideoPreView and sent as "videoTime"; stays 0 when no path was passed.
     */
    private long videoDuration;

    /**
     * Builds the public URL from the uploaded key, then on the UI thread shows a toast, sets the
     * preview URL, clears mIsUpload and posts the release.
     */
    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        try {
            videoUrl = "http://" + SysConfig.DOMAIN + "/" + jsonObject.getString("key");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showToast("视频上传成功");
                    previewUrl = videoUrl + "?vframe/jpg/offset/0";
                    mIsUpload = false;
                    // mIsUpload is cleared first, so after this point the release button would
                    // start a new upload.
                    uploadResumeTask();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toast and flag reset run on the UI thread; params is kept, so the next release click
     * rebuilds it anyway.
     */
    @Override
    public void onUploadVideoFailed(int statusCode, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast("上传失败");
                mIsUpload = false;
            }
        });
    }


    /**
     * These lifecycle overrides only call the base class.
     */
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
     * Skill results are matched by request code; job results are matched by result code 33
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == JobIntensionActivity.SELECTSKILL) {
            if (data != null) {
                List<Item> list = (List<Item>) data.getSerializableExtra("datas");
                String tags = "";
                // Names and ids are joined with commas and no trailing comma: items (Java, 3) and
                // (SQL, 7) give "Java,SQL" and "3,7". tagId is reset even when the list is null.
                tagId = "";
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            tags += list.get(i).getTagName();
                            tagId += list.get(i).getTagId();
                        } else {
                            tags += list.get(i).getTagName() + ",";
                            tagId += list.get(i).getTagId() + ",";
                        }
                    }
                    tv_skill.setText(tags);
                }
            }
        } else if (resultCode == 33) {
            // jobTypeId is reset here, then rebuilt the same comma-joined way from position ids.
            if (data != null) {
                List<Item> list = (List<Item>) data.getSerializableExtra("datas");
                String jobs = "";
                jobTypeId = "";
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            jobs += list.get(i).getPositionName();
                            jobTypeId += list.get(i).getPositionId();
                        } else {
                            jobs += list.get(i).getPositionName() + ",";
                            jobTypeId += list.get(i).getPositionId() + ",";
                        }
                    }
                    tv_jobSign.setText(jobs);
                }
            }
        }
        // Called after both branches so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
