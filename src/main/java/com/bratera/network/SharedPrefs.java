/*
 * Wraps one private SharedPreferences file that is chosen by name at construction; the constants
 * name the files other code opens. Each put commits synchronously, so the value is on disk when
 * the call returns.
 */
package com.bratera.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装, 每个常量对应一个文件.
 */
public class SharedPrefs {
	// 用户文件: 登录信息, 所选地区, 题库车型 (carType, isDriving), 启动标记
	public static final String PREFS_NAME = "dtmos_user";
	// 应用与题库更新标记 (versionName, version, quesversion)
	public static final String DEFAULT_NAME = "dtmos_update";
	// 错题缓存
	public static final String CACHE_FILE = "dtmos_cache";
	// 视频列表
	public static final String PREFS_VIDEO = "dtmos_video";

	private SharedPreferences preferences;

	public SharedPrefs(Context context, String file) {
		// MODE_PRIVATE keeps the file readable only by this app.
		preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// Each put opens its own editor and commit, so writing several keys means several separate
		// disk writes.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
