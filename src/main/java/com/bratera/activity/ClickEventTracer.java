/*
 * Click listener that only reports the click to NBSEventTrace and does nothing else.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ClickEventTracer implements View.OnClickListener {
	ClickEventTracer() {
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}
}
