// Stand-in for the Getui push SDK's PushManager: there is no push server, so initialize only records that push was started and feedback is accepted once it was.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private volatile boolean initialized;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		initialized = true;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return initialized && taskid != null && messageid != null;
	}
}
