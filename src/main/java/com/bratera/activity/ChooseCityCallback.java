/*
 * Receives the area list's selection-done callback and opens MainActivity from the city chooser,
 * with a left-push transition.
 */
package com.bratera.activity;

import android.content.Intent;

import com.kestrel.dtmos.R;
import com.bratera.ui.AreaListFragment;

class ChooseCityCallback implements AreaListFragment.Callback {
	
	final ChooseCityActivity activity;

	ChooseCityCallback(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitySelectionDone() {
		Intent intent= new Intent(activity,
				MainActivity.class);
		activity.startActivity(intent);
		// This must come after startActivity to apply to that transition.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
