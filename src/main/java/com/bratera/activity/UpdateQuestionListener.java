/*
 * Response callback for the question update request: success and error both show the server's
 * message in a dialog, and the parsed result is not used.
 */
package com.bratera.activity;

import com.bratera.http.ResponseCallback;
import com.bratera.model.CJsonUpdateQuestion;
import com.bratera.widget.MessageDialog;

class UpdateQuestionListener implements ResponseCallback<CJsonUpdateQuestion> {
	final MainActivity activity;

	UpdateQuestionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String message, final CJsonUpdateQuestion result) {
		MessageDialog.create(activity, message, true).show();
	}

	@Override
	public void onError(String message) {
		MessageDialog.create(activity, message, true).show();
	}
}
