/*
 * Stand-in for the Qiniu storage SDK: told on the main thread how an upload ended, with the key, the
 * outcome and the server's JSON answer (null on failure).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
