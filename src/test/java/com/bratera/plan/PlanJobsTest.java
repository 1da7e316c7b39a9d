/*
 * Drives the trainee's own screens under Robolectric: coach plans, reservations, exam
 * appointments, sign-in with address adjustment, study hours, the practice timer, the teaching log
 * and learning records. The server is obtained through AppTestSupport, and tests read its Store to
 * check what the app sent. For each test a fresh instance gets the store in its field initializer,
 * then setUp logs in as one ID number and opens the home screen. Each test clicks into a screen
 * from that home screen, polls a condition with waitFor until asynchronous loads land, and then
 * asserts on adapter rows and store records. The private helpers at the end read row texts from
 * adapters while skipping header and footer views, find the list inside the fragment a pager
 * shows, and collect views of one type from a view tree.
 */
package com.bratera.plan;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratera.AppTestSupport;
import com.bratera.activity.LookMyYuYueInfoActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TraineeAddressAdjustmentActivity;
import com.bratera.activity.TraineeCoachListWithOutXMActivity;
import com.bratera.activity.TraineeGetMyTeachLogActivity;
import com.bratera.activity.TraineeLearCarRecordActivity;
import com.bratera.activity.TraineeMyCoachPlanActivity;
import com.bratera.activity.TraineeMyReserveActivity;
import com.bratera.activity.TraineeSelectRecordTypeActivity;
import com.bratera.activity.TraineeSendApplyInfoActivity;
import com.bratera.activity.TraineeSendNewAppointmentActivity;
import com.bratera.activity.TraineeSignActivity;
import com.bratera.activity.TraineeSignDetailActivity;
import com.bratera.activity.TraineeTrainDetailInfoActivity;
import com.bratera.activity.TraineeTrainInfoActivity;
import com.bratera.adapter.CalendarAdapter;
import com.bratera.database.TrainRecordDao;
import com.bratera.model.TrainRecord;
import com.bratera.service.TimeService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * Robolectric simulates activities, dialogs, services and the main looper inside the JVM, so
 * screens can be clicked and time advanced without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
	/**
	 * Each test below inserts or deletes store records and relies on this rule from AppTestSupport
	 * being wrapped around it.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	/**
	 * The logged-in ID number; it is also the key that reservations, signs and topics are looked
	 * up by in the store.
	 */
	private static final String ME = "350203199001011234";
	/**
	 * A new home screen for each test, built in setUp; every flow here starts from its drawer or
	 * tabs.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Login comes before home() so the home screen is opened with the session already set.
		AppTestSupport.logIn(ME, "123456");
		main = AppTestSupport.home();
	}

	/**
	 * Field initializers run when JUnit builds the instance, before setUp, so the store is at hand
	 * before login.
	 */
	private final Store store = AppTestSupport.server().getStore();

	/**
	 * Picks the first coach, selects tomorrow in the week calendar, books the first slot and
	 * checks the server record and the slot status, then cancels through the appointment screen
	 * and checks the status reverts.
	 */
	@Test
	public void bookAndCancelCoachPlan() {
		click(main, R.id.drawerMyPlan);
		final TraineeCoachListWithOutXMActivity coaches = follow(main, TraineeCoachListWithOutXMActivity.class);
		final ListView coachList = (ListView) coaches.findViewById(R.id.coach_list);
		// Both coaches must be listed before the click; clicking position 0 of an empty adapter
		// would select nothing.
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
		// Tomorrow falls outside the shown week only when today is Saturday, so the calendar's
		// weeks start on Sunday; the fling from x 300 to x 100 moves to the next week.
		if (tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			plan.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0), 0, 0);
		}
		// The flipper's first child is read as the day grid after any fling.
		GridView days = (GridView) ((ViewFlipper) plan.findViewById(R.id.flipper1)).getChildAt(0);
		// The position comes from matching tomorrow's day-of-month text against the adapter's
		// labels, e.g. the 15th gives "15" and its index in the grid.
		int day = Arrays.asList(((CalendarAdapter) days.getAdapter()).getDayLabels()).indexOf(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)));
		days.performItemClick(null, day, 0);
		final GridView slots = ((com.bratera.widget.pulltorefresh.PullToRefreshGridView) plan.findViewById(R.id.pgv_show_plan_pulltorefresh)).getRefreshableView();
		// The coach has three slots on that day; the clicks below need them loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slots.getAdapter().getCount() == 3;
			}
		});
		// 选中第一个空闲时段并预约
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.plan_show_bg_ll).performClick();
		assertEquals("您已预约了1条", ((TextView) plan.findViewById(R.id.trainee_want_reserve_tv)).getText().toString());
		click(plan, R.id.trainee_want_reserve_bt);
		// Both must hold: the reservation for task 1 on the server and the slot's refreshed status
		// text; either one can appear before the other.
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
		// Once the appointment screen finishes, the reservation is gone from the store.
		assertEquals(null, store.find("reservations", "TASKID", "1", "USER", ME));
		// Robolectric does not deliver activity results by itself, so result code 10 is handed to
		// the plan screen for the request it started; the reload this triggers is what the next
		// wait checks.
		shadowOf(plan).receiveResult(shadowOf(plan).peekNextStartedActivityForResult().intent, 10, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "未预约".equals(situation(slots, 0));
			}
		});
	}

	/**
	 * Builds slot i's row afresh from the adapter, so the text reflects the adapter's data at call
	 * time, not a view already on screen.
	 */
	private static String situation(GridView slots, int i) {
		return ((TextView) slots.getAdapter().getView(i, null, slots).findViewById(R.id.plan_situation_tv)).getText().toString();
	}

	/**
	 * Each of the three status tabs holds one reservation, with the coach's decision and the
	 * subject title checked per tab.
	 */
	@Test
	public void myReservationsByStatus() {
		click(main, R.id.drawerMyReserve);
		final TraineeMyReserveActivity reserve = follow(main, TraineeMyReserveActivity.class);
		// The three arrays line up by index: tab i expects ideas[i] and titles[i].
		int[] tabs = {R.id.trainee_reserve_passes, R.id.trainee_reserve_unpasses, R.id.trainee_reserve_going};
		final String[] ideas = {"同意", "拒绝", "暂无"};
		final String[] titles = {"科目二练车", "科目三练车", "科目三练车"};
		for (int i = 0; i < 3; i++) {
			click(reserve, tabs[i]);
			// A final copy of the loop index so the anonymous Callable can read it.
			final int tab = i;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The list is looked up again on each poll because the fragment for the
					// current page may not have a view yet; shownList gives null until it does.
					ListView list = shownList(reserve, R.id.vp_show_trainee_ReserveInfo, R.id.plv_dlg_trainee_myreserve_pulltofresh);
					return list != null && rows(list) == 1 && ideas[tab].equals(text(list, 0, R.id.coachIdeaTv))
							&& titles[tab].equals(text(list, 0, R.id.traineeReserveTitle));
				}
			});
		}
		// Page 1 is the second tab, the refused one, and its row carries the refusal reason.
		assertEquals("拒绝原因教练临时有事", text(shownList(reserve, R.id.vp_show_trainee_ReserveInfo, R.id.plv_dlg_trainee_myreserve_pulltofresh, 1), 0, R.id.coachDisagressReasonTv));
	}

	@Test
	public void examAppointmentsByIdNumber() {
		click(main, R.id.drawerMyYuyue);
		final LookMyYuYueInfoActivity yuyue = follow(main, LookMyYuYueInfoActivity.class);
		final ListView list = ((PullToRefreshListView) yuyue.findViewById(R.id.plv_dlg_yuyue_list_pulltofresh)).getRefreshableView();
		// The ID field is prefilled with the logged-in number, and the query runs with it.
		assertEquals(ME, ((EditText) yuyue.findViewById(R.id.identify_title_et)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 2;
			}
		});
		assertEquals("ZK3502001", text(list, 0, R.id.exam_entrance_number_tv));
		// 清空身份证号后查询：显示无结果提示
		click(yuyue, R.id.identify_clean_iv);
		click(yuyue, R.id.query_yuyue_bt);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView empty = (TextView) yuyue.findViewById(R.id.tv_nodata_title);
				return empty != null && "暂未查询到任何相关预约结果".equals(empty.getText().toString());
			}
		});
	}

	/**
	 * Signs in and out at an address picked from nearby places, checks both server records, then
	 * filters the sign statistics by today, yesterday and the day before.
	 */
	@Test
	public void signInOutWithAdjustedAddressAndRecords() {
		click(main, R.id.drawerMySign);
		final TraineeSignActivity sign = follow(main, TraineeSignActivity.class);
		final TextView address = (TextView) sign.findViewById(R.id.sign_address_name_tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The button must be enabled and the address resolved; the text is empty or the
				// locating placeholder until location arrives.
				return sign.findViewById(R.id.start_sign_bt).isEnabled() && address.getText().length() > 0 && !"正在定位中…".equals(address.getText().toString());
			}
		});
		// 调整地址：从附近地点中选第一个
		click(sign, R.id.sign_address_adjustment_tv);
		final TraineeAddressAdjustmentActivity adjust = follow(sign, TraineeAddressAdjustmentActivity.class);
		final ListView pois = ((PullToRefreshListView) adjust.findViewById(R.id.plv_dlg_poi_around_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the first load, hence the null check.
				return pois.getAdapter() != null && rows(pois) > 0;
			}
		});
		String place = text(pois, 0, R.id.tvMLIPoiName);
		// The header count is added so the click lands on data row 0, the same row whose name was
		// read into place.
		pois.performItemClick(null, pois.getHeaderViewsCount(), 0);
		click(adjust, R.id.common_title_confirm_tv);
		assertTrue(adjust.isFinishing());
		// The adjust screen's result intent is passed back by hand with RESULT_OK, and the sign
		// screen then shows the chosen place.
		shadowOf(sign).receiveResult(shadowOf(sign).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(adjust).getResultIntent());
		assertEquals(place, address.getText().toString());
		// 签到后签退，服务器按日期和时间记下两条
		final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Type "1" is sign-in and "2" is sign-out. After sign-in the label offers sign-out, and
		// after sign-out it offers sign-in again.
		for (final String type : new String[] {"1", "2"}) {
			click(sign, R.id.start_sign_bt);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return store.find("signs", "_sfzhm", ME, "SS_TYPE", type, "SS_CRDATE", today) != null
							&& ("1".equals(type) ? "签退" : "签到").equals(((TextView) sign.findViewById(R.id.sign_info_tv)).getText().toString());
				}
			});
		}
		JsonObject signOut = store.find("signs", "_sfzhm", ME, "SS_TYPE", "2", "SS_CRDATE", today);
		assertEquals(place, Store.str(signOut, "SS_ADDRESS"));
		// SS_TIME starts with hours and minutes, e.g. "09:05" followed by anything.
		assertTrue(Store.str(signOut, "SS_TIME").matches("\\d\\d:\\d\\d.*"));
		// The counter reaches 2 once both signs exist.
		assertEquals("2", ((TextView) sign.findViewById(R.id.trainee_sign_num_tv)).getText().toString());
		// 签到统计：今天两条，再选昨天
		click(sign, R.id.common_title_tongji_tv);
		final TraineeSignDetailActivity detail = follow(sign, TraineeSignDetailActivity.class);
		final ListView records = ((PullToRefreshListView) detail.findViewById(R.id.plv_dlg_sign_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row 0's time text must contain today's date, so stale rows from another day fail
				// the wait.
				return rows(records) == 2 && text(records, 0, R.id.sign_trainee_time_tv).contains(today);
			}
		});
		click(detail, R.id.choose_time_tv);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The date picker is the latest dialog shown after the click.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		// collect walks the tree in layout order, so the three wheels come out as year, month,
		// day.
		collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
		wheels.get(0).setValue(yesterday.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, e.g. January is 0, so 1 is added for the wheel.
		wheels.get(1).setValue(yesterday.get(Calendar.MONTH) + 1);
		wheels.get(2).setValue(yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The store holds two signs for yesterday as well, so the list still shows two
				// rows, now dated yesterday.
				return rows(records) == 2 && text(records, 0, R.id.sign_trainee_time_tv).contains(day);
			}
		});
		// the day before has no signs, so the list empties
		click(detail, R.id.choose_time_tv);
		// Each click opens a new dialog, so the wheels are collected again from it.
		picker = (AlertDialog) ShadowDialog.getLatestDialog();
		wheels.clear();
		collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
		Calendar dayBefore = Calendar.getInstance();
		dayBefore.add(Calendar.DAY_OF_MONTH, -2);
		wheels.get(0).setValue(dayBefore.get(Calendar.YEAR));
		wheels.get(1).setValue(dayBefore.get(Calendar.MONTH) + 1);
		wheels.get(2).setValue(dayBefore.get(Calendar.DAY_OF_MONTH));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// No signs exist two days back, so zero data rows remain.
				return rows(records) == 0;
			}
		});
	}

	/**
	 * Saves a local, not yet uploaded record, then checks the study-hours groups, the lazy load of
	 * the second group, and the record detail, and finally checks that a screen destroyed before
	 * its reply arrives shows no dialog.
	 */
	@Test
	public void trainingHoursWithLocalRecords() {
		// A three-minute record for student 1001; it shows as "3分钟" under group 0, child 1.
		new TrainRecordDao(main).saveRecord("1001", "2026-01-05 09:00:00", "2026-01-05 09:03:00", "3");
		click(main, R.id.drawerMyStudytime);
		final TraineeTrainInfoActivity info = follow(main, TraineeTrainInfoActivity.class);
		final ExpandableListView subjects = (ExpandableListView) info.findViewById(R.id.exp);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return subjects.getExpandableListAdapter().getChildrenCount(0) == 2;
			}
		});
		assertEquals("3分钟", childTime(subjects, 0, 1));
		// 科目二按需加载
		subjects.performItemClick(null, subjects.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return subjects.getExpandableListAdapter().getChildrenCount(1) == 2;
			}
		});
		assertEquals("2小时", childTime(subjects, 1, 0));
		// 未上传的本地记录明细
		subjects.performItemClick(null, subjects.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		TraineeTrainDetailInfoActivity detail = follow(info, TraineeTrainDetailInfoActivity.class);
		ListView records = (ListView) detail.findViewById(R.id.traininfo_list);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("未上传", text(records, 0, R.id.train_state_tv));
		// left before its reply came, the screen takes the reply quietly
		final CountDownLatch held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					held.await();
				} catch (InterruptedException e) {
					// Wrapped because Runnable.run cannot throw a checked exception.
					throw new IllegalStateException(e);
				}
			}
		});
		ActivityController<TraineeTrainInfoActivity> left = Robolectric.buildActivity(TraineeTrainInfoActivity.class, info.getIntent()).setup();
		// The dialog count before the screen is left, compared once the queued replies have run.
		int dialogs = ShadowDialog.getShownDialogs().size();
		left.get().finish();
		left.pause().stop().destroy();
		// Releasing the latch lets the queued work run against the destroyed screen.
		held.countDown();
		AppTestSupport.settled(null);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Starts the practice timer, lets three minutes pass, stops it, and checks that the saved
	 * record is uploaded after the sync prompt.
	 */
	@Test
	public void timedPracticeSavedAndUploaded() {
		click(main, R.id.drawerStartExc);
		final TextView startText = (TextView) main.findViewById(R.id.tab_drawerStartExc);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The start label turns into the end-timing text once the timer is running.
				return "结束计时".equals(startText.getText().toString());
			}
		});
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(TimeService.class.getName(), started.getComponent().getClassName());
		// Robolectric records the start but does not run the service, so it is built from the same
		// intent and given startId 1.
		ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class, started).create().startCommand(0, 1);
		// Idling the main looper through three minutes of simulated time is what makes the saved
		// record three minutes long.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.MINUTES);
		// 停止计时：服务停止时保存学时，随后提示同步
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = started.getComponent();
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		click(main, R.id.drawerStartExc);
		assertEquals(started.getComponent(), shadowOf(main).getNextStoppedService().getComponent());
		// The service is destroyed by hand, since the stop request alone does not run its teardown
		// under Robolectric.
		timer.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		List<TrainRecord> pending = new TrainRecordDao(main).getPendingRecords("1001");
		assertEquals(1, pending.size());
		assertEquals("3", pending.get(0).getTrainTime());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The record's begin time is the key used to find the uploaded copy in the store.
		final String begin = pending.get(0).getBeginTime();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The upload is done once the store holds the record and nothing is pending
				// locally.
				return store.find("trainRecords", "_student", "1001", "STARTTIME", begin, "TOTALTIME", "3") != null
						&& new TrainRecordDao(main).getPendingRecords("1001").isEmpty();
			}
		});
	}

	@Test
	public void teachingLogWithTypeNames() {
		// The cached type list is emptied so the log screen must load the type names; three are
		// loaded by the end.
		com.bratera.e.AppConfig.teachTypes.clear();
		click(main, R.id.drawerMyStudyLog);
		TraineeGetMyTeachLogActivity log = follow(main, TraineeGetMyTeachLogActivity.class);
		final ListView logs = ((PullToRefreshListView) log.findViewById(R.id.plv_dlg_mystu_record_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(logs) == 2;
			}
		});
		assertEquals(3, com.bratera.e.AppConfig.teachTypes.size());
		assertEquals("科目三道路", text(logs, 0, R.id.teach_log_type_tv));
		assertEquals("教练：李教练", text(logs, 1, R.id.teach_log_coach_tv));
	}

	@Test
	public void addLearningRecordRaisesCount() {
		// The count of topics of type 2 in group 0 before the test; the screen's counter must
		// equal it.
		final int applied = store.where("topics", "TI_TYPE", "2", "_childGroupId", "0").size();
		final TraineeLearCarRecordActivity records = openLearningRecords();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(applied).equals(count(records, R.id.record_apply_stu_tv)) && "1".equals(count(records, R.id.record_subject2_stu_tv));
			}
		});
		// 添加“报名”记录：选日期，填报名费，确认发送
		click(records, R.id.add_learn_record_tv);
		TraineeSelectRecordTypeActivity types = follow(records, TraineeSelectRecordTypeActivity.class);
		ListView typeList = (ListView) types.findViewById(R.id.record_type_listview);
		typeList.performItemClick(null, 0, 0);
		final TraineeSendApplyInfoActivity apply = follow(types, TraineeSendApplyInfoActivity.class);
		List<TextView> cells = new ArrayList<TextView>();
		collect(apply.findViewById(R.id.show_carlendarcard_apply), TextView.class, cells);
		for (TextView cell : cells) {
			// The first cell reading "1" is day 1 of the shown month; break stops a second "1"
			// being clicked.
			if ("1".equals(cell.getText().toString())) {
				cell.performClick();
				break;
			}
		}
		// Idling lets the fee dialog open after the date click.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
		List<EditText> feeEdit = new ArrayList<EditText>();
		collect(fee.getWindow().getDecorView(), EditText.class, feeEdit);
		// The fee 200 ends up in the topic's content text checked below.
		feeEdit.get(0).setText("200");
		fee.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The final confirmation dialog sends the record.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apply.isFinishing();
			}
		});
		assertEquals(applied + 1, store.where("topics", "TI_TYPE", "2", "_childGroupId", "0").size());
		assertTrue(Store.str(store.find("topics", "TI_CRUSER", ME, "_groupId", "18"), "CONTENT").endsWith("报名了, 报名费 :200元"));
		// The records screen is opened again so a fresh load shows the raised count.
		final TraineeLearCarRecordActivity again = openLearningRecords();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(applied + 1).equals(count(again, R.id.record_apply_stu_tv));
			}
		});
	}

	/**
	 * The learning records are reached through the school tab and then the exam-record entry.
	 */
	private TraineeLearCarRecordActivity openLearningRecords() {
		click(main, R.id.tab_school_tv);
		click(main, R.id.driving_exam_record);
		return follow(main, TraineeLearCarRecordActivity.class);
	}

	private static String count(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the child row straight from the adapter and reads its detail text.
	 */
	private static String childTime(ExpandableListView list, int group, int child) {
		View view = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		return ((TextView) view.findViewById(R.id.item_detail)).getText().toString();
	}

	/** The pull-to-refresh list of the page that the pager shows. */
	private static ListView shownList(Activity activity, int pagerId, int listId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		return shownList(activity, pagerId, listId, pager.getCurrentItem());
	}

	/**
	 * Finds the fragment whose "Index" argument equals the page and has a view; gives null if none
	 * matches yet.
	 */
	private static ListView shownList(Activity activity, int pagerId, int listId, int page) {
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && f.getArguments() != null && f.getArguments().getInt("Index") == page) {
				return ((PullToRefreshListView) f.getView().findViewById(listId)).getRefreshableView();
			}
		}
		return null;
	}

	/**
	 * Depth-first, parent before children, so matches come out in layout order; a match that is a
	 * ViewGroup is still searched.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	private static int rows(ListView list) {
		// The adapter count includes the list's header and footer views, e.g. 4 with one header
		// and one footer gives 2 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(ListView list, int row, int id) {
		// Row is shifted past the headers so row 0 is the first data row.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
