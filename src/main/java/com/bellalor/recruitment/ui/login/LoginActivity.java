/*
 * Signs a user in with phone and password or starts WeChat authorization, and lets them switch
 * between personal and company login. The chosen role lives in type, is copied to the global
 * SysConfig.CURRENTROLE and saved in sp under "type", and that global is what is sent as the role
 * on login. A successful login finishes the app's open activities, stores the ticket, credentials
 * and chat account in sp, signs in to the chat service and opens MainActivity. The screen
 * registers with EventBus in initLogic, unregisters in onDestroy, and closes itself when a
 * "wxLoginSuccess" message arrives.
 */
package com.bellalor.recruitment.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.LoginModuleConstant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.LoginBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_login_off)
    ImageView iv_off;
    @BindView(R.id.tv_login_regist)
    TextView tv_regist;
    @BindView(R.id.tv_login_type)
    TextView tv_loginType;
    @BindView(R.id.tv_login_loginchange)
    TextView tv_changeLogin;
    @BindView(R.id.et_login_phone)
    EditText et_phone;
    @BindView(R.id.et_login_psw)
    EditText et_psw;
    @BindView(R.id.tv_login_forgotpsw)
    TextView tv_forgotPsw;
    @BindView(R.id.bt_login_login)
    Button bt_login;
    @BindView(R.id.iv_login_wechat)
    ImageView iv_weChat;
    @BindView(R.id.ll_login_protocol)
    LinearLayout ll_protocol;

    /**
     * Holds either SysConfig.TYPE_LOGIN_USER or SysConfig.TYPE_LOGIN_COMPANY once initLogic has
     * run.
     */
    private int type;

    @Override
    protected void initEvent() {
        iv_off.setOnClickListener(this);
        iv_weChat.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_changeLogin.setOnClickListener(this);
        tv_forgotPsw.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        // Paired with the unregister in onDestroy, so onMessageEvent receives messages only while
        // this screen exists.
        EventBus.getDefault().register(this);

        //退出环信的同时不推送厂商消息
        EMClient.getInstance().logout(true);

        tv_changeLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Falls back to the personal role when no type has been saved yet.
        type = sp.getInt("type", SysConfig.TYPE_LOGIN_USER);

        // 取回上一次登录过的电话号码
        String phone = sp.getString("phone", "");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }

        // Any stored value other than TYPE_LOGIN_USER takes the else branch and becomes
        // TYPE_LOGIN_COMPANY.
        if (type == SysConfig.TYPE_LOGIN_USER) {
            tv_changeLogin.setText("企业登录");
            tv_loginType.setText("个人登录");
            type = SysConfig.TYPE_LOGIN_USER;
        } else {
            tv_changeLogin.setText("个人登录");
            tv_loginType.setText("企业登录");
            type = SysConfig.TYPE_LOGIN_COMPANY;
        }
        // The global is set from the restored type, so code reading SysConfig.CURRENTROLE sees the
        // same role as this screen.
        SysConfig.CURRENTROLE = type;
    }


    /**
     * 页面中点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_off:// 取消当前界面
                finish();
                break;
            case R.id.tv_login_regist:// 注册
                Intent registIntent = new Intent(context, RegistActivity.class);
                registIntent.putExtra("type", LoginModuleConstant.TYPE_REGIST);
                startActivity(registIntent);
                break;
            case R.id.tv_login_loginchange:// 切换登录身份
                // The role and both labels flip together, and the new role is copied to the global
                // and saved with commit, so initLogic restores it on the next launch.
                if (type == SysConfig.TYPE_LOGIN_USER) {
                    tv_changeLogin.setText("个人登录");
                    tv_loginType.setText("企业登录");
                    type = SysConfig.TYPE_LOGIN_COMPANY;
                } else {
                    tv_changeLogin.setText("企业登录");
                    tv_loginType.setText("个人登录");
                    type = SysConfig.TYPE_LOGIN_USER;
                }

                SysConfig.CURRENTROLE = type;
                sp.edit().putInt("type", type).commit();
                break;

            case R.id.tv_login_forgotpsw:// 忘记密码
                // Forgot password reuses RegistActivity and tells it which mode to use through the
                // "type" extra.
                Intent forgotPswIntent = new Intent(context, RegistActivity.class);
                forgotPswIntent.putExtra("type", LoginModuleConstant.TYPE_FORGOTPSW);
                startActivity(forgotPswIntent);
                break;

            case R.id.bt_login_login:// 登录
                String phone = et_phone.getText().toString().trim();
                String psw = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UiUtils.showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    UiUtils.showToast("请输入密码");
                    return;
                }
                // The role goes out as the decimal text of SysConfig.CURRENTROLE, which initLogic
                // and the toggle keep equal to type.
                loginTask(phone, psw, SysConfig.CURRENTROLE + "");
                break;

            case R.id.iv_login_wechat:// 微信登录
                wxLogin();
                break;
            case R.id.ll_login_protocol: // 跳转用户协议和隐私政策
                startActivity(new Intent(context, LoginAndRegistProtocolActivity.class));
                break;
        }
    }

    // 登录的网络请求
    private void loginTask(String phone, String psw, String role) {

        RetrofitClient.getInstance(context).login(phone, psw, role,
                new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        startProgressDialog();
                    }

                    @Override
                    public void onNext(LoginBean bean) {
                        if (bean.isResult()) {
                            ((MyApplication) getApplication()).finishAllActivity();

                            SysConfig.CURRENTROLE = type;

                            String ticket;
                            // Hunters take the ticket from object1 and other roles from object2,
                            // while object3 supplies the user name and password in both cases.
                            if (CommonUtils.isHunter()) {
                                ticket = bean.getObject1().getTicket();
                            } else {
                                ticket = bean.getObject2().getTicket();
                            }

                            SharedPreferences.Editor edit = sp.edit();
                            String userName = bean.getObject3().getUsername();
                            String password = bean.getObject3().getPassword();

                            edit.putString("ticket", ticket);
                            edit.putString("username", userName);
                            edit.putString("psw", password);
                            // The role is saved again so the next start restores the one just
                            // used.
                            edit.putInt("type", type);

                            // 环信账号
                            edit.putString("hx_user", bean.getObject3().getUsername());
                            edit.putString("hx_wpd", bean.getObject3().getPassword());
                            // commit writes before hx_login and navigation, so the stored values
                            // exist by the time MainActivity starts.
                            edit.commit();

                            MyApplication.hx_login(bean.getObject3().getUsername(), bean.getObject3().getPassword());

                            startActivity(new Intent(context, MainActivity.class));
                            // finish follows startActivity, so this screen leaves once the main
                            // screen has been opened.
                            finish();
                        } else {
                            UiUtils.showToast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onComplete does not follow onError, so the dialog has to be
                        // closed here as well.
                        stopProgressDialog();
                        UiUtils.showToast("网络或服务器异常");
                    }

                    @Override
                    public void onComplete() {
                        stopProgressDialog();
                    }
                });
    }


    /*
     * 微信登录
     */
    private void wxLogin() {
        // Without the WeChat app installed, no request is sent and a toast explains why.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            UiUtils.showToast("您还未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The reply is not handled in this method, and this screen only reacts later to the
        // "wxLoginSuccess" message in onMessageEvent.
        req.state = "recruitment_wx_login";
        MyApplication.mWxApi.sendReq(req);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // The message is delivered on the main thread, and any other string is ignored.
        if ("wxLoginSuccess".equals(message)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initView() {
        return R.layout.activity_login;
    }
}
