/*
 * Dialog button handler that calls exitApp() on the SysApplication singleton, whichever button was
 * pressed.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.bratera.application.SysApplication;

class ExitAppClickListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;

	ExitAppClickListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SysApplication.getInstance().exitApp();
	}
}
