/*
 * Stand-in for the Qiniu storage SDK: the outcome of an upload to the local replacement server, its
 * HTTP status (-1 when no answer came) and, on failure, the error text.
 */
package com.qiniu.android.http;

public class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
