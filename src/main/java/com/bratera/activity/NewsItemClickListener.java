/*
 * Opens NewsDetailActivity for the tapped news row and passes the matching allItems entry as the
 * Serializable extra "news".
 */
package com.bratera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.kestrel.dtmos.R;

import java.io.Serializable;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final LoadNewsActivity activity;

	NewsItemClickListener(LoadNewsActivity loadNewsActivity) {
		this.activity = loadNewsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view2, int position,
			long id) {
		Intent intent = new Intent(activity,
				NewsDetailActivity.class);
		// Subtracts one from position, so tapping position 3 sends allItems.get(2). The cast
		// requires the item to be Serializable.
		intent.putExtra("news", (Serializable) activity.allItems
				.get(position - 1));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}
}
