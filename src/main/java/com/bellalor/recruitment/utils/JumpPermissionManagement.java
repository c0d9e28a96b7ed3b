/*
 * Opens the system settings page for this app. The page is addressed by a package: Uri built from
 * the activity's package name, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
 */
package com.bellalor.recruitment.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统设置中本应用的详情页，用户可在"权限"里开启权限
 */
public class JumpPermissionManagement {

    public static void ApplicationInfo(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
