/*
 * Shows a trainee a coach's plans for one date, with a swipeable one-week calendar strip on top
 * and a pull-to-refresh grid of plans below. initData works out which week of the month today
 * falls in, builds the first week grid inside the ViewFlipper and calls loadPlans. loadPlans runs
 * PlanLoadTask, which fetches a page from the SOAP service, appends it to planList and hands it to
 * PlanGridAdapter. Adapter callbacks arrive in onPlanSelected, which flags the chosen plan and
 * sets selectedIndex and hasSelection. submitReserve and ReserveTask read that state and, on
 * success, reload page 1, while flings step the strip by weeks through adjustWeekIndex.
 */
package com.bratera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.CalendarAdapter;
import com.bratera.adapter.PlanGridAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.JsonPlanInfo;
import com.bratera.network.CalendarHelper;
import com.bratera.network.PlanStatusUtil;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeMyCoachPlanActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PlanGridAdapter.OnPlanClickListener,
        StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Static, so these outlive this instance and are reachable from other classes; here they are
     * only written once, in initData, with the starting week, month, year and day.
     */
    public static int selectedWeek = 0;
    public static int selectedMonth = 0;
    public static int selectedYear = 0;
    public static int selectedDay = 0;

    private TextView expandToggleTv;
    private TextView planTitleTv;
    private TextView planTypeTv;
    TextView dateTextView;
    private GridView planListView;
    PullToRefreshGridView refreshView;
    private ViewFlipper dayFlipper;
    private GridView dayGridView;
    CalendarAdapter dayAdapter;
    private RelativeLayout planContainer;
    private TextView planContentTv;
    private CalendarHelper calendarHelper;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int todayYear = 0;
    private int todayMonth = 0;
    private int todayDay = 0;
    private int weekInMonth = 0; // current week in current month
    /**
     * One-based week row within currentMonth for the grid being shown; flings change it and
     * adjustWeekIndex rolls it into a neighbouring month when it leaves the range.
     */
    private int currentWeek;
    /**
     * Number of week rows in currentMonth, compared against currentWeek by adjustWeekIndex.
     */
    private int weekCountOfMonth;
    /**
     * Holds the calculateTotalWeeks result for today's month; it is only copied into
     * weekCountOfMonth.
     */
    private int weekOffset = 0;
    private String todayString = "";
    private int monthDayCount = 0;
    /**
     * Weekday of the month's first day as the calendar returns it; a value of 7 is treated as no
     * leading cells in the first row.
     */
    private int firstWeekday = 0;
    private int totalWeeks = 0;
    private boolean isLeapYear = false;
    private Button reserveButton;
    /**
     * Column (0 to 6) of today in the first strip; after each swipe the same column is selected
     * and used for the date label, so the weekday stays fixed while the week changes.
     */
    int todayPosition = 0;
    String[] weekDates = new String[7];
    /**
     * Weeks moved forward from the starting week; onFling keeps it between 0 and 3, so the strip
     * can go at most three weeks ahead and never before the start.
     */
    private Integer flipPosition = 0;
    private TextView reserveStatusTv;
    /**
     * Next page to request; reset to 1 for a full reload and raised by one after each non-empty
     * page.
     */
    private int pageNumber = 1;
    // 1: reload from the first page, 2: load the next page
    private int refreshMode;
    private PlanGridAdapter planAdapter;
    /**
     * Holds only the most recently parsed page, cleared before each page is filled.
     */
    private List<JsonPlanInfo> loadedPlans = new ArrayList<>();
    /**
     * Every plan loaded so far across pages; the indices used by onPlanSelected, showPlanDetail
     * and submitReserve point into this list.
     */
    private List<JsonPlanInfo> planList = new ArrayList<>();
    /**
     * Date sent to the service as yyyy-MM-dd; set once in initData.
     */
    String queryDate = "";
    GestureDetector gestureDetector;
    boolean expanded = false;
    /**
     * True while one plan is flagged for reservation; submitReserve refuses to send anything when
     * it is false.
     */
    boolean hasSelection = false;
    /**
     * Index in planList of the plan last passed to onPlanSelected, read later by submitReserve and
     * ReserveTask.
     */
    private int selectedIndex = 0;
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coach_plan_layout);
        refreshView = (PullToRefreshGridView) findViewById(R.id.pgv_show_plan_pulltorefresh);

        dateTextView = (TextView) findViewById(R.id.tv_date);
        dayFlipper = (ViewFlipper) findViewById(R.id.flipper1);
        planContainer = (RelativeLayout) findViewById(R.id.show_plan_fl);
        planContentTv = (TextView) findViewById(R.id.plan_content_tv);
        expandToggleTv = (TextView) findViewById(R.id.content_status_tv);
        planTitleTv = (TextView) findViewById(R.id.plan_title_tv);
        reserveButton = (Button) findViewById(R.id.trainee_want_reserve_bt);
        reserveStatusTv = (TextView)findViewById(R.id.trainee_want_reserve_tv);
        planTypeTv = (TextView) findViewById(R.id.plan_type_tv);
    }

    @Override
    protected void initViews() {
        // The inner GridView of the pull-to-refresh wrapper; the plan adapter and the item click
        // listener are attached to it rather than to the wrapper.
        planListView = refreshView.getRefreshableView();
        planListView.setBackgroundColor(this.getResources()
                .getColor(R.color.white));
    }

    @Override
    protected void bindListeners() {
        refreshView.setOnRefreshListener(this);
        planListView.setOnItemClickListener(this);
        // Makes onRetry the handler for the loading helper's retry action.
        loadingHelper.setListener(this);
        expandToggleTv.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("教练计划");
        // The load and reserve tasks read the user name and identity fields from these
        // preferences.
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        calendarHelper = new CalendarHelper();
        // Fills the today and current date fields and the week numbers that the label, queryDate
        // and the first CalendarAdapter below rely on.
        initCurrentDate();
        expandToggleTv.setVisibility(View.GONE);
        dateTextView.setText(String.valueOf(todayYear) + "年" + todayMonth
                + "月" + todayDay + "日");
        gestureDetector = new GestureDetector(this, this);
        // Zero-pads so queryDate always has two-digit month and day, for example month 3 becomes
        // "03".
        String month = String.format("%02d", todayMonth);
        String day = String.format("%02d", todayDay);
        queryDate = todayYear + "-"
                + month + "-" + day;
        selectedWeek = currentWeek;
        selectedMonth = currentMonth;
        selectedYear = currentYear;
        selectedDay = currentDay;
        // The last argument is true only when the shown week is the first row of its month.
        dayAdapter = new CalendarAdapter(this, this.getResources(),
                currentYear, currentMonth, currentWeek, weekCountOfMonth,
                todayPosition, currentWeek == 1 ? true : false);
        // Creates dayGridView, which must exist before the adapter is set on it below.
        rebuildDayGrid();

        weekDates = dayAdapter.getDayLabels();
        dayGridView.setAdapter(dayAdapter);
        // The adapter works out today's column itself; it is then selected and reused for every
        // later week.
        todayPosition = dayAdapter.computeTodayIndex();
        dayGridView.setSelection(todayPosition);
        // the flipper holds the grid of the shown week
        dayFlipper.addView(dayGridView, 0);
        planAdapter = new PlanGridAdapter(TraineeMyCoachPlanActivity.this);
        planAdapter.setListener(this);
        planListView.setAdapter(planAdapter);
        // Starts the first page request for queryDate.
        loadPlans();
    }

    /**
     * 收起课程
     */
    private void collapsePlanContent() {
        expandToggleTv.setText("展开");

        expanded = false;
    }

    /**
     * 展开课程
     */
    private void expandPlanContent() {
        expandToggleTv.setText("收起");
        expanded = true;
    }

    /**
     * Counts the week rows needed by the month loaded through updateCalendarInfo: leading cells
     * plus days, rounded up to whole weeks. Example: 31 days with firstWeekday 3 gives 34 cells,
     * 34 % 7 = 6, so 34 / 7 + 1 = 5 rows; 28 days with firstWeekday 7 gives offset 0 and exactly 4
     * rows. The result is also stored in totalWeeks.
     */
    public int calculateTotalWeeks() {
        int offset = 0;
        if (firstWeekday != 7) {
            offset = firstWeekday;
        }
        if ((monthDayCount + offset) % 7 == 0) {
            totalWeeks = (offset + monthDayCount) / 7;
        } else {
            totalWeeks = (offset + monthDayCount) / 7 + 1;
        }
        return totalWeeks;
    }

    /**
     * Called when the server answers with an error code or an empty page. The refresher runnable
     * is posted 100 ms later whatever happens next. Nothing else happens unless the loading
     * overlay is up: a full reload (mode 1) clears the page buffer and shows the no-data view, as
     * does a next-page request when nothing has been loaded yet. Otherwise the user is told this
     * is the last page and the overlay is hidden.
     */
    public void finishLoadMore() {
        new Handler().postDelayed(new TraineeMyCoachPlanRefresher(this), 100);
        if (loadingHelper.isLoading()) {
            if (refreshMode == 1) {
                loadedPlans.clear();

                loadingHelper.showDefaultNoData();
            } else if (planList.size() == 0) {
                loadingHelper.showDefaultNoData();
            } else {
                MessageDialog.create(TraineeMyCoachPlanActivity.this,
                        "已经是最后一页了", true).show();
                loadingHelper.hideLoading();
            }
        }
    }

    /**
     * Takes today's year, month and day by formatting the current date and splitting the text,
     * then loads that month's data to find which week row today falls in.
     */
    private void initCurrentDate() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayString = dateFormat.format(now);
        todayYear = Integer.parseInt(todayString.split("-")[0]);
        todayMonth = Integer.parseInt(todayString.split("-")[1]);
        todayDay = Integer.parseInt(todayString.split("-")[2]);
        currentYear = todayYear;
        currentMonth = todayMonth;
        currentDay = todayDay;
        updateCalendarInfo(todayYear, todayMonth);
        weekOffset = calculateTotalWeeks();
        weekCountOfMonth = weekOffset;
        if (firstWeekday != 7) {
            // The first row holds 7 - firstWeekday days. Example with firstWeekday 3: days 1 to 4
            // are week 1; day 11 gives 11 - 4 = 7, an exact multiple, so 7 / 7 + 1 = week 2; day
            // 12 gives 8, so 8 / 7 + 2 = week 3.
            if (todayDay <= (7 - firstWeekday)) {
                weekInMonth = 1;
            } else {
                if ((todayDay - (7 - firstWeekday)) % 7 == 0) {
                    weekInMonth = (todayDay - (7 - firstWeekday)) / 7 + 1;
                } else {
                    weekInMonth = (todayDay - (7 - firstWeekday)) / 7 + 2;
                }
            }
        } else {
            // With no leading cells the rows are plain blocks of seven, so day 8 gives (8 - 1) / 7
            // + 1 = week 2.
            weekInMonth = (todayDay - 1) / 7 + 1;
        }
        currentWeek = weekInMonth;
        // May move currentWeek into the next month when today sits in the month's last row.
        adjustWeekIndex();

    }

    /**
     * Brings currentWeek back into the range of a real month after it changes. Past the last row
     * it becomes week 1 of the next month, rolling December into January of the next year. On the
     * last row it does the same unless calendarHelper.getLunarDays returns 6. Below 1 it moves to
     * the previous month and lands on that month's second-to-last row, so a 5-row month gives week
     * 4.
     */
    public void adjustWeekIndex() {

        if (currentWeek > weekCountOfMonth) {
            if (currentMonth + 1 <= 12) {
                currentMonth++;
            } else {
                currentMonth = 1;
                currentYear++;
            }
            currentWeek = 1;
            weekCountOfMonth = calendarHelper.getWeekCount(currentYear,
                    currentMonth);
        } else if (currentWeek == weekCountOfMonth) {
            if (calendarHelper.getLunarDays(currentYear, currentMonth,
                    isLeapYear) != 6) {
                if (currentMonth + 1 <= 12) {
                    currentMonth++;
                } else {
                    currentMonth = 1;
                    currentYear++;
                }
                currentWeek = 1;
                weekCountOfMonth = calendarHelper.getWeekCount(currentYear,
                        currentMonth);
            }
        } else if (currentWeek < 1) {
            if (currentMonth - 1 >= 1) {
                currentMonth--;
            } else {
                currentMonth = 12;
                currentYear--;
            }
            weekCountOfMonth = calendarHelper.getWeekCount(currentYear,
                    currentMonth);
            currentWeek = weekCountOfMonth - 1;
        }

    }

    /**
     * Loads leap-year flag, day count and first weekday for a month; calculateTotalWeeks reads
     * these three fields, so this must be called first.
     */
    public void updateCalendarInfo(int year, int month) {

        isLeapYear = calendarHelper.getCalendar().isLeapYear(year);
        monthDayCount = calendarHelper.getCalendar().getDaysOfMonth(isLeapYear, month);
        firstWeekday = calendarHelper.getCalendar().getWeekdayOfMonth(year, month);
    }

    /**
     * Full reload from page 1 in mode 1; the overlay over planContainer is only shown when it is
     * not already up. Used at start, on retry and when the appointment screen returns result code
     * 10.
     */
    final void loadPlans() {
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, planContainer);
        }
        pageNumber = 1;
        refreshMode = 1;
        new PlanLoadTask().execute();
    }


    /**
     * Builds a fresh seven-column grid, one cell per day of a week, because each swipe adds a new
     * grid to the flipper and removes the old one.
     */
    private void rebuildDayGrid() {
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dayGridView = new GridView(this);
        dayGridView.setNumColumns(7);
        dayGridView.setGravity(Gravity.CENTER_VERTICAL);
        dayGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dayGridView.setVerticalSpacing(1);
        dayGridView.setHorizontalSpacing(1);
        dayGridView
                .setOnTouchListener(new TraineeMyCoachPlanTouchListener(this));
        dayGridView
                .setOnItemClickListener(new CoachPlanItemClickListener(this));
        dayGridView.setLayoutParams(gridParams);

    }

    /**
     * Swipes are judged by horizontal distance only; more than 80 pixels to the left shows the
     * next week and more than 80 to the right the previous one. Velocity and vertical movement are
     * ignored. Both branches rebuild the grid and adapter for the new week, relabel the date from
     * the todayPosition column and animate the change. The method returns true only when a week
     * actually changed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        boolean result = false;
        if ((e1.getX() - e2.getX()) > 80) {

            if ((flipPosition) != 3) {
                flipPosition++;

                rebuildDayGrid();
                currentWeek += 1;
                adjustWeekIndex();
                dayAdapter = new CalendarAdapter(this, this.getResources(), currentYear,
                        currentMonth, currentWeek, weekCountOfMonth, todayPosition, currentWeek == 1);

                weekDates = dayAdapter.getDayLabels();
                dayGridView.setAdapter(dayAdapter);
                // The label uses the todayPosition column of the new week, so if today was column
                // 3, the label shows column 3's date in the new week.
                dateTextView.setText(dayAdapter.getYearForPosition(todayPosition)
                        + "年" + dayAdapter.getMonthForPosition(todayPosition) + "月" + weekDates[todayPosition]
                        + "日");
                // The new grid goes in at index 1 and is shown before index 0 is removed, so the
                // old grid can animate out and the flipper ends up holding just the new one.
                dayFlipper.addView(dayGridView, 1);
                dayAdapter.setSelectedDay(todayPosition);
                dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_in));
                dayFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_out));
                dayFlipper.showNext();
                dayFlipper.removeViewAt(0);

                result = true;
            }
        } else if ((e1.getX() - e2.getX()) < -80) {
            if (flipPosition != 0) {
                flipPosition--;

                rebuildDayGrid();
                currentWeek -= 1;
                adjustWeekIndex();
                dayAdapter = new CalendarAdapter(this, this.getResources(), currentYear,
                        currentMonth, currentWeek, weekCountOfMonth, todayPosition, currentWeek == 1);

                weekDates = dayAdapter.getDayLabels();
                dayGridView.setAdapter(dayAdapter);
                dateTextView.setText(dayAdapter.getYearForPosition(todayPosition)
                        + "年" + dayAdapter.getMonthForPosition(todayPosition) + "月" + weekDates[todayPosition]
                        + "日");
                dayFlipper.addView(dayGridView, 1);
                dayAdapter.setSelectedDay(todayPosition);
                dayFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_in));
                dayFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_out));
                // With the current grid at index 0, showPrevious wraps round to the last child,
                // which is the new grid at index 1.
                dayFlipper.showPrevious();
                dayFlipper.removeViewAt(0);
                result = true;

            }
        }
        return result;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNumber = 1;
        refreshMode = 1;
        new PlanLoadTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshMode = 2;
        new PlanLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.content_status_tv:

                if (expanded) {
                    collapsePlanContent();
                } else {
                    expandPlanContent();
                }
                PlanStatusUtil.toggleMaxLines(planContentTv);
                break;
            case R.id.trainee_want_reserve_bt:
                submitReserve();
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of plans and merges it into the screen's lists and adapter.
     */
    class PlanLoadTask extends BaseAsyncTask<Void, Void, SoapObject> {
        final TraineeMyCoachPlanActivity activity = TraineeMyCoachPlanActivity.this;

        @Override
        protected SoapObject doInBackground(Void... p) throws Exception {
            // Sends queryDate, the "sfzhm" intent extra, the stored user name, "1", the constant
            // 12 and the current pageNumber.
            return WebServiceApi.queryTaskBySfzhm("getPlanInfosNew",
                    queryDate, getIntent().getStringExtra("sfzhm"),
                    sharedPrefs.getString("userName", ""),
                    "1", 12, pageNumber);
        }

        @Override
        protected void onPostExecute(SoapObject res) {
            dismissProgress();
            try {

                Gson gson = new Gson();
                // A missing return property is turned into an empty string before parsing;
                // JSONObject getters below throw on missing or mistyped keys, which lands in the
                // catch block.
                JSONObject result = NBSJSONObjectInstrumentation.init(res.getProperty("return") == null ? ""
                        : res.getProperty("return").toString());
                String code = result.getString("code");
                // Code "1" carries a message for the user in body; code "0" carries the plan
                // array.
                if ("1".equals(code)) {
                    if (result.getString("body") == null) {
                        MessageDialog.create(TraineeMyCoachPlanActivity.this,
                                "数据错误, 请稍后重试", true).show();
                    } else {
                        MessageDialog.create(TraineeMyCoachPlanActivity.this,
                                result.getString("body"),
                                true).show();
                    }
                    finishLoadMore();
                } else if ("0".equals(code)) {
                    if (result.getJSONArray("body") == null) {
                        MessageDialog.create(TraineeMyCoachPlanActivity.this,
                                "数据错误，请稍后重试",
                                true).show();
                    } else {
                        JSONArray body = result.getJSONArray("body");
                        if (body.length() == 0) {
                            finishLoadMore();
                        } else {
                            // A full reload drops earlier pages; in mode 2 the new page is
                            // appended to what planList already holds.
                            if (refreshMode == 1) {
                                planList.clear();
                            }
                            if (loadedPlans.size() > 0) {
                                loadedPlans.clear();
                            }
                            for (int i = 0; i < body.length(); i++) {

                                JSONObject jsonObject = body.getJSONObject(i);
                                String json = (jsonObject instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(jsonObject)
                                        : jsonObject.toString();
                                JsonPlanInfo jsonPlanInfo = gson.fromJson(json,
                                        JsonPlanInfo.class);
                                // Every freshly parsed plan starts unselected.
                                jsonPlanInfo.setFLAG(false);
                                loadedPlans.add(jsonPlanInfo);
                            }
                            // Receiving a page resets the selection state, so the reserve button
                            // stays off until a plan is picked again.
                            hasSelection = false;
                            reserveButton.setEnabled(false);

                            reserveStatusTv.setText("您已预约了0条");
                            planList.addAll(loadedPlans);
                            pageNumber++;
                            // The adapter receives only the new page together with refreshMode.
                            planAdapter.updateList(loadedPlans, refreshMode);
                            loadingHelper.hideLoading();
                            // Same 100 ms delayed runnable pattern as in finishLoadMore, run after
                            // a successful page.
                            new Handler().postDelayed(new CoachPlanRefreshRunnable(this), 100);
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while handling the response, including a null response, shows the
                // no-data view and a generic error dialog.
                loadingHelper.showDefaultNoData();
                MessageDialog.create(TraineeMyCoachPlanActivity.this,
                        "数据错误，请稍后重试",
                        true).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty; plan taps reach the activity through onPlanSelected, the listener registered on
     * the plan adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeds activity-level touches to the gesture detector so onFling can change weeks; the
        // other gesture callbacks below consume nothing.
        return gestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onRetry() {
        loadPlans();
    }


    @Override
    public void onPlanSelected(int index, boolean isContentHolder, String id) {
        selectedIndex = index;
        if (isContentHolder) {
            showPlanDetail(index);
        } else {
            if ("-1".equals(id)) {
                for (int i = 0; i < planList.size(); i++) {
                    if (i == index) {
                        if (planList.get(i).isFLAG()) {
                            planList.get(i).setFLAG(false);
                            reserveStatusTv.setText("您已预约了0条");
                            hasSelection = false;
                            reserveButton.setEnabled(false);
                        } else {
                            reserveStatusTv.setText("您已预约了1条");
                            planList.get(i).setFLAG(true);
                            hasSelection = true;
                            reserveButton.setEnabled(true);
                            showPlanDetail(index);
                        }
                    } else {
                        planList.get(i).setFLAG(false);
                    }

                }
                planAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(this, TraineeSendNewAppointmentActivity.class);
                // putExtra only accepts the plan because JsonPlanInfo is Serializable or
                // Parcelable.
                intent.putExtra("info", planList.get(index));
                // Request code 0 is matched in onActivityResult, which reloads when the result
                // code is 10.
                startActivityForResult(intent, 0);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    void showPlanDetail(int index) {
        // When the current line limit is above 2 it is cut to 2 and the expand toggle shown;
        // otherwise the limit is lifted and the toggle hidden, so repeated calls alternate between
        // the two states.
        planContentTv.setText(planList.get(index).getCONTENT());
        if (planContentTv.getMaxLines() > 2) {
            planContentTv.setMaxLines(2);
            expandToggleTv.setVisibility(View.VISIBLE);
        } else {
            planContentTv.setMaxLines(Integer.MAX_VALUE);
            planContentTv.setMinLines(0);
            expandToggleTv.setVisibility(View.GONE);
        }
        planTitleTv.setText(planList.get(index).getTITLE());

        // planTypeTv receives the plan's JSADDRESS value.
        planTypeTv.setText(planList.get(index).getJSADDRESS());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the appointment screen with result code 10 triggers a full reload.
        if (requestCode == 0 && resultCode == 10) {
            loadPlans();
        }
    }

    /**
     * 预约任务
     */
    private void submitReserve(){

        // Needs a flagged plan. Capacity fields are compared as integers: PI_NUM "5" and
        // PI_HAV_NUM "5" count as full, while "5" and "3" start the request. If either field is an
        // empty string nothing at all happens, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!hasSelection) {
            MessageDialog.create(this, "您暂未选择该教练计划",
                    true).show();
        } else {
            if (!"".equals(planList.get(selectedIndex).getPI_NUM()) && !"".equals(planList.get(selectedIndex).getPI_HAV_NUM())){
                if (Integer.parseInt(planList.get(selectedIndex).getPI_NUM())
                        == Integer.parseInt(planList.get(selectedIndex).getPI_HAV_NUM())) {
                    MessageDialog.create(this, "预约人数已满, 该计划不能预约", true).show();
                } else {
                    // The progress dialog opened here is closed by dismissProgress in
                    // ReserveTask.onPostExecute.
                    if (getProgressDialog() != null){
                        getProgressDialog().show("正在加载数据, 请稍后…");
                    }
                    new ReserveTask().execute();
                }
            }


        }
    }

    /**
     * Books the plan at selectedIndex, sending its ID and TIMEID as integers, the stored identity
     * number, name and phone, and its TASKTIME.
     */
    class ReserveTask extends BaseAsyncTask<Void, Void, SoapObject>{
        @Override
        protected SoapObject doInBackground(Void... voids) throws Exception {
            return WebServiceApi.bookReservation("saveReserveInfo",
                    Integer.valueOf(Integer.parseInt(planList.get(selectedIndex).getID())),
                    sharedPrefs.getString("identifyNum", ""),
                    sharedPrefs.getString("stuName", ""),
                    sharedPrefs.getString("telephone", ""),
                    Integer.valueOf(Integer.parseInt(planList.get(selectedIndex).getTIMEID())),
                    planList.get(selectedIndex).getTASKTIME());
        }

        @Override
        protected void onPostExecute(SoapObject res) {
            dismissProgress();
            try {
                JSONObject result = NBSJSONObjectInstrumentation.init(res.getProperty("return") == null ? ""
                        : res.getProperty("return").toString());
                String code = result.getString("code");
                // Code "1" shows the server's message; code "0" with a body counts as success.
                if ("1".equals(code)) {

                    MessageDialog.create(TraineeMyCoachPlanActivity.this,
                            result.getString("body"),
                            true).show();

                } else if ("0".equals(code)) {
                    if (result.getString("body") == null) {
                        MessageDialog.create(TraineeMyCoachPlanActivity.this,
                                "数据错误，请稍后重试!",
                                true).show();
                    } else {
                        MessageDialog.create(TraineeMyCoachPlanActivity.this,
                                "预约成功",
                                true).show();
                        // The reload below reuses PlanLoadTask, whose onPostExecute closes this
                        // progress dialog, and resets the page state so the refreshed list
                        // replaces the old one.
                        showProgress("请稍后…");
                        pageNumber = 1;
                        refreshMode = 1;
                        new PlanLoadTask().execute();
                    }
                }
            } catch (Exception e) {

                // Any failure while reading the response ends in the same generic error dialog,
                // with no reload.
                MessageDialog.create(TraineeMyCoachPlanActivity.this,
                        "数据错误，请稍后重试!",
                        true).show();

            }
        }
    }
}
