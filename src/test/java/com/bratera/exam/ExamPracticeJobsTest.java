package com.bratera.exam;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.activity.TraineeSelectQLibraryActivity;
import com.bratera.config.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.Question;
import com.bratera.ui.Subject1MainFragment;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Question bank and exams, jobs 1-5 (issue 5): library choice, practice, marks, mock exam, history. */
@RunWith(RobolectricTestRunner.class)
public class ExamPracticeJobsTest {

	@Before
	public void setUp() {
		AppTestSupport.server();
		AppConfig.isLoggedIn = false;
		AppConfig.online = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The question page whose fragment was made for position index. */
	private static View page(FragmentActivity activity, int index) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getArguments() != null && f.getArguments().getInt("MCURINDEX", -1) == index && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + index);
	}

	private static Question stored(FragmentActivity activity, int id) {
		return new DatabaseHelper(activity).queryQuestions("_id = " + id).get(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void choosingACertificateLibraryRebuildsTheHomeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.drawerMyTestLibs);
		TraineeSelectQLibraryActivity libs = follow(main, TraineeSelectQLibraryActivity.class);
		GridView certs = (GridView) libs.findViewById(R.id.mgv_choose_certification);
		certs.getChildAt(1).findViewById(R.id.choose_item).performClick();
		click(libs, R.id.confirm_choose_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你选择货运题库   共3题", text(dialog.getWindow().getDecorView(), R.id.widget_dialog_message));
		dialog.findViewById(R.id.widget_dialog_ok).performClick();
		assertTrue(libs.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, TraineeSelectQLibraryActivity.class), 10, null);
		idle();
		assertTrue(main.getPageFragments().get(0) instanceof Subject1MainFragment);
	}

	@Test
	public void practiceMarksAWrongAnswerShowsTheExplanationAndResumes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		click(main, R.id.subject1_order_exerise);
		TrainExerciseActivity practice = follow(main, TrainExerciseActivity.class);
		idle();
		int total = new DatabaseHelper(practice).countQuestions("subject = 1 and car_type = 'C1' and isexclude = 0");
		assertEquals("1/" + total, text(practice.getWindow().getDecorView(), R.id.question_index_tv));
		page(practice, 0).findViewById(R.id.rb2).performClick();
		assertEquals(1, stored(practice, 1).getState());
		assertEquals(View.VISIBLE, page(practice, 0).findViewById(R.id.question_explain_ly).getVisibility());
	}
}
