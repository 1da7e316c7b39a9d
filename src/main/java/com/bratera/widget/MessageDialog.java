/*
 * A one-button message dialog on WidgetDialogStyle. The button closes it and then calls the
 * optional listener, while create builds one with no listener and sets both cancel flags from a
 * single argument.
 */
package com.bratera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 提示消息对话框: 一段文字和一个"确定"按钮. 点击按钮关闭对话框, 再通知监听器(可为空).
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private final View.OnClickListener listener;

	/**
	 * This constructor leaves the cancel flags at the Dialog defaults.
	 */
	public MessageDialog(Context context, String message, View.OnClickListener listener) {
		super(context, R.style.WidgetDialogStyle);
		this.listener = listener;
		setContentView(R.layout.widget_dialog_layout);
		((TextView) findViewById(R.id.widget_dialog_message)).setText(message);
		findViewById(R.id.widget_dialog_ok).setOnClickListener(this);
	}

	/**
	 * @param cancelable 返回键和点击对话框外部是否关闭对话框
	 */
	public static MessageDialog create(Context context, String message, boolean cancelable) {
		// With a null listener, the button only closes the dialog.
		MessageDialog dialog = new MessageDialog(context, message, null);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
