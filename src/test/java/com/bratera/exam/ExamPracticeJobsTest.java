/*
 * Robolectric tests that drive the exam app screen by screen, from the home screen through
 * question library choice, practice, marks, the mock exam and result history. setUp puts every
 * test in a logged-out, offline state, and tests that need a user call AppTestSupport.logIn before
 * building the home screen. Each test moves between activities with AppTestSupport's click and
 * follow. It then checks three things: the text on screen, rows in the local question database
 * read through DatabaseHelper, and records in the fake server's store. The private helpers find
 * question pages by their fragment arguments, answer questions as a user would, and read chart
 * data by reflection.
 */
package com.bratera.exam;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.google.gson.JsonObject;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.activity.TraineeCharacterPracticeActivity;
import com.bratera.activity.TraineeStrengthenExerciseActivity;
import com.bratera.activity.TraineeSelectQLibraryActivity;
import com.bratera.activity.TraineeErrorQuestionActivity;
import com.bratera.activity.TraineeMyResultHistroyActivity;
import com.bratera.activity.TraineePrepareSimulateExamActivity;
import com.bratera.activity.TraineeSimulateExamActivity;
import com.bratera.activity.TraineeSimulateExamResultActivity;
import com.bratera.config.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.Question;
import com.bratera.ui.Subject1MainFragment;
import com.bratera.util.ResourceInstaller;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.github.mikephil.charting.charts.Chart;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Question bank and exams, jobs 1-5 (issue 5): library choice, practice, marks, mock exam, history. */
@RunWith(RobolectricTestRunner.class)
public class ExamPracticeJobsTest {
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	@Before
	public void setUp() {
		// Runs before every test, so no login or online flag carries over from an earlier test in
		// this class.
		AppTestSupport.server();
		AppConfig.isLoggedIn = false;
		AppConfig.online = false;
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper without moving the clock on; tests call
		// it after clicks that post work, before they read the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home screen, once the tasks it started (the question bank update among them) are done. */
	private static ActivityController<MainActivity> home() {
		// setup() takes the activity through create, start and resume; settled then hands back the
		// same controller.
		return AppTestSupport.settled(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/** The question page whose fragment was made for position index. */
	private static View page(FragmentActivity activity, int index) {
		return fragment(activity, index).getView();
	}

	/**
	 * Returns the first fragment whose MCURINDEX argument equals index and whose view exists; the
	 * -1 default keeps fragments without that argument from matching any real index.
	 */
	private static Fragment fragment(FragmentActivity activity, int index) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Fragments whose view is null are skipped, so only pages the pager has built can
			// match; the page must be on screen or next to it.
			if (f.getArguments() != null && f.getArguments().getInt("MCURINDEX", -1) == index && f.getView() != null) {
				return f;
			}
		}
		// Fails the test with the index it looked for, instead of letting the caller hit a null
		// pointer.
		throw new AssertionError("no page " + index);
	}

	/** Answers the question on an exam page, right or wrong, as a user would. */
	private static void answer(Fragment page, boolean right) {
		// Reads the question the page was built with, then turns its answer into option letters
		// such as "AB".
		Question question = page.getArguments().getParcelable("MCURQUESTION");
		String letters = new ResourceInstaller().toPermissionLetters(question.getAnswer());
		// Option type 2 uses check boxes and a confirm button; every other type uses radio
		// buttons, where one click gives the answer.
		int[] options = question.getOptionType() == 2 ? new int[] {R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4}
				: new int[] {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
		// Zero-based position of the first correct letter: 'A' gives 0 and 'C' gives 2.
		int first = letters.charAt(0) - 'A';
		if (question.getOptionType() != 2) {
			// For a wrong answer, (first + 1) % 2 always differs from first and stays within the
			// first two options, so it also works for two-option questions: first 0 gives 1, first
			// 2 gives 1, first 3 gives 0.
			page.getView().findViewById(options[right ? first : (first + 1) % 2]).performClick();
			return;
		}
		// A right answer ticks every correct letter; a wrong one ticks only the first, which
		// leaves an answer of two or more letters incomplete.
		for (int i = 0; i < (right ? letters.length() : 1); i++) {
			page.getView().findViewById(options[letters.charAt(i) - 'A']).performClick();
		}
		page.getView().findViewById(R.id.question_btn_yes).performClick();
	}

	private static Question stored(FragmentActivity activity, int id) {
		// Reads the row back from the database by its _id; get(0) throws if no row matches.
		return new DatabaseHelper(activity).queryQuestions("_id = " + id).get(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void choosingACertificateLibraryRebuildsTheHomeTab() {
		MainActivity main = home().get();
		click(main, R.id.drawerMyTestLibs);
		TraineeSelectQLibraryActivity libs = follow(main, TraineeSelectQLibraryActivity.class);
		GridView certs = (GridView) libs.findViewById(R.id.mgv_choose_certification);
		// Ticks the second certificate cell in the grid.
		certs.getChildAt(1).findViewById(R.id.choose_item).performClick();
		click(libs, R.id.confirm_choose_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog names the chosen library and its question count, which must be 3.
		assertEquals("你选择货运题库   共3题", text(dialog.getWindow().getDecorView(), R.id.widget_dialog_message));
		dialog.findViewById(R.id.widget_dialog_ok).performClick();
		assertTrue(libs.isFinishing());
		// Returns request code 10 with no data to the home screen, as the finished library
		// activity would, so the home screen rebuilds its pages.
		shadowOf(main).receiveResult(new Intent(main, TraineeSelectQLibraryActivity.class), 10, null);
		idle();
		assertTrue(main.getPageFragments().get(0) instanceof Subject1MainFragment);
		click(main, R.id.subject1_order_exerise);
		// Order practice then counts the new library's 3 questions.
		assertEquals("1/3", indexAndTitle(follow(main, TrainExerciseActivity.class))[0]);
	}

	@Test
	public void practiceMarksAWrongAnswerShowsTheExplanationAndResumes() {
		MainActivity main = home().get();
		click(main, R.id.subject1_order_exerise);
		// The intent is kept so that the same practice can be started again at the end of the
		// test.
		Intent order = shadowOf(main).peekNextStartedActivity();
		TrainExerciseActivity practice = follow(main, TrainExerciseActivity.class);
		idle();
		// The total comes from the database with the same subject, car type and exclusion filter,
		// so the check holds whatever the seeded bank holds.
		int total = new DatabaseHelper(practice).countQuestions("subject = 1 and car_type = 'C1' and isexclude = 0");
		assertEquals("1/" + total, text(practice.getWindow().getDecorView(), R.id.question_index_tv));
		// 1: true/false, answered wrong: marked, the explanation shows
		page(practice, 0).findViewById(R.id.rb2).performClick();
		// State 1 is the mark a wrong answer leaves, as the check on question 2 below shows by
		// contrast.
		assertEquals(1, stored(practice, 1).getState());
		assertEquals(View.VISIBLE, page(practice, 0).findViewById(R.id.question_explain_ly).getVisibility());
		assertTrue(text(page(practice, 0), R.id.question_explain_tv).contains("累积记分达到12分"));
		// 2: single choice, answered right: done, and the next question follows
		click(practice, R.id.question_next_tv);
		page(practice, 1).findViewById(R.id.rb3).performClick();
		// A right answer leaves state 0 and sets isdone to 1.
		assertEquals(0, stored(practice, 2).getState());
		assertEquals(1, new DatabaseHelper(practice).countQuestions("_id = 2 and isdone = 1"));
		// Moves the clock on one second so the delayed move to the next question runs; the index
		// then reads 3.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("3/" + total, text(practice.getWindow().getDecorView(), R.id.question_index_tv));
		// 10: multiple choice, reached through the question index
		click(practice, R.id.question_index_tv);
		GridView index = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_gv);
		// Grid position 9 is question 10, because positions start at 0.
		index.performItemClick(index.getChildAt(9), 9, 9);
		idle();
		View multi = page(practice, 9);
		multi.findViewById(R.id.cb1).performClick();
		multi.findViewById(R.id.question_btn_yes).performClick();
		assertEquals("抱歉回答错误, 正确答案是:AB", text(multi, R.id.answer_show_result_tv));
		assertEquals(1, stored(practice, 10).getState());
		assertEquals(1, new DatabaseHelper(practice).countQuestions("_id = 10 and isdone = 1"));
		// leaving saves the place; coming back offers to resume there
		practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TrainExerciseActivity again = Robolectric.buildActivity(TrainExerciseActivity.class, order).setup().get();
		idle();
		// The positive button of the resume dialog jumps back to question 10.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("10/" + total, text(again.getWindow().getDecorView(), R.id.question_index_tv));
	}

	@Test
	public void practiceModesPickTheirQuestions() {
		MainActivity main = home().get();
		click(main, R.id.subject1_random_exerise);
		assertEquals("随机练习-科目一", indexAndTitle(follow(main, TrainExerciseActivity.class))[1]);
		click(main, R.id.subject1_character_exerise);
		TraineeCharacterPracticeActivity chapters = follow(main, TraineeCharacterPracticeActivity.class);
		// The chapter list fills in the background, so the test polls until both rows are shown.
		AppTestSupport.waitFor(() -> ((ListView) chapters.findViewById(R.id.random_list)).getChildCount() == 2);
		ListView list = (ListView) chapters.findViewById(R.id.random_list);
		assertEquals("4", text(list.getChildAt(1), R.id.traffic_common_number_tv));
		// Row 1 is the chapter whose count reads 4, so practice opens on 1 of 4.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("1/4", indexAndTitle(follow(chapters, TrainExerciseActivity.class))[0]);
		click(main, R.id.subject1_strengthen_exerise);
		TraineeStrengthenExerciseActivity kinds = follow(main, TraineeStrengthenExerciseActivity.class);
		// Waits until the loaded count for this kind shows, then opens its single question.
		AppTestSupport.waitFor(() -> text(kinds.getWindow().getDecorView(), R.id.time_tv).contains("1"));
		click(kinds, R.id.time_rl);
		assertEquals("1/1", indexAndTitle(follow(kinds, TrainExerciseActivity.class))[0]);
	}

	@Test
	public void wrongFavouriteAndExcludedQuestionsAreCountedSyncedAndRestored() {
		// Logs in so that favourite marks are sent to the fake server.
		AppTestSupport.logIn("350203199001011234", "123456");
		ActivityController<MainActivity> home = home();
		MainActivity main = home.get();
		click(main, R.id.subject1_order_exerise);
		TrainExerciseActivity practice = follow(main, TrainExerciseActivity.class);
		idle();
		page(practice, 0).findViewById(R.id.rb2).performClick();
		click(practice, R.id.question_favorite_tv);
		assertEquals("取消收藏", text(practice.getWindow().getDecorView(), R.id.question_favorite_tv));
		// The server record appears in the background, so the test polls for it.
		AppTestSupport.waitFor(() -> mark("1") != null);
		click(practice, R.id.question_next_tv);
		click(practice, R.id.question_exclude_tv);
		assertEquals(1, new DatabaseHelper(main).countQuestions("_id = 2 and isexclude = 1"));

		// Pausing and resuming the home screen makes it refresh its error and favourite counts.
		home.pause().resume();
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.subject1_my_error_num_tv));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.subject1_my_collection_num_tv));
		click(main, R.id.subject1_my_collection);
		TrainExerciseActivity favourites = follow(main, TrainExerciseActivity.class);
		assertEquals("1/1", indexAndTitle(favourites)[0]);
		// Removing the only favourite empties the list, so the index ends in /0.
		click(favourites, R.id.question_favorite_tv);
		assertTrue(indexAndTitle(favourites)[0].endsWith("/0"));
		// on the emptied list the favourite and explanation buttons do nothing
		click(favourites, R.id.question_favorite_tv);
		click(favourites, R.id.question_pre_tv);
		assertTrue(indexAndTitle(favourites)[0].endsWith("/0"));
		// Removing the favourite also deletes the server mark, again in the background.
		AppTestSupport.waitFor(() -> mark("1") == null);

		click(main, R.id.subject1_exclude_exerise);
		TrainExerciseActivity excluded = follow(main, TrainExerciseActivity.class);
		assertEquals("1/1", indexAndTitle(excluded)[0]);
		// Taking the question off the excluded list sets isexclude back to 0.
		click(excluded, R.id.question_exclude_tv);
		assertEquals(0, new DatabaseHelper(main).countQuestions("_id = 2 and isexclude = 1"));
	}

