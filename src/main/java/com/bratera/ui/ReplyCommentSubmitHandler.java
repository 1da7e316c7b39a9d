/*
 * Comment-submit callback for QuestionDetailFragment2: it posts a progress message through
 * forwardMessage, then runs a new SaveCommentTask with the submitted text.
 */
package com.bratera.ui;

class ReplyCommentSubmitHandler implements AnalyzeDialog.CommentSubmitListener {
    final QuestionDetailFragment2 fragment;

    ReplyCommentSubmitHandler(QuestionDetailFragment2 f) {
        fragment = f;
    }

    @Override
    public void onCommentSubmit(String text) {
        fragment.forwardMessage("正在提交评价…");
        fragment.new SaveCommentTask().execute(text);
    }
}
