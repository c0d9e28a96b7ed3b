/*
 * Collects a report's reason and detail text and submits them to the server, either against a
 * video or against a person. The reason and ids arrive as Intent extras. onClick checks the two
 * fields and passes them to reportTask, which picks the route. A video report is one request. A
 * person report first looks up the other party by hxId, choosing a user or a company lookup from
 * the current role, and then calls doReport. A successful response opens a dialog whose button
 * returns to MainActivity.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.UserInfoBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ReportReasonActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.et_reportreason_reason)
    EditText et_reason;
    @BindView(R.id.et_reportreason_reasondetail)
    EditText et_inputReason;
    @BindView(R.id.bt_reportreason_ok)
    Button bt_ok;

    /**
     * The reason chosen on the previous screen. It is shown as the hint and used when the reason
     * field is left empty.
     */
    private String reason;
    private String videoId;
    private boolean isReportVideo;
    private String hxId;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("举报原因");
        reason = getIntent().getStringExtra("reason");
        videoId = getIntent().getStringExtra("videoId");
        isReportVideo = getIntent().getBooleanExtra("isReportVideo", false);
        hxId = getIntent().getStringExtra("hxId");
        // The passed reason goes in as a hint, not as text, so the field reads as empty until the
        // user types.
        et_reason.setHint(reason);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_reportreason_ok:
                // This local shadows the field of the same name; the field is still reached as
                // this.reason.
                String reason = et_reason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    // Example: an empty field with an extra of "其他" makes reason "其他". Only when
                    // both the field and the extra are empty does the check below stop the submit.
                    reason = this.reason;
                }
                String reasonDetail = et_inputReason.getText().toString().trim();
                // The detail is checked before the reason, so when both are empty only the detail
                // prompt is shown.
                if (TextUtils.isEmpty(reasonDetail)) {
                    UiUtils.showToast("请填写具体举报原因");
                    return;
                }
                if (TextUtils.isEmpty(reason)) {
                    UiUtils.showToast("请填写举报原因");
                    return;
                }
                reportTask(reason, reasonDetail);
                break;
        }
    }

    /**
     * 举报的提交操作
     */
    private void reportTask(String reason, String reasonDetail) {
        if (isReportVideo) {//举报视频
            // The role is appended to an empty string so it is sent as text. The progress dialog
            // opens on subscribe and closes on complete or on error.
            RetrofitClient.getInstance(CommonUtils.getContext()).report(CommonUtils.getTicket(), reason, reasonDetail, SysConfig.CURRENTROLE + "", videoId, new Observer<ApiEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    startProgressDialog();
                }

                @Override
                public void onNext(ApiEntity value) {
                    // Only a true result opens the success dialog; otherwise only the progress
                    // dialog closes.
                    if (value.isResult()) {
                        reportSuccessDialog();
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
        } else {//举报人
            // When the current role equals TYPE_LOGIN_USER, the other party is looked up as a
            // company; otherwise it is looked up as a user.
            if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {//当前是求职者
                getCompanyInfo(reason, reasonDetail);
            } else {//当前是招聘者,获取求职者userId
                getUserInfo(reason, reasonDetail);
            }
        }
    }

    private void reportSuccessDialog() {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_reportsuccess, null);
        AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        // Touching outside does not dismiss the dialog. Its button starts MainActivity, finishes
        // this screen and then dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_report_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MainActivity.class));
                finish();
                dialog.dissmiss();
            }
        });

    }

    /**
     * 招聘着获取求职者的信息
     */
    private void getUserInfo(String reason, String reasonDetail) {
        // substring(1) drops the first character of hxId before the lookup, so "a123" becomes
        // "123". hxId must be non-null and non-empty here. Type "1" asks for the user record.
        RetrofitClient.getInstance(CommonUtils.getContext()).getUserInfoByPhone(hxId.substring(1), "1", new Observer<UserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfoBean value) {
                String userId = "";
                // If object1 is null or carries no id, userId stays empty and the lookup ends in a
                // toast instead of a report.
                if (value.getObject1() != null && !TextUtils.isEmpty(value.getObject1().getUserId())) {
                    userId = value.getObject1().getUserId();
                }
                if (!TextUtils.isEmpty(userId)) {
                    doReport(reason, reasonDetail, "1", userId);
                } else {
                    UiUtils.showToast("获取应聘者信息数据失败");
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
     * 求职者获取招聘者的信息
     */
    private void getCompanyInfo(String reason, String reasonDetail) {
        // Same lookup as getUserInfo, but with type "2", and it reads the company id from object2
        // instead of the user id from object1.
        RetrofitClient.getInstance(CommonUtils.getContext()).getUserInfoByPhone(hxId.substring(1), "2", new Observer<UserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfoBean value) {
                String companyId = "";
                if (value.getObject2() != null && !TextUtils.isEmpty(value.getObject2().getCompanyId())) {
                    companyId = value.getObject2().getCompanyId();
                }
                if (!TextUtils.isEmpty(companyId)) {
                    doReport(reason, reasonDetail, "2", companyId);
                } else {
                    UiUtils.showToast("获取企业数据失败");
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

    private void doReport(String reason, String reasonDetail, String fromType, String id) {
        // Submits the person report with the id found by the lookup. Progress and success handling
        // match the video report in reportTask.
        RetrofitClient.getInstance(CommonUtils.getContext()).reportPerson(CommonUtils.getTicket(), reason, reasonDetail, SysConfig.CURRENTROLE + "", id, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity value) {
                if (value.isResult()) {
                    reportSuccessDialog();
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
        return R.layout.activity_reportreason;
    }
}
