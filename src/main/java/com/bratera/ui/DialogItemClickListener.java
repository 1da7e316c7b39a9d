/*
 * Item-click handler for an OptionDialog grid. It maps the tapped position to the same index of
 * AppConfig.choiceFaceIcons, reports that icon if a face listener is set, and always dismisses.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bratera.e.AppConfig;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
	final OptionDialog dialog;

	DialogItemClickListener(OptionDialog d) {
		dialog = d;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.faceSelectListener != null) dialog.faceSelectListener.onFaceSelected(AppConfig.choiceFaceIcons[position]);
		dialog.dismiss();
	}
}
