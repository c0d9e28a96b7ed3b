/*
 * Chooses how a File is exposed as a Uri, depending on the Android version.
 */
package com.bellalor.recruitment.widget.EaseUI.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class EaseCompat {

    /**
     * 取文件的 Uri：Android 7.0 及以上经过应用的 FileProvider（清单里的 com.bellalor.recruitment.provider），
     * 以下用 file:// Uri。
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.bellalor.recruitment.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
