/*
 * Receives the chosen report reason and stores it as the topic activity's reportType. If no user
 * is signed in it prompts for login; otherwise it shows progress and starts ReportTask.
 */
package com.bratera.activity;

import com.bratera.ui.ReportDialog;

class ReportSubmitCallback implements ReportDialog.IReportSubmitCallback {
	final TraineeTopicDetailActivity activity;

	ReportSubmitCallback(TraineeTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void report(int reportId) {
		activity. reportType=reportId;
		String userName = activity.getLoginUser();
		if ("".equals(userName)) {
			activity.showLoginRequired();
			return;
		}
		activity.showProgress("提交您的举报…");
		activity.new ReportTask().execute(); // 提交用户举报信息到服务器
	}
}
