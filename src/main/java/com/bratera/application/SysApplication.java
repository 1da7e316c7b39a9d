/*
 * Sets up process-wide state when the app process starts: it stores itself as a static instance
 * and points AppConfig's data and database directories at app-private paths. It then starts the
 * Baidu map SDK and the Universal Image Loader singleton with a 50 MB disk cache. Callers register
 * and unregister activities so that exitApp can finish those still listed and then end the
 * process. Five lazy getters each build one DisplayImageOptions the first time it is asked for,
 * with its own placeholder drawables and bitmap format, and hand back that same object afterwards.
 */
package com.bratera.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;

import java.io.File;
import java.io.IOException;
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
	 * Only exitApp reads this list; it finishes every activity that was added here and not yet
	 * destroyed.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Set in onCreate to the instance Android creates.
	 */
	private static SysApplication instance;
	/** 页面图片加载配置 */
	private DisplayImageOptions displayOptions;

	/** 启动页图片加载配置 */
	private DisplayImageOptions splashOptions;

	/** 返现导航首页轮播图UI配置 */
	private DisplayImageOptions bannerOptions;

	/** 返现导航首页头像UI配置 */
	private DisplayImageOptions homeHeadOptions;

	/** 普通头像UI配置 */
	private DisplayImageOptions mainHeadOptions;


	@Override
	public void onCreate() {
		// The instance is stored before the SDK and image loader are set up, so getContext already
		// returns this object while they run. The image loader must be initialised here before any
		// of the options below are used to display images.
		super.onCreate();
		instance = this;
		// 数据目录按应用的文件目录设置
		AppConfig.dataDir = getFilesDir().getAbsolutePath();
		// getDatabasePath only builds the path a database with this name would have, and getParent
		// drops the file name, so databaseDir is the app's databases folder whether or not the
		// file exists yet.
		AppConfig.databaseDir = getDatabasePath("miaxis_new_0305.db").getParent();
		// 初始化百度地图SDK
		SDKInitializer.initialize(this);
		initImageLoader(getApplicationContext());
	}

	/**
	 * singleton
	 */
	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * get context
	 */
	public static Context getContext() {

		// Returns null until onCreate has run.
		return instance;
	}


	/**
	 * activities --> add
	 */
	public void addActivity(Activity activity) {
		// A LinkedList accepts duplicates and nulls, so the same activity added twice is listed
		// twice.
		activities.add(activity);
	}

	/**
	 * activities --> remove
	 */
	public void removeActivity(Activity activity) {
		// Removes only the first matching entry, and does nothing if the activity was never added.
		activities.remove(activity);
	}

	/**
	 * 图片加载初始化
	 */
	private void initImageLoader(Context context) {

		// The returned directory, named by AppConfig.cacheDir, is shared by both disk cache
		// choices below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), AppConfig.cacheDir);
		// A disk cache given here overrides diskCacheSize, so the 50 MB limit is set on the cache itself.
		DiskCache diskCache;
		try {
			// LruDiskCache names files by MD5 of the image URI and evicts the least recently used
			// files once the total passes 52,428,800 bytes.
			diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			// If the LRU cache cannot be opened, the same directory is used with no size limit at
			// all.
			diskCache = new UnlimitedDiskCache(cacheDir);
		}

		// The diskCacheSize(...) argument is 50 * 1024 * 1024 = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCache(diskCache).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

		// With the LIFO order set above, the most recently queued load task runs first.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Finishes each non-null listed activity, then always ends the process in the finally block,
	 * even if a finish call threw. Control never returns to the caller normally.
	 */
	public void exitApp() {
		/** 退出系统销毁的资源 */
		try {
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
			// Runs only if the process is still alive after killProcess. The status 0 is passed to
			// the JVM.
			System.exit(0);
		}
	}

	/**
	 * 获取页面的图片加载配置
	 */
	public DisplayImageOptions getDisplayOptions() {
		// Built on the first call and cached in the field. Later calls return the same object.
		if (displayOptions == null) {
			// EXACTLY scales the decoded image to the target view's size. ARGB_8888 keeps an alpha
			// channel at 4 bytes per pixel.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.jiazai).showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
		return displayOptions;
	}

	/**
	 * 获取启动页面的图片加载配置
	 */
	public DisplayImageOptions getSplashOptions() {
		if (splashOptions == null) {
			splashOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.splash_layout).showImageForEmptyUri(R.drawable.splash_layout)
					.showImageOnFail(R.drawable.splash_layout).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
		return splashOptions;
	}

	/**
	 * 获取返现导航首页头像加载配置
	 */
	public DisplayImageOptions getHomeHeadOptions() {
		// This differs from the other head option only in cacheOnDisk(false).
		if (homeHeadOptions == null) {
			// Images loaded with these options are cached only in memory, so they are fetched
			// again once evicted or after the process restarts.
			homeHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.home_left_default_head).showImageForEmptyUri(R.drawable.home_left_default_head)
					.showImageOnFail(R.drawable.home_left_default_head).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
					.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
		return homeHeadOptions;
	}

	/**
	 * 获取返现导航首页轮播图加载配置
	 */
	public DisplayImageOptions getBannerOptions() {
		if (bannerOptions == null) {
			// No imageScaleType is set, so the library's default scaling applies. RGB_565 uses 2
			// bytes per pixel and has no alpha channel.
			bannerOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.subject_main_banner).showImageForEmptyUri(R.drawable.subject_main_banner)
					.showImageOnFail(R.drawable.subject_main_banner).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return bannerOptions;
	}


	/**
	 * 获取一般头像的图片加载配置
	 */
	public DisplayImageOptions getMainHeadOptions() {
		if (mainHeadOptions == null) {
			// Same layout as the banner options: default scaling and RGB_565, with a different
			// placeholder drawable for loading, empty URI and failure.
			mainHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.main_head_bg).showImageForEmptyUri(R.drawable.main_head_bg)
					.showImageOnFail(R.drawable.main_head_bg).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return mainHeadOptions;
	}

	@Override
	public void onLowMemory() {
		// 低内存时请求垃圾回收
		super.onLowMemory();
		// System.gc only asks the VM to collect. It does not wait for or guarantee a collection.
		System.gc();
	}

}
