/*
 * A one-button message dialog on WidgetDialogStyle. The three-argument constructor calls the
 * four-argument one with cancelable set to true, and the button both closes the dialog and
 * notifies the optional listener.
 */
package com.bratera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 确认对话框: 一段文字和一个"确定"按钮. 点击按钮关闭对话框, 再通知监听器(可为空).
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final View.OnClickListener listener;

	public ConfirmDialog(Context context, String message, View.OnClickListener listener) {
		this(context, message, listener, true);
	}

	/**
	 * @param cancelable 为 false 时返回键和点击外部都不能关闭, 只能点"确定"
	 */
	public ConfirmDialog(Context context, String message, View.OnClickListener listener, boolean cancelable) {
		super(context, R.style.WidgetDialogStyle);
		this.listener = listener;
		setContentView(R.layout.widget_dialog_layout);
		((TextView) findViewById(R.id.widget_dialog_message)).setText(message);
		findViewById(R.id.widget_dialog_ok).setOnClickListener(this);
		// Both flags take the same value; when true, the back key or a tap outside closes the
		// dialog without calling the listener.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means a listener that opens another dialog finds this one already
		// closing.
		dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
