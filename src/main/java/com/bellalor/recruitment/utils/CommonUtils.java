package com.bellalor.recruitment.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.constant.SysConfig;

/**
 * <p>Title: CommonUtils.java</p>
 * <p>Description: 通用工具类</p>
 */

public class CommonUtils {

    /**
     * 获取上下文对象
     * @return Context
     */
    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static String getTicket() {
        // Returns an empty string when no ticket is stored, and isLogin treats that as logged out.
        return getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("ticket", "");
    }

    /**
     * 判断是否登录
     * 用户是否登录根据用户是否存在ticket来判断
     * @return
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(CommonUtils.getTicket());
    }

    /**
     * 判断是否有网络
     * @return
     */
    public static boolean checkNetworkState() {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }


    /**
     * 获取用户当前角色
     * @return boolean
     */
    public static boolean isHunter() {
        // Only the job seeker role counts as hunter. Any other value is reported by getRole as "2".
        return SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER;
    }

    /**
     * 获取用户角色值
     * @return String
     */
    public static String getRole() {
        return isHunter() ? "1" : "2";
    }

    /**
     * 获取七牛云背景域名地址
     * @return
     */
    public static String getQiNiuUrl(String key) {
        // key is appended as is after a single slash, so a key starting with "/" produces a double
        // slash.
        return SysConfig.PROTOCOL + SysConfig.DOMAIN + "/" + key;
    }

    /**
     * 获取聊天好友头像
     * @param s
     * @return
     */
    public static String getReceiveIcon(String s) {
        return "";
    }

    /**
     * 获取聊天好友名字
     * @param s
     * @return
     */
    public static String getReceiveName(String s) {
        return "";
    }


    /**
     * 过滤金额 保留小数点后一位
     * @param money
     * @return
     */
    public static String numFilter(String money) {
        // Truncates to one decimal without rounding, so "12.78" becomes "12.7". A trailing dot
        // such as "12." throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        if (money.contains(".")) {
            return money.substring(0, money.indexOf(".") + 2);
        }
        return money;
    }

    /**
     * Same check as checkNetworkState, but this one needs an instance.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CommonUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }



}
