/*
 * Builds a Toast whose view is a padded TextView with custom colours, placed at the centre of the
 * screen; the caller still has to call show().
 */
package com.bratera.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.kestrel.dtmos.R;

/**
 * 居中显示的提示: 深色圆底白字.
 */
public class CustomToast {

	/**
	 * @param longTime true 时显示较长时间
	 */
	public static Toast makeText(Context context, String text, boolean longTime) {
		Toast toast = new Toast(context);
		TextView view = new TextView(context);
		// Converts 12dp to pixels: at density 2.0, pad is 24, giving 24px top and bottom and 48px
		// left and right.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad * 2, pad, pad * 2, pad);
		view.setBackgroundColor(context.getResources().getColor(R.color.widget_toast_bg));
		view.setTextColor(context.getResources().getColor(R.color.widget_dialog_bg));
		view.setText(text);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The flag only chooses between the two standard Toast lengths.
		toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return toast;
	}
}
