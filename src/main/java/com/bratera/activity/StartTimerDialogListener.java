package com.bratera.activity;

import android.content.DialogInterface;

import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;

/**
 * Restores the start-timing label and icon and deletes the records stored under
 * AppConfig.outId before dismissing. It changes no timer flag.
 */
class StartTimerDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	StartTimerDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 恢复为未计时状态
		activity.startExcText.setText("开始计时");
		activity.startExcText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawer_img09, 0, 0, 0);
		activity.trainRecordDao.deleteRecords(AppConfig.outId);
		dialog.dismiss();
	}
}
