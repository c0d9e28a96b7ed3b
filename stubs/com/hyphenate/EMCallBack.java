/*
 * Stand-in for the Hyphenate chat SDK and its server: the callback of login and of a message's send
 * status. The stand-in calls it on its own server thread, as the SDK calls it on a background thread.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
