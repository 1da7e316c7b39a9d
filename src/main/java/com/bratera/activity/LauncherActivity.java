/*
 * Shows the splash layout and reads "firstIn", which is true when never stored. After 1.5 s it
 * hands that flag to LaunchNavigationRunnable.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;

import com.kestrel.dtmos.R;

/**
 * 启动页: 短暂显示后首次启动进入引导页, 否则进入首页.
 */
public class LauncherActivity extends BaseActivity {
	// 启动页显示时长
	private static final long SPLASH_DELAY = 1500L;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_launcher_layout);
	}

	@Override
	protected void initData() {
		boolean firstIn = sharedPrefs.getBoolean("firstIn", true);
		new Handler().postDelayed(new LaunchNavigationRunnable(this, firstIn), SPLASH_DELAY);
	}
}
