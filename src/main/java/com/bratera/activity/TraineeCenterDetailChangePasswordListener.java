/*
 * Saves the password from the dialog into the activity's password field, shows a progress message
 * and starts SavePwdTask with no arguments, so the field must be set before the task runs.
 */
package com.bratera.activity;

import com.bratera.ui.PasswordInputDialog;

class TraineeCenterDetailChangePasswordListener implements PasswordInputDialog.OnPasswordConfirmListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailChangePasswordListener(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordConfirmed(String newPwd, String pwdStatus) {
		this.activity.password = newPwd;
		this.activity.showProgress("正在修改密码…");

		this.activity.new SavePwdTask().execute(new Void[0]);
	}
}
