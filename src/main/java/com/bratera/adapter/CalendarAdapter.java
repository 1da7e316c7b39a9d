/*
 * Supplies the seven day-number labels of one week row of a month to a calendar grid. The full
 * constructor records today from the system clock, asks CalendarUtil for the month's length, the
 * weekday of its first day and the previous month's length, and then fills the labels for the
 * requested week row. getView shows each label and highlights the cell whose number equals
 * TraineeMyCoachPlanActivity.selectedDay. Cell index 0 holds the day whose weekday value is 7, and
 * other weekday values are used directly as the cell index.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.TraineeMyCoachPlanActivity;
import com.bratera.widget.calendarcard.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {

  private boolean leapYear = false;
  private int monthDays = 0;
  private int monthFirstWeekday = 0;
  private int prevMonthDays = 0;

  private CalendarUtil calendarHelper = null;
  private String[] dayLabels = new String[7];


  /**
   * No zero padding, so the month and day parts of the formatted text carry no leading zero and
   * each part after splitting on '-' parses directly as an integer.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
  private int selectedIndex = -1;
  private String todayDate = "";
  private String todayYear = "";
  private String todayMonth = "";
  private String todayDay = "";

  private String year = "";
  private String month = "";
  private String day = "";

  private Context context;

  private int pageIndex; // 页面索引
  private boolean showOnlyWeek; // 是否只显示一周

  private String monthText = "";

  /**
   * Set from outside through setSelectedDay or recomputed by computeTodayIndex.
   */
  private int selectedDay = -1; // 选中项在本周中的索引
  private int weekOffset = 0;


  private int startDay = 0;

  private int todayMonthNumber = 0;


  private int rowCount = 0;
  private int colCount = 0;

  private int firstRow = 0;
  private int lastRow = 0;


  /**
   * 初始化今天的日期数据
   */
  public CalendarAdapter() {
    // Today is captured once, when the adapter is built, so the stored today values do not change
    // for the life of this adapter.
    todayDate = dateFormat.format(new Date()); // 当前日期
    todayYear = todayDate.split("-")[0]; // 当前年份
    todayMonth = todayDate.split("-")[1]; // 当前月份
    todayDay = todayDate.split("-")[2]; // 当前日期(日)

    todayMonthNumber = Integer.parseInt(todayMonth);

  }

  /**
   * 设置选中的索引
   *
   * @param s position
   */
  public void setSelectedDay(int s) {
    this.selectedDay = s;
  }


  public CalendarAdapter(Context context, Resources rs, int year, int month, int day,
      int wo, int pageIndex, boolean showOnlyWeek) {

    this();
    this.context = context;
    this.pageIndex = pageIndex;
    // The day argument is the week row of the month to show, as fillDayLabels uses it, not a day
    // of the month.
    this.startDay = day;
    this.showOnlyWeek = showOnlyWeek;

    calendarHelper = new CalendarUtil();

    this.year = String.valueOf(year);
    this.month = String.valueOf(month);
    this.monthText = String.valueOf(todayDay);

    // 计算当前月份信息
    updateMonthInfo(Integer.parseInt(this.year), Integer.parseInt(this.month));

    // 填充day of week标签
    this.day = String.valueOf(day);
    // Must come after updateMonthInfo, because fillDayLabels reads the monthFirstWeekday and
    // prevMonthDays values that it computes.
    fillDayLabels(Integer.parseInt(this.year), Integer.parseInt(this.month),
        Integer.parseInt(this.day));
  }


  /**
   * 计算今天的索引
   *
   * @return 今天在本周索引位置
   */
  public int computeTodayIndex() {
    // Converts today's weekday into a cell index, with weekday 7 going to cell 0. As a side effect
    // it overwrites selectedDay with that index.
    int position =
        calendarHelper.getWeekdayOfDate(Integer.parseInt(todayYear), Integer.parseInt(todayMonth),
            Integer.parseInt(todayDay)); // 今天在星期中的位置
    if (position == 7) { // 星期日对应索引0
      selectedDay = 0;
    } else {
      selectedDay = position; // 获取索引
    }
    return selectedDay;
  }

  /**
   * 获取某天所在的月份
   *
   * @param position 日期
   * @return 该日期所在月份
   */
  public int getMonthForPosition(int position) {
    // Example: showing one week of month 1 whose first weekday is 3, positions 0 to 2 return 12
    // and positions 3 to 6 return 1. When the month starts at weekday 7, or when not in
    // single-week mode, every position returns the current month.
    int firstWD = calendarHelper.getWeekdayOfMonth(Integer.parseInt(year),
        Integer.parseInt(month));
    // 只显示一周时，首周中位于本月1号之前的位置属于上个月
    return (showOnlyWeek ? (firstWD != 7 ? (position < firstWD) ? ((Integer.parseInt(month) - 1) == 0) ? 12 : Integer.parseInt(month) - 1
        : Integer.parseInt(month) : Integer.parseInt(month)) : Integer.parseInt(month));
  }

  /**
   * 获取某天所在的年份
   *
   * @param position 日期
   * @return 该日期所在年份
   */
  public int getYearForPosition(int position) {
    // Follows the same branches as getMonthForPosition, but only the January case changes the
    // result. Example: month 1 of year Y with first weekday 3 gives Y − 1 for positions 0 to 2 and
    // Y for the rest.
    int firstWD = calendarHelper.getWeekdayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
    // 上个月为12月时年份减一
    return (showOnlyWeek ? (firstWD != 7 ? (position < firstWD) ? ((Integer.parseInt(month) - 1) == 0) ?
        (Integer.parseInt(year) - 1) : Integer.parseInt(year) : Integer.parseInt(year) : Integer
        .parseInt(year)) : Integer.parseInt(year));
  }

  /**
   * 更新年月信息
   *
   */
  public void updateMonthInfo(int year, int month) {
    // The previous month's length reuses this year's leap flag and is looked up with month − 1,
    // which is 0 when the month is January.
    leapYear = calendarHelper.isLeapYear(year);
    monthDays = calendarHelper.getDaysOfMonth(leapYear, month);
    monthFirstWeekday = calendarHelper.getWeekdayOfMonth(year, month);

    prevMonthDays = calendarHelper.getDaysOfMonth(leapYear, month - 1);
  }


  /**
   * 填充日期标签
   *
   * @param year  年
   * @param month 月
   * @param day   本月第几周
   */
  public void fillDayLabels(int year, int month, int day) {
    // Worked example: first weekday 3 and a 30-day previous month. Week 1 gives 28, 29, 30, 1, 2,
    // 3, 4, because cells 0 to 2 count back from prevMonthDays and cells 3 to 6 start at 1. Week 2
    // gives 5 to 11, from 7 − 3 + 1 + i. When the month starts at weekday 7, week n is simply i +
    // 1 + (n − 1) * 7.
    for (int i = 0; i < dayLabels.length; i++) {
      if (monthFirstWeekday == 7) { // 如果 本月第一天刚好是星期日
        dayLabels[i] = String.valueOf(i + 1 + (day - 1) * 7);
      } else {
        if (day == 1) { // 第一周
          if (i < monthFirstWeekday) { // 显示上月日期
            dayLabels[i] =
                String.valueOf(prevMonthDays - (monthFirstWeekday - (i + 1)));
          } else { // 显示本月日期
            dayLabels[i] = String.valueOf(i - monthFirstWeekday + 1);
          }
        } else { // 其他周
          dayLabels[i] =
              String.valueOf(7 - monthFirstWeekday + 1 + i + (day - 2) * 7);
        }
      }
    }
  }

  /**
   * 获取日期标签
   *
   * @return 日期标签
   */
  public String[] getDayLabels() {
    return dayLabels;
  }


  @Override
  public int getCount() {
    // Always seven cells, one per weekday, whatever the month.
    return dayLabels.length;
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }



  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null)
      convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
    TextView tv_calendar = (TextView) convertView.findViewById(R.id.tv_calendar);
    tv_calendar.setText(dayLabels[position]);
    tv_calendar.setSelected(false);
    // Matches by day number alone, not by month, and sets both the selected state and the text
    // colour on each branch so a recycled cell never keeps a stale highlight.
    if (TraineeMyCoachPlanActivity.selectedDay != Integer.parseInt(dayLabels[position])) {
      tv_calendar.setSelected(false);
      tv_calendar.setTextColor(Color.BLACK);
    } else {
      tv_calendar.setSelected(true);
      tv_calendar.setTextColor(Color.parseColor("#0081C1"));
    }
    return convertView;
  }

}
