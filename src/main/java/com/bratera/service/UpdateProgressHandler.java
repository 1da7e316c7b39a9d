/*
 * Handler that reads the int under "Percent" from each message's data bundle and passes it to the
 * service's updateProgress on the handler's thread.
 */
package com.bratera.service;

import android.os.Handler;
import android.os.Message;

/**
 * 把下载进度百分比转交给 UpdateAPKService
 * 
 */
class UpdateProgressHandler extends Handler {

	final UpdateAPKService service;

	UpdateProgressHandler(UpdateAPKService updateApkService) {
		service = updateApkService;
	}

	@Override
	public void handleMessage(Message msg) {
		// Bundle.getInt returns 0 when the key is absent, so a message without "Percent" reports
		// 0.
		service.updateProgress(
				msg.getData().getInt("Percent"));
	}
}
