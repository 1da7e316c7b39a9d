/*
 * A DialogFragment whose AlertDialog holds a name field and a phone field. The positive button
 * passes both values, trimmed, to RatingSubmitListener, and the negative button calls
 * RatingCancelListener. The listeners are set by the static show, which uses the tag
 * "rating_contact", and either may be null.
 */
package com.bratera.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kestrel.dtmos.R;

/**
 * 提问前补填联系人: 姓名和电话两栏, "确定"交给 RatingSubmitListener, "取消"交给 RatingCancelListener.
 */
public class RatingDialog extends DialogFragment {

	public interface RatingSubmitListener {
		void onRatingSubmitted(String name, String phone);
	}

	public interface RatingCancelListener {
		void onRatingCancelled();
	}

	private RatingSubmitListener submitListener;
	private RatingCancelListener cancelListener;

	public static void show(FragmentManager fm, RatingSubmitListener submitListener,
			RatingCancelListener cancelListener) {
		RatingDialog dialog = new RatingDialog();
		dialog.submitListener = submitListener;
		dialog.cancelListener = cancelListener;
		dialog.show(fm, "rating_contact");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout form = new LinearLayout(getActivity());
		form.setOrientation(LinearLayout.VERTICAL);
		// The fields are final so the button handlers can read their text when a button is
		// clicked.
		final EditText nameEdit = new EditText(getActivity());
		nameEdit.setHint(R.string.widget_name_hint);
		final EditText phoneEdit = new EditText(getActivity());
		phoneEdit.setHint(R.string.widget_phone_hint);
		// The phone input type brings up a phone keypad but places no limit on length or format.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		form.addView(nameEdit);
		form.addView(phoneEdit);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.widget_rating_title)
				.setView(form)
				.setPositiveButton(R.string.widget_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (submitListener != null) {
							// Blank fields reach the listener as empty strings, since only
							// trimming is applied.
							submitListener.onRatingSubmitted(nameEdit.getText().toString().trim(),
									phoneEdit.getText().toString().trim());
						}
					}
				})
				.setNegativeButton(R.string.widget_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Closing with the back key or a tap outside calls neither listener; only
						// the buttons do.
						if (cancelListener != null) {
							cancelListener.onRatingCancelled();
						}
					}
				}).create();
	}
}
