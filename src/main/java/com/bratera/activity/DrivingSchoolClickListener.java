/*
 * Switches the school content list to driving schools from a popup menu: sets selectedTab to "1",
 * changes tabMode to 3 unless it is 1, updates the label, reloads the list and closes the popup.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DrivingSchoolClickListener implements android.view.View.OnClickListener {
	final MiaxisSchoolContentActivity activity;

	DrivingSchoolClickListener(MiaxisSchoolContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
// When tabMode is 1 it is kept, and only selectedTab changes.
if(activity.tabMode !=1){
						activity.tabMode = 3;
						activity.selectedTab = "1";
					}else {
						activity.selectedTab = "1";
					}
					activity.switchTypeTv.setText("驾校");
					activity.reloadList();
					activity.popupWindow.dismiss();
	}
}
