/*
 * Static helpers that read and write typed values in one private SharedPreferences file named
 * MyApplication, plus screen density, screen height and SDK level lookups. Every put commits
 * synchronously before returning, so a read right after it sees the new value.
 */
package com.prisatia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 应用的SharedPreferences读写，以及尺寸和系统版本工具
 */
public class BaseTools {
	private static final String PREFERENCES = "MyApplication";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	// dp转px
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5f before the int cast rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 is 5.0, so 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 屏幕高度，px
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// 系统SDK版本
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
