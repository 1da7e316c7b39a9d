/*
 * Loads the exercise screen's questions for the mode given by questionType. It attaches a fresh
 * pager adapter, extends or replaces the caller's where clause for that mode, and loads matching
 * questions through loadQuestions. When questions are found, they go to the adapter, the counter
 * reads "1/n", and the state view, favorite view and title are refreshed after the switch. When
 * none are found, the title is set, a message dialog is shown, and run returns before those
 * refreshes. The title is the "titleName" extra plus a subject suffix when subjectId is 1 or 4.
 */
package com.bratera.activity;

import java.util.Collections;

import android.database.DatabaseUtils;

import com.bratera.widget.MessageDialog;

class TrainExerciseLoadTask implements Runnable {
	/**
	 * Several modes append to the caller's buffer in place, so its contents after run differ from
	 * what was passed in.
	 */
	private final StringBuffer where;
	final TrainExerciseActivity activity;

	TrainExerciseLoadTask(TrainExerciseActivity activity, StringBuffer where) {
		this.activity = activity;
		this.where = where;
	}

	@Override
	public void run() {
		StringBuffer title = new StringBuffer();
		title.append(activity.getIntent().getStringExtra("titleName"));
		// The adapter is created and attached before any query, so a mode with no questions still
		// leaves it on the pager without questions.
		activity.pagerAdapter = activity.new QuestionPagerAdapter(
				activity.getSupportFragmentManager());
		activity.questionPager.setAdapter(activity.pagerAdapter);
		// Modes 0, 2, 4, 5 and 12 call restoreProgress after loading; every other mode starts at
		// the first question.
		switch (activity.questionType) {
		case 0:
			// subjectId 1 and 4 each add their own suffix; any other value leaves the title
			// unchanged.
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			// Mode 0 uses the where clause exactly as passed.
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.restoreProgress();
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 1:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			// Mode 1 resets lastIndex and shuffles the loaded list in place, so question order
			// differs between runs.
			activity.lastIndex = 0;
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				Collections.shuffle(activity.questions);
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 2:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			// The chapter filter is added only for a positive chapterId, e.g. chapterId 3 appends
			// " and chapter = 3"; zero or below keeps the clause unchanged.
			if (activity.chapterId > 0)
				where.append(" and chapter = " + activity.chapterId);
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.restoreProgress();
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		// Mode 3 keeps only rows with isdone = 0.
		case 3:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and isdone = 0");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		// Mode 4 keeps rows with state = 1 and shows its own empty-list message.
		case 4:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and state = 1");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.restoreProgress();
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "当前无错题", true).show();
				return;
			}
			break;
		// Mode 5 keeps rows with iscollect = 1 and shows its own empty-list message.
		case 5:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and iscollect = 1");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.restoreProgress();
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "当前无收藏题", true).show();
				return;
			}
			break;
		// Modes 6 to 8 filter option_type 0, 1 and 2, and modes 9 and 10 filter media_type 1 and
		// 2. Each stores the found count under a matching prefs key, e.g. 30 rows with option_type
		// = 0 writes optionType0 = 30.
		case 6:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and option_type = 0");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				// The count is written only when at least one question matches, so an empty result
				// leaves the stored value untouched.
				activity.prefs.putInt("optionType0", activity.questions.size());
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 7:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and option_type = 1");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.prefs.putInt("optionType1", activity.questions.size());
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 8:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and option_type = 2");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.prefs.putInt("optionType2", activity.questions.size());
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 9:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and media_type = 1");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.prefs.putInt("mediaType1", activity.questions.size());
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 10:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.append(" and media_type = 2");
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.prefs.putInt("mediaType2", activity.questions.size());
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				MessageDialog.create(activity, "暂无试题", true).show();
				activity.setTitleText(title.toString());
				return;
			}
			break;
		// Mode 11 discards the caller's clause and builds a new one from the "carType" and "kind"
		// extras, each quoted by sqlEscapeString. A missing extra becomes the text "null" through
		// String.valueOf.
		case 11:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			where.delete(0, where.length());
			where.append("car_type = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(activity
							.getIntent().getStringExtra("carType"))));
			where.append(" and kind = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(activity
							.getIntent().getStringExtra("kind"))));
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		case 12:
			if (activity.subjectId == 1)
				title.append("-科目一");
			if (activity.subjectId == 4)
				title.append("-科目四");
			// Mode 12 uses the clause as passed and restores progress, like mode 0.
			activity.questions = activity.loadQuestions(where.toString());
			if (activity.questions.size() > 0) {
				activity.pagerAdapter.setQuestions(activity.questions);
				activity.restoreProgress();
				activity.indexTv.setText("1/" + activity.questions.size());
			} else {
				activity.setTitleText(title.toString());
				MessageDialog.create(activity, "暂无试题", true).show();
				return;
			}
			break;
		// Any other questionType loads nothing and leaves questions unchanged, but still reaches
		// the refreshes and title below.
		default:
			break;
		}
		// Reached only when a mode found questions or questionType matched no case.
		activity.refreshStateView();
		activity.refreshFavoriteView();
		activity.setTitleText(title.toString());
	}
}
