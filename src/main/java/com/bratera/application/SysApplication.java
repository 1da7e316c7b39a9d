package com.bratera.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.g.a.a.a.a.b_2;
import com.g.a.a.a.b.c;
import com.g.a.b.a.d;
import com.g.a.b.a.g;
import com.g.a.b.c_2;
import com.g.a.b.d_2;
import com.g.a.b.e_2;
import com.g.a.c.f;
import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * <pre>
 * description : 应用实现类 , 提供各种方法
 *
 * </pre>
 */
public class SysApplication extends Application {
	/**
	 * Only exitApp reads this list; it finishes every activity that was added here.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Assigned only by getInstance; onCreate does not set it.
	 */
	private static SysApplication instance;
	/** 页面图片加载配置 */
	private c_2 displayOptions;

	/** 启动页图片加载配置 */
	private c_2 splashOptions;

	/** 返现导航首页轮播图UI配置 */
	private c_2 bannerOptions;

	/** 返现导航首页头像UI配置 */
	private c_2 homeHeadOptions;

	/** 普通头像UI配置 */
	private c_2 mainHeadOptions;


	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化百度地图SDK
		SDKInitializer.initialize(this);
		// Runs once per process, before any activity can ask the image loader for a bitmap.
		initImageLoader(getApplicationContext());
	}

	/**
	 * singleton
	 */
	public synchronized static SysApplication getInstance() {
		// The method is synchronized, so the null check and the creation happen together and two
		// threads cannot each create an instance.
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * get context
	 */
	public static Context getContext() {

		// Returns null until getInstance has been called at least once.
		return instance;
	}


	/**
	 * activities --> add
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 图片加载初始化
	 */
	private void initImageLoader(Context context) {

		File cacheDir = f.a(getApplicationContext(), AppConfig.cacheDir);

		// The b(...) argument is 50 * 1024 * 1024 = 52,428,800 bytes.
		e_2 config = new e_2.a_2(context)
				.a(3).a().a(new b_2(cacheDir)).a(new c()).b(50 * 1024 * 1024)
				.a(g.LIFO).b().c();

		d_2.a().a(config);
	}

	public void exitApp() {
		/** 退出系统销毁的资源 */
		try {
			// The finally block runs even if finishing an activity throws, so the process is
			// always ended.
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 杀死该应用进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 获取页面的图片加载配置
	 */
	public c_2 getDisplayOptions() {
		// Built on first call and cached; every later call returns the same object.
		if (displayOptions == null) {
			displayOptions = new c_2.a_2()
					.a(R.drawable.jiazai).b(R.drawable.default_img).c(R.drawable.default_img)
					.a(d.EXACTLY).a(true).b(true).c(true)
					.a(Bitmap.Config.ARGB_8888).a();
		}
		return displayOptions;
	}

	/**
	 * 获取启动页面的图片加载配置
	 */
	public c_2 getSplashOptions() {
		if (splashOptions == null) {
			splashOptions = new c_2.a_2()
					.a(R.drawable.splash_layout).b(R.drawable.splash_layout)
					.c(R.drawable.splash_layout).a(d.EXACTLY).a(true)
					.b(true).c(true).a(Bitmap.Config.ARGB_8888).a();
		}
		return splashOptions;
	}

	/**
	 * 获取返现导航首页头像加载配置
	 */
	public c_2 getHomeHeadOptions() {
		// This differs from the other head option only in b(false).
		if (homeHeadOptions == null) {
			homeHeadOptions = new c_2.a_2()
					.a(R.drawable.home_left_default_head).b(R.drawable.home_left_default_head)
					.c(R.drawable.home_left_default_head).a(d.EXACTLY).a(true)
					.b(false).c(true).a(Bitmap.Config.ARGB_8888).a();
		}
		return homeHeadOptions;
	}

	/**
	 * 获取返现导航首页轮播图加载配置
	 */
	public c_2 getBannerOptions() {
		// RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888's 4; a 1000x500 banner
		// takes about 1 MB instead of 2 MB.
		if (bannerOptions == null) {
			bannerOptions = new c_2.a_2()
					.a(R.drawable.subject_main_banner).b(R.drawable.subject_main_banner)
					.c(R.drawable.subject_main_banner).a(true).b(true).c(true)
					.a(Bitmap.Config.RGB_565).a();
		}
		return bannerOptions;
	}


	/**
	 * 获取一般头像的图片加载配置
	 */
	public c_2 getMainHeadOptions() {
		if (mainHeadOptions == null) {
			mainHeadOptions = new c_2.a_2()
					.a(R.drawable.main_head_bg).b(R.drawable.main_head_bg)
					.c(R.drawable.main_head_bg).a(true).b(true).c(true)
					.a(Bitmap.Config.RGB_565).a();
		}
		return mainHeadOptions;
	}

	@Override
	public void onLowMemory() {
		// 低内存时请求垃圾回收
		super.onLowMemory();
		// System.gc only requests a collection and does not guarantee that memory is freed.
		System.gc();
	}

}
