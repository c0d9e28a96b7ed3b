/*
 * Stand-in for the Qiniu storage SDK: the per-upload options of UploadManager.put. The callers pass
 * null, and the stand-in has no options.
 */
package com.qiniu.android.storage;

public final class UploadOptions {

    private UploadOptions() {
    }
}
