/*
 * Collects a feedback text and chosen pictures, uploads at most the first three pictures, then
 * submits everything. Pressing commit checks the text, opens the progress dialog and starts
 * feedBackTask, which uploads the pictures one at a time. Each upload first fetches a token, then
 * hands the file to the Qiniu UploadManager. The matching completion handler stores the resulting
 * URL in icon1, icon2 or icon3, then starts the next picture or uploadTask. uploadTask posts the
 * text, the role and the stored URLs, and a successful reply returns to MainActivity.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.PicSelector.FullyGridLayoutManager;
import com.bellalor.recruitment.widget.PicSelector.GridImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;

    @BindView(R.id.tv_public_title)
    TextView tv_title;

    @BindView(R.id.et_feedback_content)
    EditText et_input;
    @BindView(R.id.tv_feedback_wordcount)
    TextView tv_indicator;


    @BindView(R.id.tv_feedback_piccount)
    TextView tv_selectPicCount;
    @BindView(R.id.recycler_feedback)
    RecyclerView recyclerView;

    @BindView(R.id.bt_feedback_commit)
    Button bt_commit;

    /**
     * The picture limit given to the grid adapter; the counter text uses the same 3 as a fixed
     * number.
     */
    private int maxSelectNum = 3;
    private GridImageAdapter adapter;
    /**
     * Pictures picked so far, in pick order; the upload chain reads entries 0, 1 and 2 by index.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int currentTask;
    private int size;
    private String text;
    /**
     * URLs of the uploaded pictures, set by the completion handlers and sent by uploadTask only
     * when non-empty.
     */
    private String icon1,icon2,icon3;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(int position,int total) {
                // After a deletion, the counter shows the total reported by the adapter rather
                // than selectList.size().
                tv_selectPicCount.setText("上传图片(" + total + "/3)");
            }

            @Override
            public void onItemClick(int position, View v) {

            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("意见反馈");
        initPicSelector();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Counts the characters of the whole text after every edit; for example, "hello"
                // shows 5/200.
                tv_indicator.setText(content.length() + "/200");
            }
        });
    }

    @Override
    public int initView() {
        return R.layout.activity_feedback;
    }

    private void initPicSelector() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Each trip to the gallery returns exactly one image (minimum and maximum are both 1),
            // uncompressed, so several pictures need several picks. Results come back through
            // onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(FeedBackActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .compress(false)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .rotateEnabled(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_feedback_commit:
                // Blank or whitespace-only text stops here with a toast, before any dialog opens
                // or any network call is made.
                text = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    UiUtils.showToast("请输入反馈内容");
                    return;
                }
                // The dialog is stopped in uploadTask's onComplete or onError, or when a picture fails.
                startProgressDialog();
                feedBackTask();
                break;
                 default:
                    break;
        }
    }
    private void feedBackTask() {
        // With no pictures, the feedback is posted directly; otherwise the chain starts at picture
        // 0 with upCompletionHandler1.
        if (selectList.size() > 0) {
            size = selectList.size();
            uploadImageTask(selectList.get(0).getPath(), upCompletionHandler1);
        } else {
            uploadTask();
        }
    }
    private void uploadImageTask(final String image, final UpCompletionHandler upCompletionHandler) {
        // A fresh token is requested for every picture. On success, the file goes to the
        // UploadManager under a key made of the user id, "_fb_" and the current milliseconds, e.g.
        // u1_fb_123456; when USERID is empty, the company id is used instead. A refused token or a
        // network error ends the chain with a toast and closes the dialog.
        RetrofitClient.getInstance(context).getUploadToken(CommonUtils.getTicket(),"1", new Observer<UploadTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadTokenBean entity) {
                if (entity.isResult()) {
                    String currentTime = System.currentTimeMillis() + "";
                    String key = SysConfig.USERID + "_fb_" + currentTime;
                    if (TextUtils.isEmpty(SysConfig.USERID)) {
                        key = SysConfig.COMPANYID + "_fb_" + currentTime;
                    }
                    // The upload result arrives in the supplied handler, which decides whether
                    // another picture or uploadTask comes next.
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(image, key, entity.getObject1(), upCompletionHandler, null);
                } else {
                    UiUtils.showToast(entity.getMessage());
                    stopProgressDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            // Nothing is closed here, because the chain continues in the upload completion
            // handler.
            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Handles picture 0: it stores the URL in icon1, then uploads picture 1 if there is one, or
     * else posts the feedback. Example with two pictures: handler1 stores icon1 and starts picture
     * 1 with handler2, which stores icon2 and, since the list has no third entry, calls
     * uploadTask.
     */
    UpCompletionHandler upCompletionHandler1 = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                icon1 = CommonUtils.getQiNiuUrl(key);
                if (selectList.size() > 1) {
                    uploadImageTask(selectList.get(1).getPath(), upCompletionHandler2);
                } else {
                    uploadTask();
                }

            } else {
                // A failed upload stops the chain, so no feedback is posted, and the dialog is
                // closed.
                UiUtils.showToast("图片上传失败，请重新上传");
                stopProgressDialog();
            }
        }
    };
    UpCompletionHandler upCompletionHandler2 = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                icon2 = CommonUtils.getQiNiuUrl(key);
                if (selectList.size() > 2) {
                    uploadImageTask(selectList.get(2).getPath(), upCompletionHandler3);
                }else {
                    uploadTask();
                }

            } else {
                UiUtils.showToast("图片上传失败，请重新上传");
                stopProgressDialog();
            }
        }
    };

    /**
     * Last link of the chain: pictures beyond index 2 are never uploaded.
     */
    UpCompletionHandler upCompletionHandler3 = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                icon3 = CommonUtils.getQiNiuUrl(key);
                uploadTask();
            } else {
                UiUtils.showToast("图片上传失败，请重新上传");
                stopProgressDialog();
            }
        }
    };
    private void uploadTask() {
        // Every request carries the ticket, the role as a string and the trimmed text; img1 to
        // img3 are added only for pictures that were uploaded.
        Map<String,String> param = new HashMap<>();
        param.put("ticket",CommonUtils.getTicket());
        param.put("type",SysConfig.CURRENTROLE+"");
        param.put("text",text);
        if (!TextUtils.isEmpty(icon1)) {
            param.put("img1",icon1);
        }
        if (!TextUtils.isEmpty(icon2)) {
            param.put("img2",icon2);
        }
        if (!TextUtils.isEmpty(icon3)) {
            param.put("img3",icon3);
        }
        RetrofitClient.getInstance(context).feedBack(param, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity entity) {
                // Only a positive result shows the thank-you toast, opens MainActivity and
                // finishes the activity; a negative result just closes the dialog through
                // onComplete.
                if (entity.isResult()) {
                    UiUtils.showToast("意见反馈提交成功，感谢您的支持");
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves selectList untouched. Picked images are appended rather than
        // replacing earlier picks, and the counter shows the new total; for example, two earlier
        // picks plus one give 上传图片(3/3).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(images);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    tv_selectPicCount.setText("上传图片(" + selectList.size() + "/3)");
                    break;
            }
        }
    }

}
