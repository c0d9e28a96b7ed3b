/*
 * Wraps PLMediaFile from the Qiniu short-video SDK to read single frames or the duration of a
 * video file, opening a new PLMediaFile on each call. It also asks the Android media scanner to
 * index a saved file.
 */
package com.bellalor.recruitment.utils;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

public class VideoManageUtils {

    /**
     * Kept static so the scanner callbacks can reach their connection: connect triggers
     * onMediaScannerConnected, which starts the scan, and onScanCompleted disconnects.
     */
    private static MediaScannerConnection sMediaScannerConnection;

    /**
     * 获取视频帧
     *
     * @param path
     * @param index
     * @return
     */
    public static Bitmap getVideoFrame(String path, int index) {
        PLMediaFile file = new PLMediaFile(path);
        PLVideoFrame frame = file.getVideoFrameByIndex(index, true);
        return frame.toBitmap();
    }

    /**
     * 获取视频帧数据
     *
     * @param path
     * @param index
     * @return
     */
    public static byte[] getVideoFrameByByte(String path, int index) {
        PLMediaFile file = new PLMediaFile(path);
        PLVideoFrame frame = file.getVideoFrameByIndex(index, true);
        return frame.getData();
    }

    /**
     * 获取视频总时长
     *
     * @param path
     * @return
     */
    public static long getVideoDuration(String path) {
        PLMediaFile file = new PLMediaFile(path);
        return file.getDurationMs();
    }

    /**
     * 通知媒体库扫描视频文件
     *
     * @param path 视频的路径
     */
    public static void insertVideo2Pic(final String path) {
        sMediaScannerConnection = new MediaScannerConnection(CommonUtils.getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // A null MIME type lets the scanner infer the type from the file extension.
                sMediaScannerConnection.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                sMediaScannerConnection.disconnect();
            }
        });
        sMediaScannerConnection.connect();

    }
}
