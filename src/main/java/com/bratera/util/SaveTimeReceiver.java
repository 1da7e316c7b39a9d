/*
 * Saves one training record per broadcast through TrainRecordDao, passing the outId, startTime,
 * endTime and mins string extras in that order.
 */
package com.bratera.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratera.database.TrainRecordDao;

public class SaveTimeReceiver extends BroadcastReceiver {
	public static String saveTimeAction = "SaveTimeReceiverAction";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored and nothing is saved.
		if (null != intent) {
			TrainRecordDao trainRecordDao = new TrainRecordDao(context);
			trainRecordDao.saveRecord(intent.getExtras().getString("outId"), intent.getExtras().getString("startTime"),
					intent.getExtras().getString("endTime"), intent.getExtras().getString("mins"));
		}
	}
}
