/*
 * Ties a network-change receiver to one activity's lifetime. register subscribes the listener to
 * connectivity broadcasts and installs application-wide lifecycle callbacks. When that same
 * activity is destroyed, the callbacks unregister the receiver and then remove themselves, so
 * callers never unregister by hand. The listener reduces each broadcast to one connected or
 * disconnected flag for its subclass.
 */
package com.bratera.net;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * 监听网络连接变化: register 后, 网络每次变化时回调 connectionChanged, 页面销毁时自动注销.
 */
public class ConnectionWatcher {

	public static void register(final Activity activity, final NetworkConnectionListener listener) {
		// The receiver is registered on the activity, so it has to be unregistered on that same
		// activity, which the destroy callback below does.
		activity.registerReceiver(listener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		final Application application = activity.getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity destroyed) {
				// Lifecycle callbacks fire for every activity in the application, so this identity
				// check limits cleanup to the one passed to register.
				if (destroyed == activity) {
					activity.unregisterReceiver(listener);
					application.unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	/**
	 * 网络变化回调. 注册时系统补发的当前状态不回调.
	 */
	public abstract static class NetworkConnectionListener extends BroadcastReceiver {
		/**
		 * The constructor's context, used for the system service lookup instead of the context
		 * passed to onReceive.
		 */
		private final Context context;

		public NetworkConnectionListener(Context context) {
			this.context = context;
		}

		@Override
		public void onReceive(Context c, Intent intent) {
			if (isInitialStickyBroadcast()) {
				return;
			}
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing manager and no active network both count as disconnected.
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			connectionChanged(info != null && info.isConnected());
		}

		/**
		 * @param activeNetwork 变化后是否有可用网络
		 */
		protected abstract void connectionChanged(boolean activeNetwork);
	}
}
