/*
 * Switches the school content list to coaches from a popup menu: sets selectedTab to "2", changes
 * tabMode to 2 unless it is 1, updates the label, reloads the list and closes the popup.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CoachClickListener implements android.view.View.OnClickListener {
	final MiaxisSchoolContentActivity activity;

	CoachClickListener(MiaxisSchoolContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
// When tabMode is 1 it is kept, and only selectedTab changes.
if(activity.tabMode !=1){
						activity.tabMode = 2;
						activity.selectedTab = "2";
					}else {
						activity.selectedTab = "2";
					}
					activity.switchTypeTv.setText("教练");
					activity.reloadList();
					activity.popupWindow.dismiss();
	}
}
