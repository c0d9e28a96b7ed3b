/*
 * Stand-in for the Qiniu short-video SDK: the upload settings of PLShortVideoUploader. The callers
 * set none, and the stand-in, which uploads to the app's local replacement server, has none.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {

    public PLUploadSetting() {
    }
}
