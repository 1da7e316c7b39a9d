/*
 * Handles a tap on a day in the coach-plan week strip. It records the tapped position and marks
 * that day selected in dayAdapter. It updates the static selectedMonth and selectedDay, and shows
 * the date as year 年 month 月 day 日. It then builds a year-MM-dd queryDate and reloads the plans.
 */
package com.bratera.activity;

import android.view.View;
import android.widget.AdapterView;

class CoachPlanItemClickListener implements AdapterView.OnItemClickListener {
    final TraineeMyCoachPlanActivity activity;

    CoachPlanItemClickListener(TraineeMyCoachPlanActivity traineeMyCoachPlanActivity) {
        this.activity = traineeMyCoachPlanActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.todayPosition = position;
        activity.dayAdapter.setSelectedDay(position);
        TraineeMyCoachPlanActivity.selectedMonth = activity.dayAdapter.getMonthForPosition(activity.todayPosition);
        // weekDates holds the day numbers as strings; parseInt throws NumberFormatException if the
        // entry at this position is not numeric.
        TraineeMyCoachPlanActivity.selectedDay = Integer.parseInt(activity.weekDates[position]);
        activity.dayAdapter.notifyDataSetChanged();
        activity.dateTextView.setText(new StringBuilder(String.valueOf(activity.dayAdapter.getYearForPosition(activity.todayPosition))).append("年").append(activity.dayAdapter.getMonthForPosition(activity.todayPosition)).append("月").append(activity.weekDates[position]).append("日").toString());
        // Month and day are zero-padded to two digits: for example, month 3 and day 7 become "03"
        // and "07" in queryDate, while the label text above stays unpadded.
        String monthStr = String.format("%02d", new Object[]{Integer.valueOf(activity.dayAdapter.getMonthForPosition(activity.todayPosition))});
        String weekDayStr = String.format("%02d", new Object[]{Integer.valueOf(Integer.parseInt(activity.weekDates[position]))});
        activity.queryDate = new StringBuilder(String.valueOf(activity.dayAdapter.getYearForPosition(activity.todayPosition))).append("-").append(monthStr).append("-").append(weekDayStr).toString();
        // queryDate is assigned before loadPlans() is called.
        activity.loadPlans();
    }
}
