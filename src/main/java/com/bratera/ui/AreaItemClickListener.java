/*
 * When a row in the area list is tapped, stores that row's AreaBean code under the "qxbh" key in
 * shared preferences and then tells the fragment's select listener that the choice is done. If no
 * listener is set, the tap is ignored and nothing is stored.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bratera.model.AreaBean;
import com.bratera.network.SharedPrefs;

/**
 * 区域选择列表项点击
 * 
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final AreaListFragment areaFragment;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (areaFragment.selectListener != null) {
			SharedPrefs sp = new SharedPrefs(areaFragment.getActivity(),
					SharedPrefs.PREFS_NAME);
			sp.putString("qxbh", ((AreaBean) areaFragment.areaList.get(position))
					.getCode());
			areaFragment.selectListener.onCitySelectionDone();
		}
	}

	AreaItemClickListener(AreaListFragment areaListFragment) {
		super();
		areaFragment = areaListFragment;
	}

}
