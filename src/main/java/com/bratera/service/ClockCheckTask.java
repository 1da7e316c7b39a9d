/*
 * Timer task that asks the TimeService to check its clock on each run, but only while the
 * service's running flag is set.
 */
package com.bratera.service;

import java.util.TimerTask;

/**
 * 检测时间定时器
 *
 */
 class ClockCheckTask extends TimerTask {

    final TimeService service;

    ClockCheckTask(TimeService timeService) {
        service = timeService;
    }

    @Override
    public void run() {
        if (service.running) {
            service.checkClock();
        }
    }
}
