/*
 * Compares the password typed into the dialog with the one stored under passWord in sharedPrefs,
 * opening the new-password dialog on a match and showing an error message otherwise.
 */
package com.bratera.activity;

import com.bratera.ui.PasswordInputDialog;
import com.bratera.widget.MessageDialog;

class TraineeCenterDetailPasswordCheckListener implements PasswordInputDialog.OnPasswordConfirmListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailPasswordCheckListener(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordConfirmed(String inputPwd, String pwdStatus) {
		// Only status "1" is handled; any other status, null included, does nothing.
		if ("1".equals(pwdStatus)) {
			String storedPwd = this.activity.sharedPrefs.getString("passWord", "");
			// A null input never matches, because equals is called on the stored value.
			if (storedPwd.equals(inputPwd))
				this.activity.showNewPwdDialog();
			else
				MessageDialog.create(this.activity, "密码输入不正确, 请重新输入", true).show();
		}
	}
}
