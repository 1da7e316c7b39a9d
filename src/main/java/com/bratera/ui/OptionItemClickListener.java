/*
 * Forwards a tapped row of IdTypePicker's list, as dialog.items[position], to the dialog's
 * listener when one is set, then always dismisses the dialog.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final IdTypePicker dialog;

	OptionItemClickListener(IdTypePicker owner) {
		dialog = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.listener != null) {
			dialog.listener.onValueSelected(dialog.items[position]);
		}
		dialog.dismiss();
	}
}