	@Test
	public void mockExamIsTimedGradedSavedAndItsWrongQuestionsReviewed() {
		AppTestSupport.logIn("350203199001011234", "123456");
		MainActivity main = home().get();
		click(main, R.id.subject1_simalate_exerise);
		TraineePrepareSimulateExamActivity prepare = follow(main, TraineePrepareSimulateExamActivity.class);
		assertEquals("科目一", text(prepare.getWindow().getDecorView(), R.id.trainee_exam_subject_tv));
		click(prepare, R.id.trainee_prepare_simulate_exam_bt);
		TraineeSimulateExamActivity exam = follow(prepare, TraineeSimulateExamActivity.class);
		idle();
		View screen = exam.getWindow().getDecorView();
		int total = new DatabaseHelper(exam).countQuestions("subject = 1 and car_type = 'C1' and isexclude = 0");
		assertEquals("1/" + total, text(screen, R.id.question_index_tv));
		// Waits until the countdown has started ticking before any answer is given.
		AppTestSupport.waitFor(() -> text(screen, R.id.exam_countdown_tv).startsWith("44:5"));
		answer(fragment(exam, 0), true);
		// The extra second lets the exam move to page 1, so its fragment exists for the next
		// answer.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		answer(fragment(exam, 1), false);
		assertEquals("已错1题", text(screen, R.id.question_error_tv));
		click(exam, R.id.question_index_tv);
		GridView card = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_gv);
		// The answer card has one cell per exam question.
		assertEquals(total, card.getAdapter().getCount());
		card.performItemClick(card.getChildAt(2), 2, 2);
		idle();
		answer(fragment(exam, 2), false);

