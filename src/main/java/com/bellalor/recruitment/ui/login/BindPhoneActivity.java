/*
 * Binds a phone number to the account named by the "openid" intent extra, in two server steps. The
 * code button checks the number and requests an SMS code, and a successful reply starts a
 * 60-second countdown on that button and keeps the reply's session id in JSESSIONID. The next
 * button checks the number and code, then sends them with that session id, the role and the
 * openid. A successful reply stores the returned ticket and credentials in sp and opens
 * SetPassWordActivity, and both requests show a progress dialog from subscription until they end.
 */
package com.bellalor.recruitment.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.BindPhoneBean;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.TimeCountUtil;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.et_bindphone_phone)
    EditText et_phone;
    @BindView(R.id.et_bindphone_code)
    EditText et_code;
    @BindView(R.id.bt_bindphone_next)
    Button bt_next;
    @BindView(R.id.bt_bindphone_getcode)
    Button bt_getCode;
    private TimeCountUtil timeCountUtil;
    /**
     * Set only by a successful code request and read by registTask, so it is null if next is
     * pressed before any code was sent.
     */
    private String JSESSIONID;
    /**
     * Nothing in this class changes it, so SetPassWordActivity always receives 3 as its type.
     */
    private int type = 3;
    private String openId;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_getCode.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("绑定手机号");
        openId = getIntent().getStringExtra("openid");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_bindphone_getcode:// 获取验证码
                // A click the helper reports as a repeat is dropped before any check or request is
                // made.
                if (AvoidDoubleClickUtil.isDoubleClick())
                    return;
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    UiUtils.showToast("请输入手机号");
                    return;
                }
                sendMsnTask(phone);
                break;

            case R.id.bt_bindphone_next:
                if (AvoidDoubleClickUtil.isDoubleClick())
                    return;
                String phone2 = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone2)) {
                    UiUtils.showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    UiUtils.showToast("请输入验证码");
                    return;
                }
                registTask(phone2, code);
                break;
        }
    }

    // 发送验证码的网络请求
    private void sendMsnTask(String phone) {

        // Hunters send role "1" and everyone else sends "2", the same rule registTask uses.
        String role = CommonUtils.isHunter() ? "1" : "2";

        RetrofitClient.getInstance(context.getApplicationContext())
                .sendMsm(phone, role, "1", new Observer<ApiEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        startProgressDialog();
                    }

                    @Override
                    public void onNext(ApiEntity bean) {
                        // Only a successful reply starts the countdown and keeps the session id,
                        // while the server message is toasted either way.
                        if (bean.isResult()) {
                            //60秒倒计时（每秒倒计时一次）
                            timeCountUtil = new TimeCountUtil(60000, 1000, bt_getCode);
                            timeCountUtil.start();
                            // The session id is kept as text and sent back unchanged by
                            // registTask.
                            JSESSIONID = bean.getObject2().toString();
                        }
                        UiUtils.showToast(bean.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiUtils.showToast("网络或服务器异常");
                        // In RxJava, onError and onComplete exclude each other, so the dialog must
                        // also be closed here or a failed request would leave it showing.
                        stopProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        stopProgressDialog();
                    }
                });
    }

    // 绑定手机号
    private void registTask(final String phone, String code) {

        String role = CommonUtils.isHunter() ? "1" : "2";

        RetrofitClient.getInstance(context.getApplicationContext())
                .regist(JSESSIONID, phone, code, role, openId, new Observer<BindPhoneBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        startProgressDialog();
                    }

                    @Override
                    public void onNext(BindPhoneBean bean) {
                        // When object3 is missing, the stored values are left as they were, but
                        // the next screen is still opened.
                        if (bean.isResult()) {
                            BindPhoneBean.Object3Bean object3 = bean.getObject3();
                            if (object3 != null) {
                                SharedPreferences.Editor edit = sp.edit();
                                String ticket = object3.getTicket();
                                String username = object3.getUserName();
                                String password = object3.getPassword();
                                edit.putString("ticket", ticket);
                                edit.putString("username", username);
                                edit.putString("psw", password);
                                // commit writes to storage before it returns, so the values are
                                // saved before navigation starts.
                                edit.commit();
                            }
                            Intent intent = new Intent(context, SetPassWordActivity.class);
                            // 手机号码和类型传给下一个界面
                            intent.putExtra("phone", phone);
                            intent.putExtra("type", type);
                            // This activity is not finished, so going back from the next screen
                            // returns here.
                            startActivity(intent);
                        } else {
                            UiUtils.showToast(bean.getMessage());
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
        return R.layout.activity_bindphone;
    }
}
