/*
 * Click handler for an OptionDialog's second option. It records the click, reports choice 1 to any
 * option listener, and always dismisses the dialog.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SecondOptionClickListener implements View.OnClickListener {
	final OptionDialog dialog;

	SecondOptionClickListener(OptionDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (dialog.optionListener != null) dialog.optionListener.onPhotoSourceChosen(1);
		dialog.dismiss();
	}
}
