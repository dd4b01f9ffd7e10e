/*
 * Supplies the Android main-thread scheduler through SchedulerProvider. It also exposes two static
 * schedulers, one for I/O and one for computation, each backed by its own cached thread pool.
 */
package com.cyvelia.cachecleaner.utils.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultSchedulerProvider implements SchedulerProvider {

    public static Executor ioExecutor = Executors.newCachedThreadPool();
    /**
     * Schedulers.from runs tasks on the wrapped pool's threads, and a cached pool creates threads
     * on demand and reuses idle ones.
     */
    public static Scheduler ioScheduler = Schedulers.from(ioExecutor);

    public static Executor computeExecutor = Executors.newCachedThreadPool();
    public static Scheduler computeScheduler = Schedulers.from(computeExecutor);

    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
