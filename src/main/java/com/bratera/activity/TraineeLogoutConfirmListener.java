/*
 * Runs when the exit dialog is confirmed. It closes the dialog and sets isfirst to false. For a
 * logged-in user it loads pending records for AppConfig.outId into the owner's pendingRecords and
 * exits if none exist, otherwise it asks through showSyncDialog whether to sync. In the timing
 * branch and the logged-out branch, a running service is stopped first.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;
import com.bratera.database.TrainRecordDao;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;

class TraineeLogoutConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity owner;

	TraineeLogoutConfirmListener(BaseActivity owner, Context context, TrainRecordDao recordDao, Intent serviceIntent) {
		this.owner = owner;
		this.context = context;
		this.recordDao = recordDao;
		this.serviceIntent = serviceIntent;
	}

	private final TrainRecordDao recordDao;
	private final Intent serviceIntent;
	private final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		SharedPrefs prefs = new SharedPrefs(this.context, SharedPrefs.PREFS_NAME);
		prefs.putBoolean("isfirst", false);

		// Stays null unless the context is a MainActivity; showSyncDialog receives it either way.
		MainActivity mainActivity = null;
		if ((this.context instanceof MainActivity)) {
			mainActivity = (MainActivity)this.context;
		}

		if (AppConfig.isLoggedIn) {
			String userName = AppConfig.userName;

			this.owner.pendingRecords = this.recordDao.getPendingRecords(AppConfig.outId);

			if (AppConfig.isTiming) {
				if (NetworkUtils.isServiceRunning(this.owner.getBaseContext())) {
					this.owner.stopService(this.serviceIntent);
				}
				// A null or empty list both count as nothing to sync in the timing branch.
				if ((this.owner.pendingRecords == null) || (this.owner.pendingRecords.size() <= 0))
					SysApplication.getInstance().exitApp();
				else
					this.owner.showSyncDialog("计时练习结束,是否同步数据！", this.recordDao, mainActivity);
			}
			else if (this.owner.pendingRecords.size() == 0)
				SysApplication.getInstance().exitApp();
			else
				this.owner.showSyncDialog("有数据未同步,是否同步！", this.recordDao, mainActivity);
		}
		else {
			if (NetworkUtils.isServiceRunning(this.owner.getBaseContext())) {
				this.owner.stopService(this.serviceIntent);
			}
			SysApplication.getInstance().exitApp();
		}
	}
}
