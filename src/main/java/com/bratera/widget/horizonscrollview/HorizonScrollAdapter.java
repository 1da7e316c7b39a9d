/*
 * Adapter that turns each time slot into one strip cell by inflating the given layout and putting
 * the slot's label into its reserve_time_tv text view. CenterLockHorizontalScrollview calls
 * getView once per slot and adds the returned view itself.
 */
package com.bratera.widget.horizonscrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratera.activity.TraineeMyCoachPlanOldActivity;
import com.kestrel.dtmos.R;

import java.util.List;

/**
 * 横向时段栏的适配器: 每个时段一格, 显示时段名称.
 */
public class HorizonScrollAdapter extends ArrayAdapter<TraineeMyCoachPlanOldActivity.TimeSlot> {

	private final int layoutRes;

	public HorizonScrollAdapter(Context context, int layoutRes, List<TraineeMyCoachPlanOldActivity.TimeSlot> timeSlots) {
		super(context, layoutRes, timeSlots);
		// Kept because ArrayAdapter's own copy of the resource id is not reachable from here.
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but without attaching yields the right layout params, leaving
		// it to the caller to add the view.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
		((TextView) view.findViewById(R.id.reserve_time_tv)).setText(getItem(position).getLabel());
		return view;
	}
}
