/*
 * Opens the picker screen when an album row is clicked. It sends the album, its title and the
 * owner adapter's current selection, and asks for a result under request code 1.
 */
package com.bratera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratera.picker.activity.PickerActivity;
import com.bratera.picker.model.AlbumItem;
import com.bratera.picker.model.PickerConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AlbumClickListener implements View.OnClickListener {
	final AlbumAdapter owner;
	private final int position;

	AlbumClickListener(AlbumAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The album comes from the clicked view's tag, but the title is read from the owner's
		// items at the position fixed when this listener was created.
		AlbumItem album = (AlbumItem) v.getTag();
		Intent intent = new Intent(owner.context, PickerActivity.class);
		intent.putExtra("album", album);
		intent.putExtra("album_title",owner.items.get(position).title);
		intent.putStringArrayListExtra(PickerConfig.EXTRA_SELECTED, owner.selected);
		((Activity)owner.context).startActivityForResult(intent, 1);
	}
}
