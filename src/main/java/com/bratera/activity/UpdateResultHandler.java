/*
 * Handles the outcome of a question update. Message what 0 dismisses the progress dialog, shows a
 * success message and saves msg.obj as the quesversion preference; what 1 only dismisses the
 * dialog; any other value is ignored.
 */
package com.bratera.activity;

import android.os.Handler;
import android.os.Message;

import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;

class UpdateResultHandler extends Handler {
	final BaseActivity owner;

	UpdateResultHandler(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.getProgressDialog().dismiss();
			MessageDialog.create(owner, "更新成功",
					true).show();
			SharedPrefs prefs = new SharedPrefs(
					owner, SharedPrefs.DEFAULT_NAME);
			// msg.obj must be a String here, or the cast throws ClassCastException.
			prefs.putString("quesversion", (String) msg.obj);
			break;
		case 1:
			owner.getProgressDialog().dismiss();
			break;
		}
	}
}
