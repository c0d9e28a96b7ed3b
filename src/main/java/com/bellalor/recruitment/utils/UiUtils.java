/*
 * UI helpers: a toast that can be shown from any thread, colouring of a substring, and a mobile
 * number check. The toast uses one shared main-thread Handler to move work off worker threads.
 */
package com.bellalor.recruitment.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 界面相关的通用方法
 */
public class UiUtils {

    /**
     * Built with the main looper when the class loads, so posted work always runs on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 弹出吐司，任意线程都可调用
     */
    public static void showToast(final String msg) {
        // On the main thread the toast shows at once; elsewhere it is posted, because a Toast
        // needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CommonUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CommonUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 把text中第一次出现的part设置为color颜色
     */
    public static Spannable setTextSpan(String text, int color, String part) {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(part)) {
            // Only the first match is coloured: text "Salary 5k" with part "5k" colours indices 7
            // to 9. When part is not found, the text stays plain.
            int start = text.indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * 校验手机号码：1开头的11位数字，第二位为3-9
     */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // "13800000000" matches; "12800000000" fails on the second digit; ten or twelve digits
        // fail the \d{9} count.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
