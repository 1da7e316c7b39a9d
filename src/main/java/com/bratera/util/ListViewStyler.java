/*
 * Gives a ListView a white background, no vertical scroll bar and the common selector drawable,
 * all taken from app resources.
 */
package com.bratera.util;

import android.content.Context;
import android.widget.ListView;

import com.kestrel.dtmos.R;

/**
 * 功能描述：ListView的样式<br>
 */
public class ListViewStyler {

	public static void styleListView(Context context, ListView listView) {
		listView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(context.getResources().getDrawable(
				R.drawable.bg_common_selector));
	}

}
