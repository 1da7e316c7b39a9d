/*
 * Correction-submit callback for QuestionDetailFragment2: it posts a progress message through
 * forwardMessage, then runs a new SaveIssueTask with the submitted text.
 */
package com.bratera.ui;

class ReplyCorrectionSubmitHandler implements ErrorCorrectionDialog.InputSubmitListener {
    final QuestionDetailFragment2 fragment;

    ReplyCorrectionSubmitHandler(QuestionDetailFragment2 f) {
        fragment = f;
    }

    @Override
    public void onCorrectionSubmit(String text) {
        fragment.forwardMessage("正在提交纠错信息…");
        fragment.new SaveIssueTask().execute(text);
    }
}
