/*
 * Stand-in for the Qiniu short-video SDK: hears an upload's progress, a fraction from 0 to 1, on the
 * main thread.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {

    void onUploadProgress(String fileName, double percent);
}
