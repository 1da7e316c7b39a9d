package com.bratera.plan;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratera.AppTestSupport;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TraineeCoachListWithOutXMActivity;
import com.bratera.activity.TraineeMyCoachPlanActivity;
import com.bratera.activity.TraineeSendNewAppointmentActivity;
import com.bratera.adapter.CalendarAdapter;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
	private static final String ME = "350203199001011234";
	private MainActivity main;

	@Before
	public void setUp() {
		AppTestSupport.logIn(ME, "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private final Store store = AppTestSupport.server().getStore();

	@Test
	public void bookAndCancelCoachPlan() {
		click(main, R.id.drawerMyPlan);
		final TraineeCoachListWithOutXMActivity coaches = follow(main, TraineeCoachListWithOutXMActivity.class);
		final ListView coachList = (ListView) coaches.findViewById(R.id.coach_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return coachList.getAdapter().getCount() == 2;
			}
		});
		coachList.performItemClick(null, 0, 0);
		final TraineeMyCoachPlanActivity plan = follow(coaches, TraineeMyCoachPlanActivity.class);
		// 明天的日期格（若不在本周，先滑到下一周）
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		GridView days = (GridView) ((ViewFlipper) plan.findViewById(R.id.flipper1)).getChildAt(0);
		int day = -1;
		for (int i = 0; i < 7; i++) {
			if (String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)).equals(((CalendarAdapter) days.getAdapter()).getDayLabels()[i])) day = i;
		}
		days.performItemClick(null, day, 0);
		final GridView slots = ((com.bratera.widget.pulltorefresh.PullToRefreshGridView) plan.findViewById(R.id.pgv_show_plan_pulltorefresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slots.getAdapter().getCount() == 3;
			}
		});
		// 选中第一个空闲时段并预约
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.plan_show_bg_ll).performClick();
		assertEquals("您已预约了1条", ((TextView) plan.findViewById(R.id.trainee_want_reserve_tv)).getText().toString());
		click(plan, R.id.trainee_want_reserve_bt);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.find("reservations", "TASKID", "1", "USER", ME) != null && "正在预约中".equals(situation(slots, 0));
			}
		});
		// 已预约的时段打开预约详情，取消后计划重新加载
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.plan_show_bg_ll).performClick();
		final TraineeSendNewAppointmentActivity appointment = follow(plan, TraineeSendNewAppointmentActivity.class);
		click(appointment, R.id.send_publish_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return appointment.isFinishing();
			}
		});
		assertEquals(null, store.find("reservations", "TASKID", "1", "USER", ME));
		shadowOf(plan).receiveResult(shadowOf(plan).peekNextStartedActivityForResult().intent, 10, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "未预约".equals(situation(slots, 0));
			}
		});
	}

	private static String situation(GridView slots, int i) {
		return ((TextView) slots.getAdapter().getView(i, null, slots).findViewById(R.id.plan_situation_tv)).getText().toString();
	}
}
