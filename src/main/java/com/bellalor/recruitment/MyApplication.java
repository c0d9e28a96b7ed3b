/*
 * Sets up the whole process once at start-up. It keeps the application Context in a static field,
 * restores the saved login role into SysConfig, registers the WeChat API object, and starts the
 * Hyphenate chat client with one static message listener. That listener ignores ordinary messages
 * and turns each command message whose action is requestVideo into a sticky EventBus event.
 * hx_login signs in to the chat server and loads the local chat cache only after the login
 * succeeds. Activities register through addActivity so that finishAllActivity can close them all
 * together.
 */
package com.bellalor.recruitment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.event.InfoMessageEvent;
import com.bellalor.recruitment.utils.SharedPreferencesUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文，初始化微信和环信，管理打开的Activity
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs. After that it holds the application Context, so holding it in a
     * static does not keep any Activity alive.
     */
    private static Context context;
    /*微信api*/
    public static IWXAPI mWxApi;

    /**
     * Filled only by addActivity, with no duplicates. Only finishAllActivity empties it, so an
     * Activity that finishes on its own stays listed until then.
     */
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // 恢复上次登录的角色 1:用户 2:公司，取值方式与登录页相同（非1即2）
        SysConfig.CURRENTROLE = SharedPreferencesUtils.getAppSharedPreferences().getInt("type", SysConfig.TYPE_LOGIN_USER) == SysConfig.TYPE_LOGIN_USER ? SysConfig.TYPE_LOGIN_USER : SysConfig.TYPE_LOGIN_COMPANY;

        // Both steps read the static context, so it must be assigned before either of them runs.
        registToWX();
        initEaseMob();
    }

    /**
     * 获取上下文对象
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 注册到微信
     */
    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(context, SysConfig.WEIXIN_APPID, false);
        mWxApi.registerApp(SysConfig.WEIXIN_APPID);
    }

    /**
     * 初始化环信
     */
    private void initEaseMob() {
        EMOptions options = new EMOptions();
        EMClient.getInstance().init(context, options);
        // The listener is a static final field, so every call to initEaseMob registers the same
        // object.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 全局消息监听：收到对方索要视频简历的命令消息（requestVideo）时发粘性事件，由聊天页弹出请求框
     */
    private static final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Command messages with any other action are dropped here without any further
                // handling.
                if ("requestVideo".equals(((EMCmdMessageBody) message.getBody()).action())) {
                    // Sticky, so EventBus keeps the latest event of this type. A chat screen that
                    // subscribes after the message arrived still receives it, and a newer request
                    // replaces the older one.
                    EventBus.getDefault().postSticky(new InfoMessageEvent(message));
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * 登录环信聊天服务器
     */
    public static void hx_login(String username, String password) {
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The group and conversation caches are loaded only after the login succeeds, so
                // they belong to the account that just signed in.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("TAG", "登录聊天服务器成功！");
            }

            @Override
            public void onError(int code, String error) {
                // The caller is not told about a failure; the error code and text only go to the
                // log.
                Log.d("TAG", code + "：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each Activity once, so finishAllActivity never calls finish
        // twice on the same one.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有登记过的Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the list drops the references, so the finished activities are not kept in
        // memory by this list.
        activityList.clear();
    }
}
