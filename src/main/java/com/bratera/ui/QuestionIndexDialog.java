/*
 * Shows a grid of question numbers from 1 up to the count passed under ARG_TOTAL and, on a tap,
 * tells the host TrainExerciseActivity which question to open, then closes. The host activity has
 * to be a TrainExerciseActivity, because the click handler casts getActivity() to that type.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.TrainExerciseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题目列表: 显示 1..ARG_TOTAL 的题号, 点击后跳到该题
 */
public class QuestionIndexDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "QuestionIndexDialog";
	// 题目总数
	public static final String ARG_TOTAL = "total";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE with theme 0 removes the dialog's own title bar and keeps the default
		// theme, so the title comes only from the text view in the layout.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_grid, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.question_index_title);
		// With no arguments bundle, or no ARG_TOTAL key, total is 0 and the grid has no cells.
		int total = getArguments() == null ? 0 : getArguments().getInt(ARG_TOTAL);
		List<String> numbers = new ArrayList<String>();
		// Labels are one-based: a total of 3 gives "1", "2", "3".
		for (int i = 1; i <= total; i++) {
			numbers.add(String.valueOf(i));
		}
		GridView gridView = (GridView) view.findViewById(R.id.dialog_grid_gv);
		gridView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_grid_cell, numbers));
		gridView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * The grid position is zero-based while the labels start at 1, so tapping "1" passes 0 to
	 * goToQuestion.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((TrainExerciseActivity) getActivity()).goToQuestion(position);
		dismiss();
	}
}
