/*
 * Dialog button handler. When AppConfig.isTiming is false it asks owner to show the login prompt;
 * otherwise it uploads training records through the MainActivity, and skips this if that reference
 * is null.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.bratera.config.AppConfig;

class LoginPromptClickListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	private final MainActivity activity;

	LoginPromptClickListener(BaseActivity owner,
			MainActivity mainActivity) {
		this.owner = owner;
		this.activity=mainActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!AppConfig.isTiming) {
			owner.showLoginRequired();
		} else {
			if(activity!=null)
				activity.uploadTrainRecords();
		}
	}
}
