/*
 * Collects a job seeker's profile on one screen: header image, name, ID number, school, education,
 * major, study and job dates, last company and position type. It then hands that profile to
 * JobIntensionActivity. Text rows are filled either in place by wheel pickers or by child
 * activities started for result, and onActivityResult routes each reply back into its TextView.
 * The header image goes from camera or gallery through uCrop into a JPEG in DCIM, then to Qiniu
 * after an upload token is fetched; only a successful upload sets icon. The next button requires
 * icon and every row to be non-empty, then bundles them with the ticket and user id.
 */
package com.bellalor.recruitment.ui.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.SerializableHashMap;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.interfaces.PermissionListener;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GetImagePath;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.bellalor.recruitment.widget.Popw_UploadTx;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initEvent can register the activity itself on the back arrow,
 * every row and the next button; onClick then dispatches on the view id.
 */
public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.ri_userinfo_header)
    ImageViewRoundOval ri_header;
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
    @BindView(R.id.bt_userinfo_next)
    Button bt_next;

    /**
     * Comma-joined position ids from the SELECTSKILL result, sent as positionId; it is set in the
     * same step that fills tv_jobType, and stays null until such a result arrives.
     */
    private String jobTypeId;

    /*
        调用相机拍照请求码
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * request code for picking a picture from the gallery.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Request code for SelectProfessionActivity; unlike the name and search rows, its reply is
     * matched on requestCode, not resultCode.
     */
    public static final int SELECTSKILL = 0x21;

    private File tempFile;  // 拍照文件
    private Bitmap bitmap;

    /**
     * Remote URL of the uploaded header, built by CommonUtils.getQiNiuUrl from the upload key; the
     * next button refuses to continue while it is empty.
     */
    private String icon;
    /**
     * Fixed name in the external storage root; camera() and onActivityResult rebuild the same
     * path, so each capture overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final String FACE_FILE_PREFIX = "face"; //file prefix.
    private File cameraFile;
    /**
     * FileProvider authority set in initLogic; FileProvider.getUriForFile throws
     * IllegalArgumentException unless it matches a provider declared for the app.
     */
    private String authorities; // for take photos or to get a photo from the album.

    /**
     * Wheel options for onEduPicker; the chosen label text, not its index, is shown in tv_edu and
     * sent as education.
     */
    private String[] eduList = {"初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士"};
    /**
     * Created anew on each header tap in onClick; itemsOnClick dismisses it first, before starting
     * the camera or gallery.
     */
    private Popw_UploadTx menuWindow;
    /**
     * Handles the two buttons of the header popup; any exception from starting the camera or
     * gallery is taken as a missing permission.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();  //销毁弹出框
            switch (v.getId()) {
                case R.id.btn_take_photo: //拍照上传
                    try {
                        // If starting the camera throws, the camera permission is requested (only
                        // from API 23 on) and the capture is retried once it is granted.
                        camera();
                    } catch (Exception e) {
                        // Below API 23 the exception is swallowed, so the tap has no visible
                        // effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    camera();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermission) {
                                    UiUtils.showToast("为了提供更好用户体验,请允许相关权限");
                                }
                            });
                        }
                    }
                    break;
                case R.id.btn_pick_photo: //从相册获取
                    try {
                        gallery();
                    } catch (Exception e) {
                        // Same retry scheme as the camera branch, asking for read access to
                        // external storage before opening the gallery again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    gallery();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermission) {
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

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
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
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("填写资料");
        authorities = "com.bellalor.recruitment.provider";
        ri_header.setType(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.rl_userinfo_headericon:
                menuWindow = new Popw_UploadTx(SetUserInfoActivity.this, itemsOnClick);
                // The popup is anchored at the bottom centre of the view with id main, so the
                // layout from initView must contain that id.
                menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_userinfo_name:
                Intent nameIntent = new Intent(context, SetNameActivity.class);
                nameIntent.putExtra("type", SetNameActivity.REALNAME);
                // The same constant is used as the "type" extra and as the request code.
                // onActivityResult matches this reply on resultCode, so SetNameActivity must
                // return that constant as its result code with the text in the "name" extra.
                startActivityForResult(nameIntent, SetNameActivity.REALNAME);
                break;
            case R.id.rl_userinfo_ID:
                Intent idIntent = new Intent(context, SetNameActivity.class);
                idIntent.putExtra("type", SetNameActivity.ID);
                startActivityForResult(idIntent, SetNameActivity.ID);

                break;
            case R.id.rl_userinfo_school:
                Intent schoolIntent = new Intent(context, SearchActivity.class);
                schoolIntent.putExtra("type", SearchActivity.SELECTSCHOOL);
                // As with SetNameActivity, the reply is matched on resultCode, so SearchActivity
                // must answer with SELECTSCHOOL or SELECTPROFESSION as its result code.
                startActivityForResult(schoolIntent, SearchActivity.SELECTSCHOOL);
                break;
            case R.id.rl_userinfo_edu:
                onEduPicker();
                break;
            case R.id.rl_userinfo_profession:
                Intent professionIntent = new Intent(context, SearchActivity.class);
                professionIntent.putExtra("type", SearchActivity.SELECTPROFESSION);
                startActivityForResult(professionIntent, SearchActivity.SELECTPROFESSION);
                break;
            case R.id.rl_userinfo_edustarttime:
                // All four date rows open the same year-month picker; each differs only in the
                // TextView that receives the result.
                onTimePicker(0, tv_eduStartTime);
                break;
            case R.id.rl_userinfo_eduendtime:
                onTimePicker(1, tv_eduEndTime);
                break;
            case R.id.rl_userinfo_companyname:
                Intent companyNameIntent = new Intent(context, SetNameActivity.class);
                companyNameIntent.putExtra("type", SetNameActivity.COMPANYNAME);
                startActivityForResult(companyNameIntent, SetNameActivity.COMPANYNAME);
                break;
            case R.id.rl_userinfo_jobstarttime:
                onTimePicker(2, tv_jobStartTime);
                break;
            case R.id.rl_userinfo_jobendtime:
                onTimePicker(3, tv_jobEndTime);
                break;
            case R.id.rl_userinfo_jobtype:
                Intent jobTypeIntent = new Intent(context, SelectProfessionActivity.class);
                // Passes a count of 1 to the selector; the result handler still joins however many
                // items come back.
                jobTypeIntent.putExtra("count", 1);
                startActivityForResult(jobTypeIntent, SELECTSKILL);
                break;
            case R.id.bt_userinfo_next:
                // Values are trimmed, so a row holding only spaces counts as empty.
                String name = tv_name.getText().toString().trim();
                String ID = tv_ID.getText().toString().trim();
                String school = tv_school.getText().toString().trim();
                String edu = tv_edu.getText().toString().trim();
                String profession = tv_profession.getText().toString().trim();
                String eduStartTime = tv_eduStartTime.getText().toString().trim();
                String eduEndTime = tv_eduEndTime.getText().toString().trim();
                String companyName = tv_companyName.getText().toString().trim();
                String jobStartTime = tv_jobStartTime.getText().toString().trim();
                String jobEndTime = tv_jobEndTime.getText().toString().trim();
                String jobType = tv_jobType.getText().toString().trim();

                // Checks run in screen order and stop at the first missing value, so the user sees
                // one toast at a time.
                if (TextUtils.isEmpty(icon)) {
                    UiUtils.showToast("请先上传头像");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    UiUtils.showToast("请填写姓名");
                    return;
                }

                if (TextUtils.isEmpty(ID)) {
                    UiUtils.showToast("请填写身份证号码");
                    return;
                }

                if (TextUtils.isEmpty(school)) {
                    UiUtils.showToast("请填写学校");
                    return;
                }

                if (TextUtils.isEmpty(edu)) {
                    UiUtils.showToast("请选择学历");
                    return;
                }

                if (TextUtils.isEmpty(profession)) {
                    UiUtils.showToast("请填写专业");
                    return;
                }

                if (TextUtils.isEmpty(eduStartTime)) {
                    UiUtils.showToast("请选择学历开始时间");
                    return;
                }

                if (TextUtils.isEmpty(eduEndTime)) {
                    UiUtils.showToast("请选择学历结束时间");
                    return;
                }

                if (TextUtils.isEmpty(companyName)) {
                    UiUtils.showToast("请填写公司名字");
                    return;
                }

                if (TextUtils.isEmpty(jobStartTime)) {
                    UiUtils.showToast("请选择工作开始时间");
                    return;
                }

                if (TextUtils.isEmpty(jobEndTime)) {
                    UiUtils.showToast("请选择工作结束时间");
                    return;
                }

                if (TextUtils.isEmpty(jobType)) {
                    UiUtils.showToast("请选择职位类型");
                    return;
                }

                // Dates are sent as the "year-month" text written by onTimePicker, and education
                // as the picked label.
                HashMap<String, String> infoForm = new HashMap<>();
                infoForm.put("ticket", CommonUtils.getTicket());
                infoForm.put("userId", SysConfig.USERID);
                infoForm.put("icon", icon);
                infoForm.put("realName", name);
                infoForm.put("IDCard", ID);
                infoForm.put("school", school);
                infoForm.put("education", edu);
                infoForm.put("profession", profession);
                infoForm.put("schoolStartTime", eduStartTime);
                infoForm.put("schoolEndTime", eduEndTime);
                infoForm.put("lastCompany", companyName);
                infoForm.put("lastCompanyStart", jobStartTime);
                infoForm.put("lastCompanyEnd", jobEndTime);
                // Sends the ids gathered in jobTypeId, not the names shown in tv_jobType.
                infoForm.put("positionId", jobTypeId);

                // The map is wrapped in SerializableHashMap so it can be put into the Bundle as a
                // Serializable under "params".
                SerializableHashMap myMap = new SerializableHashMap();
                myMap.setMap(infoForm);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", myMap);
                Intent intent = new Intent(context, JobIntensionActivity.class);
                intent.putExtras(bundle);
                // This screen is not finished, so it stays on the back stack behind
                // JobIntensionActivity.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a year-month wheel limited to 1970 through 2100. On confirm, the target TextView gets
     * the year and month joined by a hyphen as the picker supplies them; for example, year "2016"
     * and month "09" give "2016-09".
     */
    private void onTimePicker(final int timeType, final TextView view) {
        DatePicker picker = new DatePicker(SetUserInfoActivity.this, 1); // 1: year-month mode
        picker.setCanLoop(false);
        picker.setLabel("", "", ""); //单位
        picker.setTitleText("选择时间");
        picker.setTitleTextSize(16);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1970, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        // The wheel always opens at 2018-08, whatever the row already shows.
        picker.setSelectedItem(2018, 8);
        picker.setWeightEnable(true);
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                view.setText(year + "-" + month);
            }
        });
        picker.show();
    }

    private void onEduPicker() {
        // Single wheel over eduList, reset to the first entry on every open.
        SinglePicker picker = new SinglePicker(this, eduList);
        picker.setCanLoop(false);//禁用循环,默认true
        picker.setLineVisible(false); //设置中间线不可见
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));  //上下分割线的颜色
        picker.setSubmitTextColor(Color.parseColor("#D70D18")); //确定按钮文字颜色

        picker.setTextSize(16);
        picker.setTitleText("学历");
        picker.setTitleTextSize(16);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(true);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
        // Scrolling alone writes nothing; only the confirmed pick in onItemPicked updates tv_edu.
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
     * open gallery
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image comes back as data.getData() under PHOTO_REQUEST_GALLERY.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * open camera
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                Uri contentUri = FileProvider.getUriForFile(this, authorities, cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
            }
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Starts uCrop on the given image with a fixed output of temp.jpg in the external root, a 1:1
     * frame, and at most 200x200 pixels. The crop result returns to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private void crop(Uri uri) {
        final Uri cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        // Hides uCrop's bottom controls, so the user adjusts the square frame directly.
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, cropUri)//需要裁剪的图片 和 裁剪出来的图片
                .withAspectRatio(1, 1)//设置裁剪框的比例 为 1:1
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(SetUserInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tried top to bottom and the first match wins: photo and crop replies by
        // request code, name and search replies by result code, and the position selector by
        // request code last.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                Uri fileURI = null;
                // On API 24+ the picked Uri is resolved to a file path by GetImagePath and
                // rewrapped as this app's FileProvider Uri before cropping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String path = GetImagePath.getPath(SetUserInfoActivity.this, data.getData());
                    File myGalleryFile = new File(path);
                    fileURI = FileProvider.getUriForFile(SetUserInfoActivity.this, authorities, myGalleryFile);
                } else {
                    fileURI = data.getData();
                }
                crop(fileURI);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode != RESULT_CANCELED) {
            // 从相机返回的数据
            if (hasSdcard()) {
                // Rebuilds the same path camera() gave the camera app, so crop reads the photo
                // just taken.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    Uri contentUri = FileProvider.getUriForFile(context, authorities, cameraFile);
                    crop(contentUri);
                } else {
                    // tempFile is only set on this pre-N path, which is what lets the crop branch
                    // delete the camera file afterwards.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(tempFile));
                }
            } else {
                UiUtils.showToast("未找到存储卡，无法存储照片！");
            }

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                // With no network the cropped image is neither shown nor uploaded, and no message
                // appears.
                if (CommonUtils.checkNetworkState()) {
                    final Uri resultUri = UCrop.getOutput(data);
                    // Decodes the cropped output through the content resolver; a null data or
                    // output Uri ends in the catch toast.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    ri_header.setImageBitmap(bitmap);
                    // Only the pre-N camera file is removed; on API 24+ tempFile stays null and
                    // the photo file remains.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete(); // temp file for Camera.
                    }

                    // save the new bitmap to album
                    File faceDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // createTempFile puts generated characters between "face" and ".jpg", so each
                    // crop leaves a new file in the public DCIM folder.
                    File faceFile = File.createTempFile(FACE_FILE_PREFIX, ".jpg", faceDir);//生成的图片文件
                    FileOutputStream fos = new FileOutputStream(faceFile);
                    // Re-encodes the decoded bitmap at JPEG quality 100; this file, not the uCrop
                    // output, is what gets uploaded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Any failure from decoding through upload setup ends in the catch below,
                    // which tells the user and leaves icon unchanged.
                    uploadFace(faceFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showToast("图片上传失败，请重新上传");
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error the header falls back to the default portrait through GlideHelper.
            loadImageSimpleTarget();
        } else if (resultCode == SetNameActivity.REALNAME) {
            // The name, ID, company, school and profession replies all carry their text in the
            // "name" extra.
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_name.setText(name);
            }
        } else if (resultCode == SetNameActivity.ID) {
            if (data != null) {
                String ID = data.getStringExtra("name");
                tv_ID.setText(ID);
            }
        } else if (resultCode == SetNameActivity.COMPANYNAME) {
            if (data != null) {
                String newName = data.getStringExtra("name");
                tv_companyName.setText(newName);
            }
        } else if (resultCode == SearchActivity.SELECTSCHOOL) {
            if (data != null) {
                String school = data.getStringExtra("name");
                tv_school.setText(school);
            }
        } else if (resultCode == SearchActivity.SELECTPROFESSION) {
            if (data != null) {
                String profession = data.getStringExtra("name");
                tv_profession.setText(profession);
            }
        } else if (requestCode == SELECTSKILL) {
            if (data != null) {
                List<Item> positions = (List<Item>) data.getSerializableExtra("datas");
                String positionNames = "";
                // Joins names and ids with commas and no trailing comma: items (A, 3) and (B, 7)
                // give "A,B" in tv_jobType and "3,7" in jobTypeId.
                jobTypeId = "";
                if (positions != null) {
                    for (int i = 0; i < positions.size(); i++) {
                        if (i == positions.size() - 1) {
                            positionNames = positionNames + positions.get(i).getPositionName();
                            jobTypeId = jobTypeId + positions.get(i).getPositionId();
                        } else {
                            positionNames = positionNames + positions.get(i).getPositionName() + ",";
                            jobTypeId = jobTypeId + positions.get(i).getPositionId() + ",";
                        }
                    }
                    tv_jobType.setText(positionNames);
                }
            }
        }
        // The result is still passed to the superclass after local handling, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadFace(final File file) {
        // The token request for type "1" must succeed before the file is sent; an error is toasted
        // and a false result is silently ignored.
        RetrofitClient.getInstance(context).getUploadToken(CommonUtils.getTicket(), "1", new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadTokenBean bean) {
                // Only a token response with a true result starts the upload.
                if (bean.isResult()) {
                    long timeMillis = System.currentTimeMillis();
                    // The key is user id, "_icon_" and the current millis; for example, user "42"
                    // at millis 1000 gives "42_icon_1000". When USERID is empty, COMPANYID takes
                    // its place.
                    String coverKey = SysConfig.USERID + "_icon_" + timeMillis;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        coverKey = SysConfig.COMPANYID + "_icon_" + timeMillis;
                    }
                    UploadManager uploadManager = new UploadManager();
                    // getObject1 supplies the upload token; the file is sent under coverKey, and
                    // the outcome goes to upCompletionHandler.
                    uploadManager.put(file, coverKey, bean.getObject1(), upCompletionHandler, null);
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
     * Runs when the Qiniu upload finishes. Only an OK response sets icon, from the key, and shows
     * the success toast; a failed upload leaves icon unchanged without a message.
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
     * 显示默认头像
     */
    private void loadImageSimpleTarget() {
        // Loads the bundled portrait into the header view in place of a failed crop.
        GlideHelper.displayImage(R.mipmap.ic_head_portrait, ri_header);
    }

    private boolean hasSdcard() {
        // MEDIA_MOUNTED means external storage is present with read and write access; a read-only
        // mount counts as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public int initView() {
        // Layout for this screen; it must hold every id bound above plus the view with id main
        // used to place the popup.
        return R.layout.activity_setuserinfo;
    }
}
