/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): its log helper, writing to
 * android.util.Log under the tag "AndroidPicker".
 */
package cn.addapp.pickers.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AndroidPicker";

    private LogUtils() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
