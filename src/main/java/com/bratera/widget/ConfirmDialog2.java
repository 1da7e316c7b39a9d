/*
 * A two-button dialog that reuses widget_dialog_layout, sets the text of both buttons and shows
 * the cancel button. One click handler serves both buttons and picks the listener by view id after
 * closing the dialog.
 */
package com.bratera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 双按钮确认对话框: 确定和取消按钮的文字由调用者给出. 点击任一按钮先关闭对话框, 再通知对应的监听器(可为空).
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

	private final View.OnClickListener okListener;
	private final View.OnClickListener cancelListener;

	public ConfirmDialog2(Context context, String message, String okText, String cancelText,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		super(context, R.style.WidgetDialogStyle);
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		setContentView(R.layout.widget_dialog_layout);
		((TextView) findViewById(R.id.widget_dialog_message)).setText(message);
		Button ok = (Button) findViewById(R.id.widget_dialog_ok);
		Button cancel = (Button) findViewById(R.id.widget_dialog_cancel);
		ok.setText(okText);
		cancel.setText(cancelText);
		// The cancel button is made visible here; ConfirmDialog, which uses the same layout,
		// leaves it untouched.
		cancel.setVisibility(View.VISIBLE);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Only the two buttons use this handler, so any id other than the ok button means cancel.
		View.OnClickListener listener = v.getId() == R.id.widget_dialog_ok ? okListener : cancelListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
