/*
 * Confirm button of the address adjustment screen. When the user has picked a place, it returns
 * that place's name, address and coordinates as a RESULT_OK result; otherwise it closes the screen
 * without setting a result. Both paths play the same slide transition before finishing.
 */
package com.bratera.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AddressConfirmClickListener implements View.OnClickListener {
	final TraineeAddressAdjustmentActivity activity;

	AddressConfirmClickListener(TraineeAddressAdjustmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		// hasMoved is set by a tap on a place row and cleared by the refresh button, so only a
		// picked place is returned.
		if (activity.hasMoved) {
			Intent intent = new Intent();
			intent.putExtra("name1", activity.addressText);
			intent.putExtra("name2", activity.searchKeyword);
			intent.putExtra("lat", activity.targetLat);
			intent.putExtra("longi", activity.targetLng);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.overridePendingTransition(R.anim.abc_slide_out_top, R.anim.abc_slide_in_bottom);
			activity.finish();
		} else {
			activity.overridePendingTransition(R.anim.abc_slide_out_top, R.anim.abc_slide_in_bottom);
			activity.finish();
		}
	}

}
