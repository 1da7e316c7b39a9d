/*
 * Gson TypeToken subclass that captures CJsonUpdateQuestion as the type a response is parsed into.
 */
package com.bratera.activity;

import com.bratera.model.CJsonUpdateQuestion;

class UpdateQuestionRequest extends com.google.gson.reflect.TypeToken<CJsonUpdateQuestion> {
	final MainActivity activity;

	UpdateQuestionRequest(MainActivity activity) {
		this.activity = activity;
	}
}
