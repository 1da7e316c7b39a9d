/*
 * Dialog for entering a comment on a question. show builds the fragment, stores the listener in a
 * field and displays it under TAG. onCreateView reuses the shared dialog_text_input layout with
 * the analyze title and hint. onClick rejects blank input with a MessageDialog; otherwise it
 * dismisses the dialog and passes the trimmed text on.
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
 * 题目评论输入, 提交时把内容交给 CommentSubmitListener
 */
public class AnalyzeDialog extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "AnalyzeDialog";

	/**
	 * Set only by show and not kept in the arguments, so it can be null; onClick checks for that.
	 */
	private CommentSubmitListener listener;
	private EditText contentEdit;

	public interface CommentSubmitListener {
		void onCommentSubmit(String text);
	}

	public static void show(FragmentManager fm, CommentSubmitListener listener) {
		AnalyzeDialog dialog = new AnalyzeDialog();
		dialog.listener = listener;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_text_input, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.analyze_title);
		contentEdit = (EditText) view.findViewById(R.id.input_content_et);
		contentEdit.setHint(R.string.analyze_hint);
		view.findViewById(R.id.input_submit_bt).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String text = contentEdit.getText().toString().trim();
		// Whitespace-only input trims to empty, so it counts as blank and the dialog stays open.
		if ("".equals(text)) {
			MessageDialog.create(getActivity(), getString(R.string.dialog_content_empty), true).show();
			return;
		}
		// The dialog is dismissed before the callback runs.
		dismiss();
		if (listener != null) {
			listener.onCommentSubmit(text);
		}
	}
}
