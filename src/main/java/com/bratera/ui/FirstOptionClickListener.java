/*
 * Click handler for an OptionDialog's first option. It records the click, reports choice 0 to any
 * option listener, and always dismisses the dialog.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FirstOptionClickListener implements View.OnClickListener {
	final OptionDialog dialog;

	FirstOptionClickListener(OptionDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (dialog.optionListener != null) dialog.optionListener.onPhotoSourceChosen(0);
		dialog.dismiss();
	}
}
