/*
 * Shows a settings screen with two on/off switches, links to the privacy, feedback and security
 * pages, a cache clear and a logout. The two switch flags are loaded from stored booleans in
 * initLogic and drawn by setAllowStatus and setPushStatus. After that they change only inside
 * setConfigTask's success callback, which flips the flag, redraws its icon and writes it back
 * through the shared editor. Logout first asks for confirmation, then calls the server; on success
 * it opens LoginActivity and finishes this screen and the main one.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.LoginModuleConstant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.ui.login.RegistActivity;
import com.bellalor.recruitment.utils.AppCacheUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.iv_setting_allow)
    ImageView iv_allow;
    @BindView(R.id.iv_setting_push)
    ImageView iv_push;
    @BindView(R.id.rl_setting_privacy)
    RelativeLayout rl_privacy;
    @BindView(R.id.rl_setting_safe)
    RelativeLayout rl_safeSet;
    @BindView(R.id.rl_setting_report)
    RelativeLayout rl_feedBack;
    @BindView(R.id.rl_setting_clear)
    RelativeLayout rl_clear;
    @BindView(R.id.rl_setting_exit)
    RelativeLayout rl_exit;
    /**
     * Both flags mirror the stored keys of the same names. The true initial values are replaced in
     * initLogic, and a key that was never written also reads as true, so both switches first
     * appear on.
     */
    private boolean isOpenAllow = true;
    private boolean isOpenPush = true;
    /**
     * Created once in initLogic and reused by every toggle; each write ends with commit, which
     * saves synchronously before returning.
     */
    private SharedPreferences.Editor editor;

    @Override
    public int initView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initEvent() {
        // All eight clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        iv_back.setOnClickListener(this);
        iv_allow.setOnClickListener(this);
        iv_push.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
        rl_safeSet.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        rl_feedBack.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        // Must happen before any toggle can succeed, because setConfigTask's callback writes
        // through this editor.
        editor = sp.edit();
        tv_title.setText("录职设置");
        isOpenAllow = sp.getBoolean("isOpenAllow",true);
        isOpenPush = sp.getBoolean("isOpenPush",true);
        // Draws both icons from the flags just loaded, so the screen opens showing the stored
        // state.
        initStatus();
    }

    private void initStatus() {
        setAllowStatus();
        setPushStatus();
    }

    private void setPushStatus() {
        // Only reads isOpenPush, so calling it without changing the flag just redraws the current
        // icon.
        if (!isOpenPush){
            //关闭消息推送
            iv_push.setBackgroundResource(R.mipmap.ic_mine_off);
        }else {
            //打开消息推送
            iv_push.setBackgroundResource(R.mipmap.ic_mine_on);
        }
    }

    private void setAllowStatus() {
        // false shows the off icon and true the on icon, the same mapping that setPushStatus uses.
        if (!isOpenAllow){
            iv_allow.setBackgroundResource(R.mipmap.ic_mine_off);
        }else {
            iv_allow.setBackgroundResource(R.mipmap.ic_mine_on);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.iv_setting_allow:
                // Sends one of two flag codes, the one of the new state. The icon and stored
                // value change only after the server reports success.
                setConfigTask(isOpenAllow?"0102":"0101","");
                break;
            case R.id.iv_setting_push:
                setPushStatus();
                // Same scheme as the allow switch, but the code goes in the second argument and
                // the first stays empty, which is how setConfigTask knows to flip isOpenPush. With
                // isOpenPush true, "0102" is sent and a success turns it false.
                setConfigTask("",isOpenPush?"0102":"0101");
                break;
            case R.id.rl_setting_clear://清空缓存
                // cleanAll runs here on the UI thread; the background thread only waits three
                // seconds and then posts the toast back to the main thread through runOnUiThread.
                AppCacheUtils.cleanAll();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtils.showToast("清理缓存成功");
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interrupt during the wait skips the toast and only logs the stack
                            // trace.
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.rl_setting_exit:
                // Nothing is sent to the server until the positive button of the dialog is tapped.
                showExitDialog();
                break;
            case R.id.rl_setting_privacy:
                startActivity(new Intent(context,PrivacyActivity.class));
                break;
            case R.id.rl_setting_report:
                startActivity(new Intent(context,FeedBackActivity.class));
                break;
            case R.id.rl_setting_safe:
                // RegistActivity reads the "type" extra, and TYPE_FINDPSW is the value this screen
                // passes for the security entry.
                Intent intent = new Intent(context, RegistActivity.class);
                intent.putExtra("type", LoginModuleConstant.TYPE_FINDPSW);
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Sends both flags, the ticket and the current role as a string; an empty flag marks the
     * switch that is not being changed. Example: tapping allow while it is on calls this with
     * ("0102", ""), so only the first branch runs, isOpenAllow becomes false, the off icon is
     * drawn and false is stored.
     */
    private void setConfigTask(final String indexFlag, String pushFlag) {
        RetrofitClient.getInstance(context)
                .sysSetting(CommonUtils.getTicket(),
                        indexFlag,
                        pushFlag,
                        SysConfig.CURRENTROLE + "",
                        new Observer<ApiEntity>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ApiEntity apiEntity) {
                                if (apiEntity.isResult()) {
                                    if (!TextUtils.isEmpty(indexFlag)) {
                                        isOpenAllow = !isOpenAllow;
                                        setAllowStatus();
                                        editor.putBoolean("isOpenAllow",isOpenAllow).commit();
                                    }
                                    if (!TextUtils.isEmpty(pushFlag)) {
                                        isOpenPush = !isOpenPush;
                                        setPushStatus();
                                        editor.putBoolean("isOpenPush",isOpenPush).commit();
                                    }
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
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loginOut();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel closes the dialog without calling loginOut.
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    private void loginOut() {
        // The progress dialog opened in onSubscribe is closed by onError or onComplete, one of
        // which ends the stream. A false result therefore also closes it, but the user stays on
        // this screen.
        RetrofitClient.getInstance(CommonUtils.getContext()).logOut(CommonUtils.getTicket(), new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                SettingActivity.this.startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                if (apiEntity.isResult()) {
                    // The login screen is started first; only afterwards are the chat client
                    // logged out, the stored values cleared and the activities finished.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    EMClient.getInstance().logout(true);
                    // clear() empties the same store that initLogic reads, so after the next login
                    // both switches fall back to on.
                    sp.edit().clear().commit();
                    // MAIN_ACTIVITY is a static reference that may be null, so it is checked
                    // before finish is called on it.
                    if (MainActivity.MAIN_ACTIVITY != null) {
                        MainActivity.MAIN_ACTIVITY.finish();
                    }
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                SettingActivity.this.stopProgressDialog();
            }

            @Override
            public void onComplete() {
                SettingActivity.this.stopProgressDialog();
            }
        });
    }
}
