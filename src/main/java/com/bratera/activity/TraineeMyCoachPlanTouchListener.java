/*
 * Reports each touch to NBSEventTrace, then passes it to the activity's gestureDetector, whose
 * return value tells the view whether the event was consumed.
 */
package com.bratera.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TraineeMyCoachPlanTouchListener implements View.OnTouchListener {

	final TraineeMyCoachPlanActivity activity;

	TraineeMyCoachPlanTouchListener(TraineeMyCoachPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		NBSEventTrace.onTouchEvent(v, event);
		return this.activity.gestureDetector.onTouchEvent(event);
	}
}
