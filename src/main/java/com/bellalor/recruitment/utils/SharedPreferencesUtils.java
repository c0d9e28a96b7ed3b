/*
 * Reads and writes string values in private SharedPreferences, mostly the app file named by
 * Constant.SP_NAME and opened through the application context. The name, username and icon getters
 * read fixed keys and fall back to an empty string. Writes and clean commit synchronously and
 * print, then swallow, any exception.
 */
package com.bellalor.recruitment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.constant.Constant;

public class SharedPreferencesUtils {

	public static SharedPreferences getSharedPreferences(String name) {
		return MyApplication.getContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getAppSharedPreferences() {
		return getSharedPreferences(Constant.SP_NAME);
	}

	public static String getValueFromPrefrences(SharedPreferences spf, String key,
								   String defValue) {

		// getString returns defValue when the key is absent and throws ClassCastException when the
		// key holds a non-String value.
		return spf.getString(key, defValue);
	}

	/**
	 * 获取app共享参数值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getValueFromPrefrences(String key, String defValue) {
		return getValueFromPrefrences(getAppSharedPreferences(), key, defValue);
	}

	public static void setValueToPrefrences(String key, String value) {
		try {
			SharedPreferences sp = getAppSharedPreferences();
			if (sp != null) {
				// commit writes to disk on the calling thread, and its boolean result is ignored.
				sp.edit().putString(key, value).commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户名称
	 * @return
	 */
	public static String getUserName() {
		return getValueFromPrefrences("name", "");
	}

	/**
	 * 环信用户名
	 * @return
	 */
	public static String getHxName() {
		return getValueFromPrefrences("username", "");
	}

	/**
	 * 用户头像
	 * @return
	 */
	public static String getUserIcon() {
		return getValueFromPrefrences("icon", "");
	}
	/**
	 * 清空
	 */
	public static void clean() {
		try {
			getAppSharedPreferences();
			if (getAppSharedPreferences() != null) {
				// clear removes every key in the app file, not only the three read above.
				getAppSharedPreferences().edit().clear().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
