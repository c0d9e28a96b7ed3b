/*
 * Stand-in for the Qiniu short-video SDK: hears how an upload ended, on a background thread: the
 * server's JSON answer ({"key":..., "hash":...}), or the HTTP status (-1 when no answer came) and the
 * error text.
 */
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {

    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
