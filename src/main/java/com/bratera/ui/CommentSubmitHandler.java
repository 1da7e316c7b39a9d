/*
 * Comment-submit callback for QuestionDetailFragment: it posts a progress message through
 * forwardMessage, then runs a new SaveCommentTask with the submitted text.
 */
package com.bratera.ui;

class CommentSubmitHandler implements AnalyzeDialog.CommentSubmitListener {
    final QuestionDetailFragment fragment;

    CommentSubmitHandler(QuestionDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onCommentSubmit(String text) {
        fragment.forwardMessage("正在提交评价…");
        fragment.new SaveCommentTask().execute(text);
    }
}