		click(exam, R.id.question_submit_exam_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TraineeSimulateExamResultActivity result = follow(exam, TraineeSimulateExamResultActivity.class);
		// One right answer out of three attempts gives a score of 1.
		assertEquals("分数   1分", text(result.getWindow().getDecorView(), R.id.exam_info));
		// The score record reaches the server store in the background; "socre" is the store's
		// field name as written.
		AppTestSupport.waitFor(() -> AppTestSupport.server().getStore().find("examScores", "userSfzhm", "350203199001011234",
				"kskm", "1", "socre", "1") != null);
		click(result, R.id.ckcuoti_tv);
		TraineeErrorQuestionActivity review = follow(result, TraineeErrorQuestionActivity.class);
		idle();
		// Review lists every question not answered right, the two wrong ones and all unanswered
		// ones, which is total - 1.
		assertEquals("1/" + (total - 1), text(review.getWindow().getDecorView(), R.id.question_index_tv));
		// In review the explanation shows at once, without any answer being given.
		assertEquals(View.VISIBLE, page(review, 0).findViewById(R.id.question_explain_ly).getVisibility());
	}

	@Test
	public void historyListsAndChartsTheSubjectsResults() throws Exception {
		AppTestSupport.logIn("350203199001011234", "123456");
		MainActivity main = home().get();
		click(main, R.id.subject4_my_results);
		TraineeMyResultHistroyActivity history = follow(main, TraineeMyResultHistroyActivity.class);
		// The seeded history for subject 4 loads in the background; the test polls until its 86分
		// entry is listed.
		AppTestSupport.waitFor(() -> scores(history).contains("86分"));
		assertTrue(chartData(history) != null);

		// logged out, a result is saved under this device and found again
		AppConfig.isLoggedIn = false;
		AppConfig.online = false;
		// Setting up a result activity with these extras while logged out and offline stores the
		// result on the device, where the history screen then finds it.
		Intent finished = new Intent(main, TraineeSimulateExamResultActivity.class).putExtra("subjectId", 4)
				.putExtra("questionNumber", 45).putExtra("startTime", "2024-05-01 10:00:00").putExtra("endTime", "2024-05-01 10:30:00");
		Robolectric.buildActivity(TraineeSimulateExamResultActivity.class, finished).setup();
		click(main, R.id.subject4_my_results);
		TraineeMyResultHistroyActivity mine = follow(main, TraineeMyResultHistroyActivity.class);
		idle();
		assertTrue(scores(mine).contains("90分"));
		assertTrue(chartData(mine) != null);
	}

