/*
 * Feeds a pager with one picture fragment per place, each built from that place's file path.
 */
package com.bratera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bratera.model.SchPlacesBean;
import com.bratera.ui.ShowPicFragment;

import java.util.List;

public class PlacesPagerAdapter extends FragmentStatePagerAdapter {
	private List<SchPlacesBean> places = null;

	public PlacesPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Only stores the list; the pager reads it on its next count and item queries.
	 */
	public void setPlaces(List<SchPlacesBean> places) {
		this.places = places;
	}

	@Override
	public int getCount() {
		// There are zero pages until setPlaces supplies a non-null list.
		return places != null ? places.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return ShowPicFragment.newInstance(places.get(position).getFilePath());
	}
}
