/*
 * Calls the service's getDataSource with its dataSource over and over until the service's stopped
 * flag is set.
 */
package com.bratera.service;

import android.util.Log;

/**
 * 下载apk，出错或停止前一直重复
 * 
 */
class ApkDownloadThread extends Thread {

	final UpdateAPKService service;

	ApkDownloadThread(UpdateAPKService updateApkService) {
		service = updateApkService;
	}

	@Override
	public void run() {
		do {
			if (service.stopped)
				break;
			try {
				service.getDataSource(service.dataSource);
			} catch (Exception e) {
				Log.e((new StringBuilder())
						.append(service.tag)
						.append(" getDataSource:").toString(), e.getMessage());
				// A failed call is logged under the service tag and sets stopped, so the next pass
				// ends the loop.
				service.stopped = true;
			}
		} while (true);
	}
}
