/*
 * Timer task that calls the TimeService's tick on each run, and does nothing while the service's
 * running flag is false.
 */
package com.bratera.service;

import java.util.TimerTask;

/**
 * 定时器，TimeService 运行中时执行一次计时更新
 * 
 */
class ClockTickTask extends TimerTask {

	final TimeService service;

	ClockTickTask(TimeService timeService) {
		service = timeService;
	}

	@Override
	public void run() {
		if (service.running) {
			service.tick();
		}
	}
}
