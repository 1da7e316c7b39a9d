/*
 * Password dialog with one or two fields. show copies the title, the hints, the listener and a
 * status string into fields, and onCreateView hides the second field when confirmHint is null or
 * empty. onClick requires a non-empty first entry and, when the second field is visible, requires
 * the two entries to match. It then dismisses the dialog and passes the password and status to
 * onPasswordConfirmed.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 密码输入: 第二个提示为空时只有一个输入框; 有两个输入框时两次输入必须一致.
 * 确定后把密码和调用方给的状态一起交给 OnPasswordConfirmListener
 */
public class PasswordInputDialog extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "PasswordInputDialog";

	/**
	 * The dialog never reads status; it is handed back to the listener unchanged.
	 */
	private String title, hint, confirmHint, status;
	private OnPasswordConfirmListener listener;
	private EditText firstEdit, secondEdit;

	public interface OnPasswordConfirmListener {
		void onPasswordConfirmed(String password, String status);
	}

	public static void show(FragmentManager fm, String title, String hint, String confirmHint,
			OnPasswordConfirmListener listener, String status) {
		PasswordInputDialog dialog = new PasswordInputDialog();
		dialog.title = title;
		dialog.hint = hint;
		dialog.confirmHint = confirmHint;
		dialog.listener = listener;
		dialog.status = status;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_password_input, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(title);
		firstEdit = (EditText) view.findViewById(R.id.password_first_et);
		secondEdit = (EditText) view.findViewById(R.id.password_second_et);
		firstEdit.setHint(hint);
		secondEdit.setHint(confirmHint);
		if (confirmHint == null || "".equals(confirmHint)) {
			secondEdit.setVisibility(View.GONE);
		}
		view.findViewById(R.id.password_confirm_bt).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Unlike the other input dialogs, the password is not trimmed, so spaces count: "abc " is
		// four characters and does not match "abc".
		String password = firstEdit.getText().toString();
		if ("".equals(password)) {
			MessageDialog.create(getActivity(), getString(R.string.password_empty), true).show();
			return;
		}
		// Visibility decides whether confirmation applies, so a single-field dialog skips the
		// match check.
		if (secondEdit.getVisibility() == View.VISIBLE && !password.equals(secondEdit.getText().toString())) {
			MessageDialog.create(getActivity(), getString(R.string.password_mismatch), true).show();
			return;
		}
		dismiss();
		if (listener != null) {
			listener.onPasswordConfirmed(password, status);
		}
	}
}
