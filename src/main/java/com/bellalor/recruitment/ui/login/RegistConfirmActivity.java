/*
 * Second step of registration and password recovery: the user requests an SMS code for the phone
 * number passed in, then submits it. sendMsnTask asks the server to send the code. On success it
 * starts a 60-second countdown on the get-code button and keeps a session id from the response in
 * JSESSIONID. registTask sends that session id together with the phone and the typed code, so the
 * get-code request has to succeed before next carries the id. A successful check moves the three
 * known page types on to SetPassWordActivity. Any other type stores the returned ticket and
 * credentials and opens MainActivity.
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
import com.bellalor.recruitment.constant.LoginModuleConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.BindPhoneBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.TimeCountUtil;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 注册的验证界面
 */
public class RegistConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    /**
     * 中间的标题
     */
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    /**
     * 提示框
     */
    @BindView(R.id.tv_registconfirm_notice)
    TextView tv_notice;
    /**
     * 验证码
     */
    @BindView(R.id.et_registconfirm_code)
    EditText et_code;
    /**
     * 获取验证码的按钮
     */
    @BindView(R.id.bt_registconfirm_getcode)
    Button bt_getCode;
    /**
     * 下一步
     */
    @BindView(R.id.bt_registconfirm_next)
    Button bt_next;
    /**
     * jssessionId
     */
    private String JSESSIONID;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 页面类型：0 注册，1 忘记密码，2 修改密码
     */
    private int type;

    private TimeCountUtil timeCountUtil;

    @Override
    public int initView() {
        return R.layout.activity_registconfirm;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_getCode.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        Intent intent = getIntent();
        // A missing "type" extra means registration; the value is kept because both network calls
        // and the success branch depend on it.
        type = intent.getIntExtra("type", LoginModuleConstant.TYPE_REGIST);

        if(type == LoginModuleConstant.TYPE_REGIST){
            tv_title.setText("手机快速注册");
        }else if(type == LoginModuleConstant.TYPE_FORGOTPSW){
            tv_title.setText("忘记密码");
        }else if(type == LoginModuleConstant.TYPE_FINDPSW){
            tv_title.setText("修改密码");
        }

        phone = intent.getStringExtra("phone");
        // The notice shows the number the code is sent to, which is the same value later passed to
        // both requests.
        tv_notice.setText("请输入" + phone + "收到的验证码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_registconfirm_getcode: // 获取验证码
                /*避免重复点击*/
                if (AvoidDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // Uses the phone received from the previous page; this screen has no field for
                // changing it.
                sendMsnTask(phone);
                break;
            case R.id.bt_registconfirm_next:    //下一步
                /*避免重复点击*/
                if (AvoidDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                /*文本框验证不为空*/
                String code = et_code.getText().toString().trim();
                // Only emptiness is checked locally; whether the code is correct is left to the
                // server in registTask.
                if (TextUtils.isEmpty(code)) {
                    UiUtils.showToast("请输入验证码");
                    return;
                }
                /*注册请求*/
                registTask(phone, code);
                break;
        }
    }

    /*注册*/
    private void registTask(String phone,String msmCode) {
        // userType is "2" unless CommonUtils.isHunter() returns true, then "1"; sendMsnTask and
        // SetPassWordActivity pick it by the same rule.
        String userType = "2";
        if(CommonUtils.isHunter()){
            userType = "1";
        }

        RetrofitClient.getInstance(context.getApplicationContext()).regist(JSESSIONID, phone, msmCode, userType, "", new Observer<BindPhoneBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opened on subscribe is closed by onComplete or onError; RxJava
                // delivers at most one of the two, so each one stops it.
                startProgressDialog();
            }

            @Override
            public void onNext(BindPhoneBean bindPhoneBean) {
                // A false result shows the server's message and leaves the user on this page to
                // retry.
                if (bindPhoneBean.isResult()) {
                    // All three known page types go on to set a password, taking the phone and
                    // type with them, and this page is finished so back skips it.
                    if(type == LoginModuleConstant.TYPE_REGIST || type == LoginModuleConstant.TYPE_FORGOTPSW || type == LoginModuleConstant.TYPE_FINDPSW){
                        Intent intent = new Intent(context,SetPassWordActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("type",type);
                        startActivity(intent);
                        finish();
                    }else{
                        //登录成功
                        SharedPreferences.Editor editor = sp.edit();
                        String nickName = bindPhoneBean.getObject3().getUserName();
                        String psw = bindPhoneBean.getObject3().getPassword();
                        editor.putString("ticket", bindPhoneBean.getObject3().getTicket());
                        editor.putString("username", nickName);
                        editor.putString("psw", psw);
                        editor.putInt("type", type);
                        editor.commit();
                        startActivity(new Intent(context, MainActivity.class));
                    }
                } else {
                    UiUtils.showToast(bindPhoneBean.getMessage());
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

    /*发送验证码*/
    private void sendMsnTask(String phone) {
        String userType = "2";
        if(CommonUtils.isHunter()){
            userType = "1";
        }
        String checkNameType = "1";
        // checkNameType is "2" for the forgot-password and find-password types, and "1" for
        // registration or any other type.
        if(type == LoginModuleConstant.TYPE_FINDPSW || type == LoginModuleConstant.TYPE_FORGOTPSW){
            checkNameType = "2";
        }
        RetrofitClient.getInstance(context.getApplicationContext()).sendMsm(phone,userType, checkNameType, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity resultEntity) {
                if (resultEntity.isResult()) {
                    //发送成功后获取验证码按钮点击无效并且改变显示文字
                    timeCountUtil = new TimeCountUtil(60000L, 1000L, bt_getCode);
                    timeCountUtil.start();//启动计时器
                    // Stores the response's second object as text; registTask later sends this
                    // value as the session id.
                    JSESSIONID = resultEntity.getObject2().toString();
                }
                // The server's message is shown on success and on failure alike.
                UiUtils.showToast(resultEntity.getMessage());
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
