/*
 * Opens a RankingDialogs dialog for the tapped row through the support fragment manager. It uses
 * the products entry at the same position, with no header offset applied.
 */
package com.bratera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bratera.ui.RankingDialogs;

class RankingItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolRankingInfoDetailActivity activity;

	RankingItemClickListener(SchoolRankingInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
		RankingDialogs.show(activity.getSupportFragmentManager(),
				activity.products.get(index));
	}
}
