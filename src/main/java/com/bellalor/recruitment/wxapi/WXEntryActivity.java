/*
 * Receives the WeChat SDK's reply to a login authorization request and turns an approved reply
 * into a login on the app's own server. onCreate passes the launching intent to the shared SDK
 * instance, which calls onResp. An approved reply carries a code, and wxLoginTask sends that code
 * to the backend through RetrofitClient. The server's answer picks the next screen: the
 * phone-binding screen when no phone number is returned, otherwise MainActivity after the returned
 * ticket and account fields are saved in the "config" preferences. Every path finishes this
 * activity, so it never stays on screen.
 */
package com.bellalor.recruitment.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.WxLoginBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.login.BindPhoneActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int RETURN_MSG_TYPE_LOGIN = 0; // 登录
    private static final int RETURN_MSG_TYPE_SHARE = 1; // 分享
    /**
     * Private "config" preferences that onNext fills with the login ticket, the account fields and
     * the current role.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the response packed into the intent and calls onResp on this handler.
        MyApplication.mWxApi.handleIntent(getIntent(), this);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Because default shares the branch with the denial and cancel cases, any code other than
        // ERR_OK, known or not, shows the failure toast and closes the screen.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
            default:
                UiUtils.showToast("登录失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK://用户同意
                // The cast assumes the reply came from a SendAuth request; the code inside it is
                // what wxLoginTask sends to the backend.
                SendAuth.Resp response = (SendAuth.Resp) baseResp;
                String code = response.code;
                Log.i("TAG", "code received");
                wxLoginTask(code);
                break;
        }
    }

    /**
     * 微信登录
     */
    private void wxLoginTask(String code) {
        // The role flag sent with the code is "1" when CommonUtils.isHunter() returns true and "2"
        // otherwise.
        String type = CommonUtils.isHunter() ? "1" : "2";
        RetrofitClient.getInstance(CommonUtils.getContext()).wxLogin(code, type, new Observer<WxLoginBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(WxLoginBean wxLoginBean) {
                // Both branches end in finish(), so this activity closes whatever the server
                // answers; onError does the same when the request itself fails.
                if (wxLoginBean.isResult()) {
                    // 登录成功
                    // 关闭登录前的activity
                    ((MyApplication) getApplication()).finishAllActivity();

                    // 判断是否有手机号
                    if (TextUtils.isEmpty(wxLoginBean.getObject2().getPhone())) {
                        // 没有手机号，则跳到绑定手机号界面填写手机号
                        Intent intent = new Intent(CommonUtils.getContext(), BindPhoneActivity.class);
                        // The openid from object1 is the only data passed on, under the extra key
                        // "openid".
                        intent.putExtra("openid", wxLoginBean.getObject1().getOpenid());
                        startActivity(intent);
                    } else {
                        // 有手机号，跳转到MainActivity
                        WxLoginBean.Object3Bean object3 = wxLoginBean.getObject3();
                        // When object3 is absent, nothing is saved, but MainActivity is still
                        // opened.
                        if (object3 != null) {
                            // 保存票根到SharedPreferences中
                            SharedPreferences.Editor editor = sp.edit();
                            String ticket = object3.getTicket();
                            String userName = object3.getUserName();
                            String psw = object3.getPassword();
                            editor.putString("ticket", ticket);
                            editor.putString("username", userName);
                            editor.putString("psw", psw);
                            // commit() writes synchronously, so these values are stored before
                            // MainActivity is started.
                            editor.commit();
                        }
                        // 跳转到MainActivity
                        Intent intent = new Intent(CommonUtils.getContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    // 保存当前角色到SharedPreferences中
                    sp.edit().putInt("type", SysConfig.CURRENTROLE).commit();

                    // EventBus通知微信登录成功
                    EventBus.getDefault().post("wxLoginSuccess");
                    // Reached from both navigation branches, after the role has been written and
                    // the "wxLoginSuccess" event has been posted.
                    finish();
                } else {
                    UiUtils.showToast(wxLoginBean.getMessage());
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error delivered by the request ends the flow with a generic toast and no
                // retry.
                UiUtils.showToast("网络或服务器异常");
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
