/*
 * Reports a call as a double click when it comes under 2000 ms after the last accepted one;
 * rejected calls leave the timestamp unchanged.
 */
package com.bellalor.recruitment.utils;

public class AvoidDoubleClickUtil {
    private static long lastClickTime = 0;

    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD < 2000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
