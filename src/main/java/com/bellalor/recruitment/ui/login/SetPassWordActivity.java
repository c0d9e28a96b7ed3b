/*
 * Last step of the phone flows: the user enters a password twice, and after local checks
 * setPswTask sends the phone, the password and a userType to the server. The response handling
 * branches on the page type received from the previous page. Registration stores any returned chat
 * credentials, logs in with them through MyApplication.hx_login, saves the phone and opens
 * LoginActivity. The two password types show the server's message and close. Type 3 opens
 * MainActivity.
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

import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.LoginModuleConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.RegistBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 设置账号密码界面
 */
public class SetPassWordActivity extends BaseActivity implements View.OnClickListener {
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
     * 用户输入的密码
     */
    @BindView(R.id.et_setpsw_psw)
    EditText et_psw;
    /**
     * 用户再次输入的确认密码
     */
    @BindView(R.id.et_setpsw_pswconfirm)
    EditText et_pswConfirm;
    /**
     * 下一步按钮
     */
    @BindView(R.id.bt_setpsw_next)
    Button bt_next;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 页面类型：0 注册，1 忘记密码，2 修改密码，3 绑定手机号
     */
    private int type;

    @Override
    public int initView() {
        return R.layout.activity_setpassword;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        Intent intent = getIntent();
        // A missing "type" extra means registration; 3 has no named constant here and gives the
        // bind-phone-number title.
        type = intent.getIntExtra("type", LoginModuleConstant.TYPE_REGIST);
        if (type == LoginModuleConstant.TYPE_REGIST) {
            tv_title.setText("手机快速注册");
        } else if (type == LoginModuleConstant.TYPE_FORGOTPSW) {
            tv_title.setText("忘记密码");
        } else if (type == LoginModuleConstant.TYPE_FINDPSW) {
            tv_title.setText("修改密码");
        } else if (type == 3) {
            tv_title.setText("绑定手机号");
        }
        phone = intent.getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setpsw_next:   //下一步
                 /*判断账号密码是否符合要求*/
                String psw = et_psw.getText().toString().trim();
                String pswConfirm = et_pswConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    UiUtils.showToast("密码不能为空");
                    return;
                } else if (TextUtils.isEmpty(pswConfirm)) {
                    UiUtils.showToast("密码不能为空");
                    return;
                } else if (!psw.equals(pswConfirm)) {
                    UiUtils.showToast("密码输入不一致,请重新输入");
                    return;
                }
                setPswTask(psw);
                break;
            case R.id.iv_public_back:   //返回按钮
                finish();
                break;
        }
    }

    /*设置密码网络请求的方法*/
    private void setPswTask(String psw) {
        String userType = "2";
        if(CommonUtils.isHunter()){
            userType = "1";
        }
        // The dialog opened on subscribe is stopped in onComplete or onError, whichever RxJava
        // delivers.
        RetrofitClient.getInstance(context.getApplicationContext()).setPsw(phone, psw, userType,new Observer<RegistBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(RegistBean registBean) {
                // On a false result the message is shown and nothing else happens, so the user can
                // correct the input and try again.
                if (!registBean.isResult()) {
                    UiUtils.showToast(registBean.getMessage());
                    return;
                }
                if (type == LoginModuleConstant.TYPE_REGIST) {
                    UiUtils.showToast("注册成功");
                    SharedPreferences.Editor editor = sp.edit();
                    // When object1 is null, no chat credentials are stored and hx_login is
                    // skipped, but the flow still continues to the login page.
                    if (registBean.getObject1() != null) {
                        editor.putString("hx_user", registBean.getObject1().getUsername());
                        editor.putString("hx_wpd", registBean.getObject1().getPassword());
                        editor.commit();
                        MyApplication.hx_login(registBean.getObject1().getUsername(), registBean.getObject1().getPassword());
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The phone is saved under "phone" by a separate commit, even when object1 was
                    // null.
                    sp.edit().putString("phone", phone).commit();
                    startActivity(intent);
                    finish();
                } else if (type == LoginModuleConstant.TYPE_FORGOTPSW || type == LoginModuleConstant.TYPE_FINDPSW) {
                    UiUtils.showToast(registBean.getMessage());
                    finish();
                } else if (type == 3) {
                    startActivity(new Intent(SetPassWordActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or server failure only shows a generic message; the inputs stay so the
                // user can submit again.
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
