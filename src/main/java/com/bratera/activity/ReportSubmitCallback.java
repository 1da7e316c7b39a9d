package com.bratera.activity;

import com.bratera.ui.ReportDialog;

class ReportSubmitCallback implements ReportDialog.Callback {
	final TraineeTopicDetailActivity activity;

	ReportSubmitCallback(TraineeTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReportIdReady(Integer reportId) {
		activity. reportType=reportId;
		String userName = activity.getUserName();
		// An empty user name means no login, so the prompt is shown and no report task starts.
		if ("".equals(userName)) {
			activity.showPrompt();
			return;
		}
		activity.showLoading("提交您的举报…");
		activity.new ReportTask().execute(); // 提交用户举报信息到服务器
	}
}
