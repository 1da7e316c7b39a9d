/*
 * Sends the tapped row's typename and name from the static CarTypePicker.types list to the
 * dialog's listener when one is set, then always dismisses the dialog; position indexes types
 * directly.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	final CarTypePicker dialog ;

	TypeItemClickListener(CarTypePicker owner)
	{
		dialog = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.listener != null) {
			dialog.listener.onCodeNameSelected(CarTypePicker.types.get(position).getTypename(), CarTypePicker.types.get(position).getName());
		}
		dialog.dismiss();
	}
}
