/*
 * Converts between millisecond values, Date objects and date strings. Formatting goes through
 * getFormatDateTime, which builds a new formatter per call pinned to GMT+8. The two getTimeByDate
 * parsers use the device's default time zone and return 0 when the text can't be parsed.
 */
package com.bellalor.recruitment.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * 毫秒换成   Hh:mm:ss
     *
     * @param mis
     * @return
     */
    public static String getHours(long mis) {
        // Example: 3725000 ms gives second 3725, minute 62 and hours 1. Removing the whole hour
        // leaves minute 2 and second 5, printed as 01:02:05; hours past 99 print with more digits.
        long second = mis / 1000;
        long minute = second / 60;
        long hours = minute / 60;
        minute = minute - hours * 60;
        second = second - hours * 60 * 60 - minute * 60;

        return (hours < 10 ? ("0" + hours) : ("" + hours)) + ":" + (minute < 10 ? ("0" + minute) : ("" + minute)) + ":" + (second < 10 ? ("0" + second) : ("" + second));

    }

    /**
     * 毫秒换成   xx小时
     *
     * @param mis
     * @return
     */
    public static String getOnlyHours(long mis) {
        // Hours truncate, so 7199999 ms gives 1小时; zero or negative input skips the bump below.
        long second = mis / 1000;
        long minute = second / 60;
        long hours = minute / 60;
        //不足一小时按一小时计
        if (mis > 0 && hours == 0) {
            hours += 1;

        }
        return hours + "小时";
    }

    public static String getDateTime(long time) {
        return getFormatDateTime(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateTime(String createdAt) {
        // new Date(String) parses with the deprecated Date rules and throws
        // IllegalArgumentException on text it can't read.
        return getFormatDateTime(new Date(createdAt), "yyyy-MM-dd");
    }

    public static String formatTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Keeps the first 10 characters, the length of a yyyy-MM-dd prefix; a non-empty string
            // shorter than that throws StringIndexOutOfBoundsException.
            return str.substring(0, 10);
        } else {
            return str;
        }
    }

    public static String formatChatTime(long time) {
        String result = "";
        if (time > 0) {
            String createdAt = getDateTime(time);
            // Splits the yyyy-MM-dd HH:mm:ss text on the space, then on - and :, keeping month,
            // day, hour and minute as MM月dd日 HH:mm; a time of 0 or below gives an empty string.
            String[] array = createdAt.split(" ");
            String[] date = array[0].split("-");
            String[] hour = array[1].split(":");
            result = date[1] + "月" + date[2] + "日" + " " + hour[0] + ":" + hour[1];
        }
        return result;
    }

    /**
     * 时间转换成日期格式
     *
     * @param time
     * @param format
     * @return
     */
    public static String getDateTime(long time, String format) {
        return getFormatDateTime(new Date(time), format);
    }

    /**
     * 时间转换成日期格式
     *
     * @param time
     * @param format
     * @return
     */
    public static String getFormatDateTime(Date time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(time);
    }

    /**
     * 通过时间转换成时间戳
     * @param time
     * @return
     */
    public static long getTimeByDate(String time) {
        long timeStamp = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and timeStamp keeps its 0.
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 通过时间转换成时间戳
     * @param time
     * @return
     */
    public static long getTimeByDate(String time , String format) {
        long timeStamp = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date date = formatter.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

}
