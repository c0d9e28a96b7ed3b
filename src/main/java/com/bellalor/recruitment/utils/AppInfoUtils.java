/*
 * Reads the running app's version code from the package manager, returning 0 when the package is
 * not found.
 */
package com.bellalor.recruitment.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppInfoUtils {

    /**
     * 当前应用的版本号，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 requests no extra package data; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
