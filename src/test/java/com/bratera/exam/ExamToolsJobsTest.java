package com.bratera.exam;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.ChartTestStatisticsActivity;
import com.bratera.activity.MainActivity;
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
import com.bratera.widget.compat.ViewPagerCompat;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import server.Store;

/** Question-bank tools: statistics, ranking, comments and corrections, bank update, signs and marks (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ExamToolsJobsTest {

	@Before
	public void setUp() {
		AppTestSupport.server();
		AppConfig.isLoggedIn = false;
	}

	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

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
		// C1 subject 1 holds 10 questions: 1 right, 2 wrong, 7 not done
		assertEquals("7", text(chart, R.id.nde_number_tv));
		assertEquals("1", text(chart, R.id.de_number_tv));
		assertEquals("2", text(chart, R.id.dne_number_tv));
		assertEquals("10.0000%", text(chart, R.id.de_percent_tv));
		Object data = ReflectionHelpers.getField(chart.findViewById(R.id.chart1), "mData");
		List<String> labels = ReflectionHelpers.getField(data, "mXVals");
		List<Object> sets = ReflectionHelpers.getField(data, "mDataSets");
		List<Object> slices = ReflectionHelpers.getField(sets.get(0), "mYVals");
		String[] expected = {"未做题 70.0", "答错题 20.0", "答对题 10.0"};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], labels.get(i) + " " + ReflectionHelpers.getField(slices.get(i), "mVal"));
		}
	}

	@Test
	public void rankingListsTheBestScoresTenAPageAndLoadsTheNextAtTheEnd() {
		int rows = 0;
		int best = 0;
		for (JsonObject row : AppTestSupport.server().getStore().where("examScores", "kskm", "1")) {
			rows++;
			best = Math.max(best, Integer.parseInt(Store.str(row, "EI_SOCRE")));
		}
		MainActivity main = home();
		click(main, R.id.subject1_rating_board);
		TraineeExamRatingActivity rating = follow(main, TraineeExamRatingActivity.class);
		assertEquals("全省分数排行榜", text(rating, R.id.common_title_tv));
		final RankScoreAdapter adapter = ReflectionHelpers.getField(rating, "adapter");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == 10;
			}
		});
		PullToRefreshListView pull = (PullToRefreshListView) rating.findViewById(R.id.plv_dlg_trainee_rankscore_pulltofresh);
		ListView list = pull.getRefreshableView();
		View first = adapter.getView(0, null, list);
		assertEquals(best + "分", ((TextView) first.findViewById(R.id.rank_score_tv)).getText().toString());
		assertEquals("4", ((TextView) adapter.getView(3, null, list).findViewById(R.id.rank_score_num_tv)).getText().toString());
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		final int all = rows;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == all;
			}
		});
	}
}
