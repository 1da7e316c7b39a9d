/*
 * Rating sheet with a caller-supplied title, three labelled RatingBars and a text box. show copies
 * the listener and the four titles into fields, and onCreateView binds them to the layout and
 * keeps references to the bars and the text field. onClick requires non-blank text, then dismisses
 * the dialog and reports the trimmed text together with the three ratings.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 评价: 三项打分和评价内容, 提交时交给 RatingListener
 */
public class EvaluateSheetDialog extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "EvaluateSheetDialog";

	private RatingListener listener;
	/**
	 * Label texts, copied into the views in onCreateView.
	 */
	private String title, titleOne, titleTwo, titleThree;
	/**
	 * Read only at submit time, so the callback receives whatever values the user left on the
	 * bars.
	 */
	private RatingBar ratingOne, ratingTwo, ratingThree;
	private EditText contentEdit;

	public interface RatingListener {
		void onRatingSubmit(String evaluateContent, float ratingOne, float ratingTwo, float ratingThree);
	}

	public static void show(FragmentManager fm, RatingListener listener, String title, String titleOne,
			String titleTwo, String titleThree) {
		EvaluateSheetDialog dialog = new EvaluateSheetDialog();
		dialog.listener = listener;
		dialog.title = title;
		dialog.titleOne = titleOne;
		dialog.titleTwo = titleTwo;
		dialog.titleThree = titleThree;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_evaluate_sheet, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(title);
		((TextView) view.findViewById(R.id.evaluate_label1_tv)).setText(titleOne);
		((TextView) view.findViewById(R.id.evaluate_label2_tv)).setText(titleTwo);
		((TextView) view.findViewById(R.id.evaluate_label3_tv)).setText(titleThree);
		ratingOne = (RatingBar) view.findViewById(R.id.evaluate_rating1_rb);
		ratingTwo = (RatingBar) view.findViewById(R.id.evaluate_rating2_rb);
		ratingThree = (RatingBar) view.findViewById(R.id.evaluate_rating3_rb);
		contentEdit = (EditText) view.findViewById(R.id.evaluate_content_et);
		view.findViewById(R.id.evaluate_submit_bt).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String content = contentEdit.getText().toString().trim();
		// The ratings are not checked; only the text is required, and its empty-input message
		// reuses the evaluate_hint string.
		if ("".equals(content)) {
			MessageDialog.create(getActivity(), getString(R.string.evaluate_hint), true).show();
			return;
		}
		dismiss();
		if (listener != null) {
			// The three values are passed in the same order as labels one to three.
			listener.onRatingSubmit(content, ratingOne.getRating(), ratingTwo.getRating(), ratingThree.getRating());
		}
	}
}
