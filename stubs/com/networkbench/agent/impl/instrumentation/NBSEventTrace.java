// Stand-in for the networkbench (tingyun) agent's event tracing: click and touch events are not recorded (no-op).
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

	public static void onClickEvent(View view) {
	}

	public static void onTouchEvent(View view, MotionEvent event) {
	}
}
