/*
 * Click handler built with a LoginTask. It reports RESULT_OK to whoever started LoginActivity,
 * then finishes it with a right-push transition; setResult must come before finish for the result
 * to be delivered.
 */
package com.bratera.activity;

import android.app.Activity;
import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginResultClickListener implements View.OnClickListener {
	final LoginActivity.LoginTask host;

	LoginResultClickListener(LoginActivity.LoginTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		host .owner. setResult(Activity.RESULT_OK);
		host .owner. finish();
		host .owner. overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
