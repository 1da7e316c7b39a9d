/*
 * Static helpers with no shared state: they encrypt request parameters, read connectivity and
 * running-service state, the package version, the device id and screen metrics, and format the
 * current date, weekdays, durations and schedule day labels. All date text uses the China locale
 * and gets a fresh formatter per call through format.
 */
package com.bratera.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.bratera.service.TimeService;
import com.bratera.util.TripleDesCipher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 网络, 设备与日期的常用方法.
 */
public class NetworkUtils {
	private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static final String[] SHORT_WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * 接口参数加密 (3DES), 服务端可解密.
	 */
	public static String encode(String src) throws Exception {
		// Delegates entirely to TripleDesCipher; any exception it throws passes to the caller.
		return TripleDesCipher.encrypt(src);
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型名称 (WIFI, MOBILE), 无网络时为空串
	 */
	public static String getNetworkName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}

	/**
	 * 计时服务 TimeService 是否在运行
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Integer.MAX_VALUE puts no cap on the count, so every running service is checked.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// Class and package must both match, so a service with the same class name in another
			// app does not count.
			if (TimeService.class.getName().equals(info.service.getClassName())
					&& context.getPackageName().equals(info.service.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns an empty string when package info is unavailable or versionName is unset;
		// getVersionCode returns 0 in the first case.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 设备标识
	 */
	public static String getDeviceId(Context context) {
		// Falls back to an empty string when the setting is absent.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * 当前日期时间, 如 2016-03-01 08:30:00
	 */
	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/**
	 * 当前日期, 如 2016-03-01
	 */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd", new Date());
	}

	/**
	 * 当前时间, 如 08:30
	 */
	public static String getTime() {
		return format("HH:mm", new Date());
	}

	/**
	 * 今天是星期几
	 */
	public static String getWeekday() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKDAYS,
		// which starts with Sunday.
		return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 时长 (秒) 转为 "X小时Y分钟"
	 */
	public static String formatDuration(Integer seconds) {
		// null counts as zero seconds. Example: 3725 gives 1 hour with 125 s left, which is 2
		// whole minutes, so 1小时2分钟. Leftover seconds are dropped, and under an hour only minutes
		// show, so 59 gives 0分钟.
		int total = seconds == null ? 0 : seconds.intValue();
		int hours = total / 3600;
		int minutes = total % 3600 / 60;
		if (hours > 0) {
			return hours + "小时" + minutes + "分钟";
		}
		return minutes + "分钟";
	}

	/**
	 * 今天的日期, 作为计划查询的日期
	 */
	public static String getSlotLabel() {
		return getSlotLabel(7);
	}

	/**
	 * 7 - daysLeft 天后的日期: getSlotLabel(6) 为明天, getSlotLabel(1) 为 6 天后
	 */
	public static String getSlotLabel(int daysLeft) {
		Calendar calendar = Calendar.getInstance();
		// Example: daysLeft 7 adds 0 days (today) and daysLeft 0 adds 7; values above 7 move into
		// the past.
		calendar.add(Calendar.DAY_OF_MONTH, 7 - daysLeft);
		return format("yyyy-MM-dd", calendar.getTime());
	}

	public static String getSlotValue() {
		return getSlotValue(0);
	}

	/**
	 * days 天后的显示名称: 今天, 明天, 后天, 其余为周几
	 */
	public static String getSlotValue(int days) {
		if (days == 0) {
			return "今天";
		} else if (days == 1) {
			return "明天";
		} else if (days == 2) {
			return "后天";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		// Only from day 3 onward is the weekday used; for example, 3 days after a Monday gives 周四.
		return SHORT_WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static String format(String pattern, Date date) {
		// A new SimpleDateFormat per call means no formatter instance is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
