package com.bratera.ui;

// moves the exam on to the next question once the answer has been shown
final class DelayedCallback
implements Runnable
{

	/**
	 * Its questionIndex is passed to the host when the delay ends.
	 */
	final SimulateQuestionFragment owner;

	
public final void run()
{
 // Without a host activity the callback does nothing.
 if (owner.examActivity != null)
 {
     owner.examActivity.goToNextQuestion(owner.questionIndex);
 }
}

	DelayedCallback(SimulateQuestionFragment simulateQuestionFragment)
	{
	owner = simulateQuestionFragment;

	}


}
