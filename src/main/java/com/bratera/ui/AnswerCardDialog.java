/*
 * Answer-sheet grid for simulated exams. onCreateView reads the question list and an optional
 * count from the arguments and builds labels "1" to count. An ArrayAdapter subclass colors each
 * cell from that question's isUserIsDone flag. onItemClick asks the host activity to jump to the
 * tapped question, then closes the dialog.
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
import com.bratera.activity.TraineeSimulateExamActivity;
import com.bratera.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试答题卡: 已答的题号标绿, 未答的标灰, 点击后跳到该题
 */
public class AnswerCardDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "AnswerCardDialog";
	// 题目数量, 不传时取题目列表的长度
	public static final String KEY_QUESTION_COUNT = "questionCount";
	// 题目列表
	public static final String KEY_QUESTIONS = "questions";

	/**
	 * The empty default keeps size(), and therefore the count, at 0 when no list is passed.
	 */
	private List<Question> questions = new ArrayList<Question>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_grid, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.answer_card_title);
		// Missing arguments are treated as an empty bundle.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		if (args.getSerializable(KEY_QUESTIONS) != null) {
			questions = (List<Question>) args.getSerializable(KEY_QUESTIONS);
		}
		// The count is capped at the list size, so every position is a valid index into questions.
		// Example: questionCount 100 with 80 questions gives 80 cells, and with no questionCount
		// all 80 are shown.
		int count = Math.min(args.getInt(KEY_QUESTION_COUNT, questions.size()), questions.size());
		List<String> numbers = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			numbers.add(String.valueOf(i));
		}
		GridView gridView = (GridView) view.findViewById(R.id.dialog_grid_gv);
		gridView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_grid_cell, numbers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				// Evaluated on every bind, because a reused convertView may still carry the
				// previous cell's colors.
				boolean done = questions.get(position).isUserIsDone();
				cell.setBackgroundResource(done ? R.color.green : R.color.main_press_bg);
				cell.setTextColor(getResources().getColor(done ? R.color.white : R.color.black));
				return cell;
			}
		});
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((TraineeSimulateExamActivity) getActivity()).jumpToQuestion(position);
		dismiss();
	}
}