	private static List<String> scores(TraineeMyResultHistroyActivity history) {
		// Reads only rows the list has laid out; children without a score view are skipped.
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.plv_dlg_trainee_result_list_pulltofresh)).getRefreshableView();
		List<String> scores = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View score = list.getChildAt(i).findViewById(R.id.result_score_tv);
			if (score != null) {
				scores.add(((TextView) score).getText().toString());
			}
		}
		return scores;
	}

	private static Object chartData(TraineeMyResultHistroyActivity history) throws Exception {
		// Reads the private mData field of the MPAndroidChart Chart class; it stays null until the
		// screen gives the chart data.
		Field data = Chart.class.getDeclaredField("mData");
		data.setAccessible(true);
		return data.get(history.findViewById(R.id.chart1));
	}

	/** The server's mark of question 1 for the seeded student, of the given type (1 favourite). */
	private static JsonObject mark(String type) {
		// Returns null while the server holds no matching mark, which is what the tests poll for.
		return AppTestSupport.server().getStore().find("questionMarks", "qId", "1", "loginCode", "350203199001011234", "type", type);
	}

	private static String[] indexAndTitle(TrainExerciseActivity practice) {
		// Idles first so that the index and title set by posted tasks are on screen; element 0 is
		// the index text, element 1 the title.
		idle();
		View root = practice.getWindow().getDecorView();
		return new String[] {text(root, R.id.question_index_tv), text(root, R.id.common_title_tv)};
	}
}
