/*
 * List dialog handler that puts the chosen entry from data into the login activity's areaText. It
 * maps index 0 to loginType "1" and index 1 to "2"; any other index leaves loginType unchanged.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class LoginTypeSelectListener implements DialogInterface.OnClickListener {
	final  LoginActivity activity;
	private final String[] data;

	LoginTypeSelectListener(LoginActivity loginActivity,
			String[] data2) {
		this.activity = loginActivity;
		this.data = data2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity. areaText.setText(data[which]);
		if (which == 0) {
			 activity.loginType = "1";
		}
		if (which == 1) {
			 activity.loginType = "2";
		}
		dialog.dismiss();
	}
}
