/*
 * Robolectric tests that drive the question-bank tools through the app's screens against the test
 * server. Each test opens MainActivity with home(), moves between screens with click and follow,
 * and then checks three things: view text, private fields read by ReflectionHelpers, and rows in
 * the server's Store. Background requests finish later, so conditions that depend on them are
 * passed to waitFor as Callables rather than asserted once. The main looper is idled wherever
 * posted UI work must run before a check. setUp resets the static login flag so that every test
 * starts without a logged-in user.
 */
package com.bratera.exam;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.home;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.ChartTestStatisticsActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.QuestionEvaluationListActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.activity.TraineeExamRatingActivity;
import com.bratera.activity.TraineeMarkActivity;
import com.bratera.activity.TraineeStrengthenExerciseActivity;
import com.bratera.activity.TraineeStrengthenExerciseDetailActivity;
import com.bratera.activity.TraineeTrafficIconActivity;
import com.bratera.adapter.RankScoreAdapter;
import com.bratera.config.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.Question;
import com.bratera.network.SharedPrefs;
import com.bratera.ui.AnalyzeDialog;
import com.bratera.ui.ErrorCorrectionDialog;
import com.bratera.widget.compat.ViewPagerCompat;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Store;

/** Question-bank tools: statistics, ranking, comments and corrections, bank update, signs and marks (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ExamToolsJobsTest {
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	@Before
	public void setUp() {
		// Called before any activity is built; tests that need the Store call server() again to
		// reach it.
		AppTestSupport.server();
		// isLoggedIn is a static field, so a login made in an earlier test in the same JVM would
		// carry into this one without this reset.
		AppConfig.isLoggedIn = false;
	}

	/**
	 * Searches the whole decor view, so ids in the title bar are found as well as ids in the
	 * content.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Casts to TextView, so an id that names another kind of view throws ClassCastException, and
	 * an id with no view throws NullPointerException.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Marks question 1 as done with no state, and questions 2 and 3 as done with state 1; the
	 * counts below show that done plus state 1 is counted as wrong, and done without it as right.
	 */
	@Test
	public void statisticsCountUndoneCorrectAndWrongInThePie() {
		MainActivity main = home();
		DatabaseHelper db = new DatabaseHelper(main);
		db.updateIsDone(1, 1);
		db.updateIsDone(2, 1);
		db.updateState(2, 1);
		db.updateIsDone(3, 1);
		db.updateState(3, 1);
		click(main, R.id.subject1_real_excercise_rl);
		ChartTestStatisticsActivity chart = follow(main, ChartTestStatisticsActivity.class);
		// C1 subject 1 holds 11 questions (one came with the update): 1 right, 2 wrong, 8 not done
		assertEquals("8", text(chart, R.id.nde_number_tv));
		assertEquals("1", text(chart, R.id.de_number_tv));
		assertEquals("2", text(chart, R.id.dne_number_tv));
		// 1 right out of 11 is 9.0909% to four places; the pie uses the same shares, 8/11 =
		// 72.7273 and 2/11 = 18.1818.
		assertEquals("9.0909%", text(chart, R.id.de_percent_tv));
		// The chart keeps its data in private fields: mXVals holds the slice labels in order, and
		// mYVals of the only data set holds the values in the same order.
		Object data = ReflectionHelpers.getField(chart.findViewById(R.id.chart1), "mData");
		List<String> labels = ReflectionHelpers.getField(data, "mXVals");
		List<Object> sets = ReflectionHelpers.getField(data, "mDataSets");
		List<Object> slices = ReflectionHelpers.getField(sets.get(0), "mYVals");
		String[] expected = {"未做题 72.7273", "答错题 18.1818", "答对题 9.0909"};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], labels.get(i) + " " + ReflectionHelpers.getField(slices.get(i), "mVal"));
		}
		// a certificate library (subjectId 0) counts its questions of every subject
		new SharedPrefs(main, SharedPrefs.PREFS_NAME).putString("carType", "1");
		// Built directly with subjectId 0 instead of from the home screen; with carType set to 1,
		// three questions are undone, and the loop below shows they are ids 401 to 403.
		chart = Robolectric.buildActivity(ChartTestStatisticsActivity.class, new Intent().putExtra("subjectId", 0)).setup().get();
		assertEquals("3", text(chart, R.id.nde_number_tv));
		// with all three of its questions excluded nothing is counted, and the shares read 0
		for (int id = 401; id <= 403; id++) {
			db.updateIsExclude(id, 1);
		}
		// Rebuilt because the counts are read when the activity is set up; once no question is
		// counted, the share is shown as 0.0000%.
		chart = Robolectric.buildActivity(ChartTestStatisticsActivity.class, new Intent().putExtra("subjectId", 0)).setup().get();
		assertEquals("0.0000%", text(chart, R.id.de_percent_tv));
	}

	@Test
	public void rankingListsTheBestScoresTenAPageAndLoadsTheNextAtTheEnd() {
		// The expected row count and best score come from the server's own examScores rows for
		// kskm 1, so the test follows whatever the seed data holds.
		int rows = 0;
		int best = 0;
		for (JsonObject row : AppTestSupport.server().getStore().where("examScores", "kskm", "1")) {
			rows++;
			// EI_SOCRE is stored as a string; a value that is not numeric makes parseInt throw and
			// fails the test here.
			best = Math.max(best, Integer.parseInt(Store.str(row, "EI_SOCRE")));
		}
		MainActivity main = home();
		click(main, R.id.subject1_rating_board);
		TraineeExamRatingActivity rating = follow(main, TraineeExamRatingActivity.class);
		assertEquals("全省分数排行榜", text(rating, R.id.common_title_tv));
		// A private field of the activity, declared final so the anonymous Callables can read it;
		// the first page fills it with ten rows.
		final RankScoreAdapter adapter = ReflectionHelpers.getField(rating, "adapter");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == 10;
			}
		});
		PullToRefreshListView pull = (PullToRefreshListView) rating.findViewById(R.id.plv_dlg_trainee_rankscore_pulltofresh);
		ListView list = pull.getRefreshableView();
		View first = adapter.getView(0, null, list);
		// Row 0 shows the highest score followed by 分, so the list is sorted best first.
		assertEquals(best + "分", ((TextView) first.findViewById(R.id.rank_score_tv)).getText().toString());
		// The fourth row reads 4, so ranks count from 1.
		assertEquals("4", ((TextView) adapter.getView(3, null, list).findViewById(R.id.rank_score_num_tv)).getText().toString());
		list.setSelection(list.getCount() - 2); // the last row, above the load-more row
		// Idling lets the new selection lay out before the scroll state is reported.
		shadowOf(Looper.getMainLooper()).idle();
		// An idle scroll state reported while the list end is in view makes the list request the
		// next page.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Copied into a final local so the Callable can compare the adapter against every row for
		// kskm 1.
		final int all = rows;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == all;
			}
		});
	}

	@Test
	public void bankUpdateAtStartBringsNewAndChangedQuestionsIntoPractice() {
		// Starting the app runs the bank update, and its result message is the latest dialog once
		// home() returns.
		MainActivity main = home();
		assertEquals("更新成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString());
		// Question 12 is one that the update changed; its explanation now ends with the new
		// sentence.
		List<Question> changed = new DatabaseHelper(main).queryQuestions("_id = 12");
		assertTrue(changed.get(0).getExplain().endsWith("不得使用远光灯。"));
		click(main, R.id.subject1_order_exerise);
		TrainExerciseActivity practice = follow(main, TrainExerciseActivity.class);
		// The practice screen's private question list, with the question 9001 added by the update
		// in last place.
		List<Question> shown = ReflectionHelpers.getField(practice, "questions");
		Question added = shown.get(shown.size() - 1);
		assertEquals(9001, added.getId().intValue());
		assertEquals(32, added.getAnswer());
		// logging in from the drawer syncs again ("云同步题库"), finds the bank up to date and closes its progress
		click(main, R.id.drawerTraineeLogin);
		// The login screen is started for a result, and its Intent is kept so that RESULT_OK can
		// be handed back to main once logIn has run.
		Intent login = shadowOf(main).getNextStartedActivity();
		AppTestSupport.logIn("350203199001011234", "123456");
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		// The dialog shown right after the result is the sync progress.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("云同步题库", text(progress.getWindow().getDecorView(), R.id.base_progress_message));
		// The progress closes once the sync finds the bank already up to date.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
	}

	@Test
	public void signsAndMarksShowTheirCountsPicturesAndPageThroughAGroup() {
		MainActivity main = home();
		click(main, R.id.subject1_strengthen_exerise);
		final TraineeStrengthenExerciseActivity sets = follow(main, TraineeStrengthenExerciseActivity.class);
		// The counts arrive from a background load, so the wait covers the first count; the
		// indicator light count is then checked directly.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "12张".equals(text(sets, R.id.traffic_tv));
			}
		});
		assertEquals("2张", text(sets, R.id.indicator_light_tv));
		click(sets, R.id.traffic_ll);
		final TraineeTrafficIconActivity signs = follow(sets, TraineeTrafficIconActivity.class);
		final ListView list = (ListView) signs.findViewById(R.id.traffic_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row 0 is built from the adapter again on each poll, because the data may not
				// have arrived on the first call.
				View row = list.getAdapter().getView(0, null, list);
				return "2张".equals(((TextView) row.findViewById(R.id.traffic_common_number_tv)).getText().toString());
			}
		});
		// performItemClick with a null view needs only a position and an id to reach the item
		// listener.
		list.performItemClick(null, 0, 0);
		TraineeStrengthenExerciseDetailActivity group = follow(signs, TraineeStrengthenExerciseDetailActivity.class);
		assertEquals("禁令标志", text(group, R.id.common_title_tv));
		GridView grid = (GridView) group.findViewById(R.id.gv_group_mark);
		// The first group holds two signs; tapping position 1 opens the marks pager on the second
		// sign.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0);
		TraineeMarkActivity marks = follow(group, TraineeMarkActivity.class);
		assertEquals("禁止驶入", text(marks, R.id.common_title_tv));
		((ViewPagerCompat) marks.findViewById(R.id.trainee_mark_vp)).setCurrentItem(0);
		// The title changes in the page-change callback, which runs only after the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("禁止通行", text(marks, R.id.common_title_tv));
	}

	@Test
	public void commentsAndCorrectionsOfAQuestionAreSentListedAndVoted() {
		Store store = AppTestSupport.server().getStore();
		// The issue count before the test, so the correction can be checked as exactly one new
		// row.
		int issues = store.table("questionIssues").size();
		MainActivity main = home();
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		click(main, R.id.subject1_order_exerise);
		final TrainExerciseActivity practice = follow(main, TrainExerciseActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.getField(practice, "questions") != null;
			}
		});
		// getFragment(int) of the pager adapter is called by reflection to reach the fragment of
		// page 0 and its view.
		Fragment page = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(practice, "pagerAdapter"), "getFragment",
				ReflectionHelpers.ClassParameter.from(int.class, 0));
		final View question = page.getView();
		// The question is answered with option rb1 before its comment link is used.
		question.findViewById(R.id.rb1).performClick();
		question.findViewById(R.id.look_evaluate_tv).performClick();
		final ListView shown = (ListView) question.findViewById(R.id.question_evaluate_list);
		// Question 1 already has two comments, and they are listed inline.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() == 2;
			}
		});

		question.findViewById(R.id.question_analyze_bt).performClick();
		// The comment dialog saves the text against _qid 1; because no one is logged in, the name
		// is 匿名.
		submit(practice, AnalyzeDialog.TAG, "注意区分违法和违章");
		assertEquals("评论成功", latestDialogText());
		JsonObject saved = store.find("questionComments", "desc", "注意区分违法和违章");
		assertEquals("1", Store.str(saved, "_qid"));
		assertEquals("匿名", Store.str(saved, "name"));
		// After the success message is confirmed, the view-more link becomes visible.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return question.findViewById(R.id.question_view_more_tv).getVisibility() == View.VISIBLE;
			}
		});

		question.findViewById(R.id.question_error_correction_bt).performClick();
		submit(practice, ErrorCorrectionDialog.TAG, "选项B也对");
		// A correction adds exactly one row to questionIssues.
		assertEquals(issues + 1, store.table("questionIssues").size());
		ShadowDialog.getLatestDialog().dismiss();

		question.findViewById(R.id.question_view_more_tv).performClick();
		QuestionEvaluationListActivity all = follow(practice, QuestionEvaluationListActivity.class);
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.plv_dlg_question_evaluation_pulltofresh)).getRefreshableView();
		assertTrue(list.getAdapter().getCount() >= 3 + 2); // with the refresh and load-more rows
		// The test relies on find returning the stored object itself, so the poll below sees the
		// server change upNum.
		final JsonObject top = store.find("questionComments", "id", "1");
		final int ups = Integer.parseInt(Store.str(top, "upNum"));
		// Position 1 is the first comment below the refresh header row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("这题注意“违法”和“违章”的区别", text(row, R.id.question_evaluate_content_tv));
		row.findViewById(R.id.question_evaluate_apprive_tv).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Approving raises upNum by one; for example, "5" becomes "6".
				return Store.str(top, "upNum").equals(String.valueOf(ups + 1));
			}
		});
	}

	/** Types into the comment or correction dialog that the question screen opened and sends it. */
	private void submit(FragmentActivity activity, String tag, String content) {
		// Idling lets the DialogFragment opened by the preceding click attach and create its view,
		// which findFragmentByTag then returns.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
		((EditText) dialog.findViewById(R.id.input_content_et)).setText(content);
		dialog.findViewById(R.id.input_submit_bt).performClick();
		// The progress shown by the submit; the wait ends when a later dialog, the result message,
		// replaces it as the latest dialog.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != progress;
			}
		});
	}

	private static String latestDialogText() {
		// The message of whatever dialog was shown last; it throws if that dialog has no
		// widget_dialog_message view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString();
	}
}
