/*
 * Keeps the activity's position in step with the selected page and sets the title from that page's
 * CJsonMarkInfo; the scroll callbacks do nothing.
 */
package com.bratera.activity;

import com.bratera.model.CJsonMarkInfo;
import com.bratera.widget.compat.ViewPagerCompat;

class TraineeMarkPageListener implements ViewPagerCompat.OnPageChangeListener {

	final TraineeMarkActivity activity;

	TraineeMarkPageListener(TraineeMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int pos) {
		this.activity.position = pos;
		// infos needs an entry for every page index, or this lookup fails.
		this.activity.setTitleText(((CJsonMarkInfo)this.activity.infos.get(this.activity.position)).getMI_TITLE());
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
}
