/*
 * Abstraction that returns the scheduler used for main-thread work.
 */
package com.cyvelia.cachecleaner.utils.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler mainThread();
}
