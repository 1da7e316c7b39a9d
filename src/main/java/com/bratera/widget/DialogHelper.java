/*
 * A DialogFragment that builds an AlertDialog with a single numeric input. The positive button
 * passes the trimmed text to FeeConfirmListener, and the negative button calls
 * NoFeeConfirmListener. Both listeners are stored by showApplyFeeDialog, which shows the dialog
 * under the tag "apply_fee", and either may be null.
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

import com.kestrel.dtmos.R;

/**
 * 报名费对话框: 输入报名费后"确定"交给 FeeConfirmListener, "不填写"交给 NoFeeConfirmListener.
 */
public class DialogHelper extends DialogFragment {

	public interface FeeConfirmListener {
		void onFeeConfirmed(String fee);
	}

	public interface NoFeeConfirmListener {
		void onNoFeeConfirmed();
	}

	private FeeConfirmListener feeListener;
	private NoFeeConfirmListener noFeeListener;

	public static void showApplyFeeDialog(FragmentManager fm, FeeConfirmListener feeListener,
			NoFeeConfirmListener noFeeListener) {
		DialogHelper dialog = new DialogHelper();
		dialog.feeListener = feeListener;
		dialog.noFeeListener = noFeeListener;
		dialog.show(fm, "apply_fee");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText feeEdit = new EditText(getActivity());
		// Accepts digits and a decimal point, such as "150.5", but the value is passed on as text
		// and is never parsed here.
		feeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// AlertDialog closes itself after either button handler runs, so neither handler calls
		// dismiss.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.widget_apply_fee_title)
				.setView(feeEdit)
				.setPositiveButton(R.string.widget_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (feeListener != null) {
							// trim drops surrounding spaces, so a blank field reaches the listener
							// as "".
							feeListener.onFeeConfirmed(feeEdit.getText().toString().trim());
						}
					}
				})
				.setNegativeButton(R.string.widget_no_fee, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (noFeeListener != null) {
							noFeeListener.onNoFeeConfirmed();
						}
					}
				}).create();
	}
}
