/*
 * A modal loading dialog with one message view. show(String) replaces the text and shows the
 * dialog only if it is not already showing, so repeated calls just update the message.
 */
package com.bratera.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 模态加载框: 转圈进度和一行提示文字. show(String) 显示, dismiss() 关闭.
 */
public class ProgressDialogView extends Dialog {

	private final TextView messageView;

	public ProgressDialogView(Context context) {
		super(context, R.style.BaseProgressDialogStyle);
		setContentView(R.layout.base_progress_dialog);
		messageView = (TextView) findViewById(R.id.base_progress_message);
		// 返回键可关闭, 点击外部不关闭
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示加载框
	 *
	 * @param message 提示文字
	 */
	public void show(String message) {
		messageView.setText(message);
		// The guard stops the dialog from being shown again while it is already on screen.
		if (!isShowing()) {
			show();
		}
	}
}
