/*
 * Lets one callback follow connectivity changes: setListener with a callback registers a broadcast
 * receiver on the stored context, and null unregisters it. Each non-sticky broadcast first reports
 * idle or busy when one applies, then always reports onStateChanged.
 */
package com.bratera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监听: setListener 时注册广播, 网络变化时先报告无网络 (idle) 或正在连接 (busy),
 * 再报告状态已变化.
 */
public class ConnectivityReceiver {
	private Context context;
	private ConnectivityCallback listener;
	private NetworkStateReceiver networkStateReceiver;

	public ConnectivityReceiver(Context context) {
		this.context = context;
	}

	public interface ConnectivityCallback {
		void onStateIdle();

		void onStateBusy();

		void onStateChanged();
	}

	public void setListener(ConnectivityCallback listener) {
		this.listener = listener;
		// null stops listening: the receiver is unregistered and cleared, so a later null call
		// does nothing.
		if (listener == null) {
			if (networkStateReceiver != null) {
				context.unregisterReceiver(networkStateReceiver);
				networkStateReceiver = null;
			}
			return;
		}
		register(this.context);
	}

	private void register(Context context) {
		networkStateReceiver = new NetworkStateReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkStateReceiver, filter);
	}

	public class NetworkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 注册时补发的当前状态不算变化
			if (isInitialStickyBroadcast() || null == listener) {
				return;
			}
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			// No active network counts as DISCONNECTED; a CONNECTED or any other state calls
			// neither idle nor busy.
			if (info == null || info.getState() == NetworkInfo.State.DISCONNECTED) {
				listener.onStateIdle();
			} else if (info.getState() == NetworkInfo.State.CONNECTING) {
				listener.onStateBusy();
			}
			// Runs on every broadcast that passes the checks above, after any idle or busy call.
			listener.onStateChanged();
		}
	}
}
