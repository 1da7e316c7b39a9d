/*
 * Asks the hosting exam activity, when present, to advance past the fragment's question.
 */
package com.bratera.ui;

class NextQuestionTask implements Runnable {
	final MultiChoiceFragment frg;

	NextQuestionTask(MultiChoiceFragment frg) {
		this.frg = frg;
	}
	@Override
	public void run(){
		if(frg.activity != null ) {
			frg.activity.goToNextQuestion(frg.questionIndex);
		}
	}
}
