/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory. Contents are removed recursively, and the two directories themselves are kept.
 */
package com.bellalor.recruitment.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理
 */
public class AppCacheUtils {

    /**
     * 清空应用内部缓存和外部缓存目录
     */
    public static void cleanAll() {
        Context context = CommonUtils.getContext();
        deleteFiles(context.getCacheDir());
        // The external cache is touched only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFiles(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容，保留目录本身
     */
    private static void deleteFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a non-empty directory; a failed
            // delete is ignored.
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
