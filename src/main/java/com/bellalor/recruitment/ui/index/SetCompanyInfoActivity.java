/*
 * Runs the company certification form: on start it fetches the saved company record to fill the
 * fields and image URLs, and then the user edits each field through its own screen, popup or
 * picker. Name, contact and phone come back from SetNameActivity, and the area comes from an
 * address picker. The avatar is shot or picked, cropped to a square and uploaded to Qiniu as soon
 * as the crop returns. License and application images are only chosen locally at first. On commit
 * the fields are checked, the pending license and then application files are uploaded one after
 * another, and the completion handler uses the shared currentType to move the chain on until the
 * form itself is posted with the collected URLs.
 */
package com.bellalor.recruitment.ui.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.AddressPickTask;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.CompanyBean;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.event.UpdateEntranceEvent;
import com.bellalor.recruitment.interfaces.PermissionListener;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GetImagePath;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.PopupWindowUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.EaseUI.model.EaseCompat;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.bellalor.recruitment.widget.Popw_UploadTx;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetCompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.ri_companyinfo_header)
    ImageViewRoundOval ri_header;
    @BindView(R.id.rl_companyinfo_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_companyinfo_area)
    RelativeLayout rl_area;
    @BindView(R.id.et_companyinfo_address)
    EditText et_address;
    @BindView(R.id.rl_companyinfo_license)
    RelativeLayout rl_license;
    @BindView(R.id.iv_companyinfo_license)
    ImageView iv_license;
    @BindView(R.id.rl_companyinfo_requisition)
    RelativeLayout rl_requisition;
    @BindView(R.id.iv_companyinfo_requisition)
    ImageView iv_requisition;
    @BindView(R.id.rl_companyinfo_address)
    RelativeLayout rl_address;
    @BindView(R.id.rl_companyinfo_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.rl_companyinfo_contacts)
    RelativeLayout rl_contacts;
    @BindView(R.id.bt_companyinfo_commit)
    Button bt_commit;
    @BindView(R.id.tv_companyinfo_companyname)
    TextView tv_name;
    @BindView(R.id.tv_companyinfo_area)
    TextView tv_area;
    @BindView(R.id.tv_companyinfo_contacts)
    TextView tv_contacts;
    @BindView(R.id.tv_companyinfo_phone)
    TextView tv_phone;
    @BindView(R.id.rl_companyinfo_headericon)
    RelativeLayout rl_header;
    @BindView(R.id.main)
    LinearLayout parent;
    @BindView(R.id.tv_companyinfo_upload1)
    TextView tv_upload1;
    @BindView(R.id.tv_companyinfo_upload2)
    TextView tv_upload2;
    @BindView(R.id.tv_companyinfo_simple1)
    TextView tv_simple1;
    @BindView(R.id.tv_companyinfo_simple2)
    TextView tv_simple2;
    private Popw_UploadTx menuWindow;
    //选择图片的类型 0是营业执照，1是申请书
    private int selectType;
    /**
     * Built fresh on each commit with the text fields; uploadInfoTask adds the three image URLs
     * later, so it must not run before the commit branch has filled this map.
     */
    private HashMap<String, String> params;
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 1; // 拍照
    /**
     * Holds the last cropped avatar, decoded from the crop output and then written to a JPEG file
     * for upload.
     */
    private Bitmap bitmap;
    /**
     * Must match the FileProvider authority used to build content URIs for the camera file and
     * gallery files on Android 7.0 and later.
     */
    private String authorities;
    /**
     * Rebuilt with the same fixed name both when the camera starts and when it returns, so both
     * steps point at one file on external storage.
     */
    private File cameraFile;
    /**
     * Set only on the pre-7.0 camera path, and deleted once a crop result has been decoded.
     */
    private File tempFile;
    /**
     * 调用照相机返回图片文件类型路径
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final String FACE_FILE_PREFIX = "face";
    //预览pop
    private Animation scaleAnimation;
    private View popView;
    private PopupWindow pw;
    private ImageView iv_delete;
    private ImageView iv_pic;
    /**
     * Local paths of newly chosen images; a non-empty value means that image still has to be
     * uploaded on commit.
     */
    private String licenseFilePath;
    private String requistionFilePath;
    //头像url
    private String iconUrl;
    //执照url
    private String licenseUrl;
    //申请书url
    private String requisitionUrl;
    /**
     * 此次上传图片的类型
     * 0 头像  1 执照   2 申请书
     */
    private int currentType;

    /**
     * Routes every clickable row, the back icon, the sample links and the commit button to the
     * single onClick switch below.
     */
    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        rl_header.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_license.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_requisition.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_simple1.setOnClickListener(this);
        tv_simple2.setOnClickListener(this);
        rl_contacts.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("企业认证");
        ri_header.setType(0);
        et_address.setCursorVisible(false);
        // Must equal the authority declared for the app's FileProvider, or getUriForFile throws on
        // the 7.0+ paths.
        authorities = "com.bellalor.recruitment.provider";
        // Shows the placeholder avatar first; a loaded company icon replaces it if the fetch
        // succeeds.
        loadImageSimpleTarget();
        // The preview popup is built once here, and showPw relies on it already existing.
        initPop();
        getCompanyInfoTask();
    }

    /**
     * Loads the saved company record so that a commit made without choosing new images resends the
     * URLs stored on the server.
     */
    private void getCompanyInfoTask() {
        RetrofitClient.getInstance(context).companyInfo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<CompanyBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(CompanyBean companyBean) {
                // Fields are only filled when the response reports success and carries a record;
                // otherwise the form stays empty and the URLs stay null.
                if (companyBean.isResult()) {
                    CompanyBean.Object1Bean object1 = companyBean.getObject1();
                    if (object1 == null) {
                        return;
                    }
                    tv_name.setText(object1.getName());
                    tv_contacts.setText(object1.getLinkMan());
                    tv_phone.setText(object1.getLinkPhone());
                    tv_area.setText(object1.getAddress());
                    et_address.setText(object1.getLocation());
                    // Both image views are made visible even if the record holds no image URL for
                    // them.
                    iv_license.setVisibility(View.VISIBLE);
                    iv_requisition.setVisibility(View.VISIBLE);
                    GlideHelper.displayImage(object1.getIcon(), ri_header);
                    GlideHelper.displayImage(object1.getImg1(), iv_license);
                    GlideHelper.displayImage(object1.getImg2(), iv_requisition);
                    // These URLs are what the form submits unless a new upload replaces them.
                    iconUrl = object1.getIcon();
                    licenseUrl = object1.getImg1();
                    requisitionUrl = object1.getImg2();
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
        return R.layout.activity_setcompanyinfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.rl_companyinfo_headericon:
                //头像
                menuWindow = new Popw_UploadTx(this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.rl_companyinfo_name: {
                //公司名称
                Intent intent = new Intent(context, SetNameActivity.class);
                intent.putExtra("type", SetNameActivity.COMPANYNAME);
                // The request code is the same constant as the type extra, but the result is
                // matched on resultCode in onActivityResult.
                startActivityForResult(intent, SetNameActivity.COMPANYNAME);
                break;
            }
            case R.id.rl_companyinfo_area:
                //企业所在地区
                setCityPicker();
                break;
            case R.id.rl_companyinfo_license:
                //营业执照

                selectPicFromLocal(0);
                break;
            case R.id.rl_companyinfo_phone: {
                //联系电话
                Intent intent = new Intent(context, SetNameActivity.class);
                intent.putExtra("type", SetNameActivity.PHONE);
                startActivityForResult(intent, SetNameActivity.PHONE);
                break;
            }
            case R.id.rl_companyinfo_requisition:
                //申请书
                selectPicFromLocal(1);
                break;
            case R.id.bt_companyinfo_commit:
                //提交
                if (TextUtils.isEmpty(iconUrl)) {
                    UiUtils.showToast("请上传头像");
                    return;
                }
                // Values are trimmed, so text made only of spaces counts as empty and stops the
                // commit with a toast.
                String name = tv_name.getText().toString().trim();
                String address = tv_area.getText().toString().trim();
                String location = et_address.getText().toString().trim();
                String linkName = tv_contacts.getText().toString().trim();
                String linkPhone = tv_phone.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UiUtils.showToast("请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    UiUtils.showToast("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(location)) {
                    UiUtils.showToast("请输入详细地址");
                    return;
                }
                if (TextUtils.isEmpty(linkName)) {
                    UiUtils.showToast("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(linkPhone)) {
                    UiUtils.showToast("请输入联系电话");
                    return;
                }
                params = new HashMap<>();
                params.put("ticket", CommonUtils.getTicket());
                params.put("address", address);
                params.put("location", location);
                params.put("linkMan", linkName);
                params.put("linkPhone", linkPhone);
                params.put("companyName", name);
                // Starts the image chain; the form is posted only at the end of that chain.
                uploadTask();
                break;
            case R.id.tv_companyinfo_simple1:
                showPw(0);
                break;
            case R.id.tv_companyinfo_simple2:
                showPw(1);
                break;
            case R.id.rl_companyinfo_contacts: {
                //联系人名称
                Intent intent = new Intent(context, SetNameActivity.class);
                intent.putExtra("type", SetNameActivity.REALNAME);
                startActivityForResult(intent, SetNameActivity.REALNAME);
                break;
            }
        }
    }

    /**
     * Picks the first step of the chain: the license if one is pending, else the application, else
     * the form directly. For example, with both paths set the chain runs license (type 1), then
     * application (type 2), then the form.
     */
    private void uploadTask() {
        if (!TextUtils.isEmpty(licenseFilePath)) {
            upLoadImageTask(licenseFilePath, 1);
        } else if (!TextUtils.isEmpty(requistionFilePath)) {
            upLoadImageTask(requistionFilePath, 2);
        } else {
            uploadInfoTask();
        }
    }

    /**
     * 上传所有信息表单
     */
    private void uploadInfoTask() {
        // Null URLs are put in as well when the server record had no image and nothing new was
        // uploaded.
        params.put("icon", iconUrl);
        params.put("img1", licenseUrl);
        params.put("img2", requisitionUrl);
        RetrofitClient.getInstance(CommonUtils.getContext()).setCompanyInfo(params, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                if (apiEntity.isResult()) {
                    UiUtils.showToast("企业信息录入成功，请耐心等待审核");
                    // On success it opens MainActivity and posts UpdateEntranceEvent; this
                    // activity does not finish itself.
                    startActivity(new Intent(context, MainActivity.class));
                    EventBus.getDefault().post(new UpdateEntranceEvent());
                } else {
                    UiUtils.showToast("企业信息录入失败，请重新提交");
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
     * 营业执照和申请书的开窗口事件
     *
     * @param type
     */
    private void selectPicFromLocal(int type) {
        // Remembered so that the single picker result can be routed to the license or the
        // application view.
        selectType = type;
        // Opens the picker for exactly one image in single mode, so the result list holds at most
        // one entry.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isZoomAnim(true)
                .compress(false)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The choice popup is dismissed before the camera or gallery starts, whichever item
            // was tapped.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //拍照
                    try {
                        // If starting the camera throws, API levels from M on request the
                        // permission and retry. On earlier levels the failure is dropped.
                        camera();
                    } catch (Exception e) {
                        //判断框架是否在6.0以上
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SetCompanyInfoActivity.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    camera();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissionList) {
                                    UiUtils.showToast("为了提供更好用户体验,请允许相关权限");
                                }
                            });
                        }
                    }

                    break;
                case R.id.btn_pick_photo:
                    //相册
                    try {
                        // Same pattern as the camera item, with the storage read permission.
                        gallery();
                    } catch (Exception e) {
                        //判断框架是否在6.0以上
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            SetCompanyInfoActivity.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    gallery();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissionList) {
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
     * Inflates the sample-preview layout into a full-screen popup; the delete icon inside it is
     * the way to close it.
     */
    private void initPop() {
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scaleanim);
        popView =
                View.inflate(
                        getApplicationContext(),
                        R.layout.pop_templet,
                        null);

        pw = PopupWindowUtils.creatPopupWindow(
                popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        iv_pic = popView.findViewById(R.id.iv_pop_pic);
        iv_delete = popView.findViewById(R.id.iv_pop_delete);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePop();
            }
        });
    }

    /**
     * Type 0 shows the sample license picture, and any other value shows the sample application
     * picture.
     */
    private void showPw(int type) {
        //显示PopupWindow
        if (type == 0) {
            iv_pic.setBackgroundResource(R.mipmap.pic_yyzz);
        } else {
            iv_pic.setBackgroundResource(R.mipmap.pic_sqs);
        }
        pw.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The scale animation is replayed on each show because the popup view is reused.
        popView.startAnimation(scaleAnimation);

    }

    private void closePop() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * 从图库获取图片
     */
    public void gallery() {
        // Results come back under PHOTO_REQUEST_GALLERY and are then sent to crop, so they feed
        // the avatar and not the license or application.
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 如果限制上传到服务器的图片类型时可以直接写如：image/jpeg 、 image/png等的类型
        intent.setType("image/*");

        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 调用相机拍照
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            // From 7.0 on, the file goes out as a FileProvider content URI; before that a plain
            // file URI is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果版本大于7.0
                cameraFile = new File(Environment
                        .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                Uri uri = FileProvider.getUriForFile(this, authorities, cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), PHOTO_FILE_NAME)));

            }

        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Crops into a fixed temp.jpg on external storage, locked to a square of at most 200 by 200
     * pixels and saved as JPEG at quality 100.
     */
    private void crop(Uri uri) {
        Uri cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, cropUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 得到图片的全路径
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = data.getData();
                    // On 7.0+ the picked URI is turned into a file path and then into a
                    // FileProvider URI before cropping.
                    File myFile = new File(GetImagePath.getPath(this,
                            uri));
                    Uri uriForFile = FileProvider.getUriForFile(this, authorities, myFile);
                    crop(uriForFile);
                } else {
                    crop(data.getData());
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (resultCode != RESULT_CANCELED) {
                if (hasSdcard()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraFile = new File(Environment
                                .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        Uri uriForFile = FileProvider.getUriForFile(context, authorities, cameraFile);
                        crop(uriForFile);
                    } else {
                        tempFile = new File(
                                Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    UiUtils.showToast("未找到存储卡，无法存储照片！");
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            try {
                // Cropping is only processed while the network check passes; otherwise the cropped
                // image is neither shown nor uploaded.
                if (CommonUtils.checkNetworkState()) {
                    Uri resultUri = UCrop.getOutput(data);
                    bitmap = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), resultUri);
                    ri_header.setImageBitmap(bitmap);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                    // Each crop writes a new uniquely named face*.jpg in the public DCIM folder,
                    // and that file is what gets uploaded.
                    File file = File.createTempFile(FACE_FILE_PREFIX, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Type 0 makes the completion handler store the avatar URL; the avatar upload
                    // never posts the form.
                    currentType = 0;
                    upLoadImageTask(file.getAbsolutePath(), currentType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A failed crop resets the header to the placeholder image.
            loadImageSimpleTarget();
        } else if (resultCode == SetNameActivity.REALNAME) {
            //联系人名称
            if (data != null) {
                String content = data.getStringExtra("name");
                tv_contacts.setText(content);
            }
        } else if (resultCode == SetNameActivity.COMPANYNAME) {
            //公司名称
            if (data != null) {
                String content = data.getStringExtra("name");
                tv_name.setText(content);
            }
        } else if (resultCode == SetNameActivity.PHONE) {
            //联系电话
            if (data != null) {
                String content = data.getStringExtra("name");
                tv_phone.setText(content);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {

            try {
                // An empty or missing selection returns early, so super.onActivityResult is
                // skipped in that case.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                String path = selectList.get(0).getPath();
                File imgFile = new File(path);
                Uri uri = EaseCompat.getUriForFile(CommonUtils.getContext(), imgFile);
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Apart from the header avatar, only the local preview and path change here; the
                // upload happens on commit.
                if (selectType == 0) {
                    tv_upload1.setVisibility(View.GONE);
                    iv_license.setVisibility(View.VISIBLE);
                    iv_license.setImageBitmap(bm);
                    licenseFilePath = path;
                } else {
                    tv_upload2.setVisibility(View.GONE);
                    iv_requisition.setVisibility(View.VISIBLE);
                    iv_requisition.setImageBitmap(bm);
                    requistionFilePath = path;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each upload first asks the server for a Qiniu token and then puts the file under a
     * time-based key; currentType is set before the async call so the shared handler knows which
     * URL to fill.
     */
    private void upLoadImageTask(String filePath, int type) {
        currentType = type;
        //调用服务器接口获取token
        RetrofitClient.getInstance(CommonUtils.getContext()).getUploadToken(CommonUtils.getTicket(), "2", new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadTokenBean uploadTokenBean) {
                // When the token response is not a result, no file upload starts and this step of
                // the chain ends.
                if (uploadTokenBean.isResult()) {
                    String token = uploadTokenBean.getObject1();
                    Constant.ICON = iconUrl;
                    // Writes iconUrl as it stands when the token arrives into Constant.ICON and
                    // the "icon" preference, before this upload's own result is known.
                    sp.edit().putString("icon", iconUrl).apply();
                    long time = System.currentTimeMillis();
                    UploadManager uploadManager = new UploadManager();
                    // The key joins an id, a tag and the milliseconds; with USERID "42" and time
                    // 5000 it is "42_company_5000". An empty USERID switches to COMPANYID and the
                    // other tag.
                    String key = SysConfig.USERID + "_company_" + time;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        key = SysConfig.COMPANYID + "_copmanyText_" + time;
                    }
                    uploadManager.put(filePath, key, token, upCompletionHandler, null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Shared by all uploads; currentType picks the URL to fill and the next step: 0 ends after the
     * avatar, 1 goes on to the application or the form, and 2 posts the form.
     */
    UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
                //图片已上传成功
                if (currentType == 0) {
                    //头像
                    UiUtils.showToast("头像上传成功");
                    // The stored URL is derived from the upload key, so it is the URL the form
                    // later sends as icon.
                    iconUrl = CommonUtils.getQiNiuUrl(key);
                } else if (currentType == 1) {
                    UiUtils.showToast("营业执照上传成功");
                    licenseUrl = CommonUtils.getQiNiuUrl(key);
                    //上传申请书，没有选择新申请书时直接提交表单
                    if (TextUtils.isEmpty(requistionFilePath)) {
                        uploadInfoTask();
                    } else {
                        upLoadImageTask(requistionFilePath, 2);
                    }
                } else if (currentType == 2) {
                    UiUtils.showToast("申请书上传成功");
                    requisitionUrl = CommonUtils.getQiNiuUrl(key);
                    //开始真正提交表单
                    uploadInfoTask();
                }
            } else {
                //图片上传失败
                UiUtils.showToast("图片上传失败，请重新上传");
            }
        }
    };


    /**
     * Used at start and after a crop error to put back the default avatar image.
     */
    private void loadImageSimpleTarget() {
        GlideHelper.displayImage(R.mipmap.ic_head_portrait, ri_header);
    }

    /**
     * A storage card that is mounted read-only does not count as usable here.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 设置城市选择器
     */
    private void setCityPicker() {
        AddressPickTask task = new AddressPickTask(this);
        // Province and county columns are both kept visible in the picker.
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                UiUtils.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // The province is left out of the text; with city 深圳市 and county 南山区 the area
                // reads 深圳市-南山区, and with no county just 深圳市.
                if (county == null) {
                    tv_area.setText(city.getAreaName());
                } else {
                    tv_area.setText(city.getAreaName() + "-" + county.getAreaName());
                }
            }
        });
        // The province, city and county names are passed to the task as its arguments when it
        // runs.
        task.execute("广东省", "深圳市", "南山区");
    }

}
