/*
 * Tells one listener when the system closes its dialogs because of the home key, recent apps, lock
 * or assist. It does this with a broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS. Setting a
 * listener registers a receiver on the stored context; setting null unregisters the receiver and
 * drops it.
 */
package com.bratera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {
	private Context context;
	private HomeKeyListener listener;
	private HomeKeyReceiver homeKeyReceiver;

	public HomeKeyWatcher(Context context) {
		this.context = context;
	}

	public interface HomeKeyListener {
		void onHomePressed();
	}

	/**
	 * Passing null is how to stop listening. The receiver is unregistered on the same context it
	 * was registered with, as Android requires.
	 */
	public void setListener(HomeKeyListener listener) {
		this.listener = listener;
		if (listener == null) {
			if (homeKeyReceiver != null) {
				context.unregisterReceiver(homeKeyReceiver);
				homeKeyReceiver = null;
			}
			return;
		}
		register(this.context);
	}

	private void register(Context context) {
		homeKeyReceiver = new HomeKeyReceiver();
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeKeyReceiver, filter);
	}

	public class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The reason extra identifies the trigger. The four reasons handled below all call
				// the same callback, and any other reason, or none, is ignored.
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					if(null != listener) {
						listener.onHomePressed();
					}
				} else if ("recentapps".equals(reason)) {
					if(null != listener) {
						listener.onHomePressed();
					}
				} else if ("lock".equals(reason)) {
					if(null != listener) {
						listener.onHomePressed();
					}
				} else if ("assist".equals(reason)) {
					if(null != listener) {
						listener.onHomePressed();
					}
				}
			}
		}
	}
}
