/*
 * Supplies RxJava schedulers; newThreadScheduler returns Schedulers.newThread() on each call.
 */
package com.instabug.library.network.dependencies;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    public Scheduler newThreadScheduler() {
        return Schedulers.newThread();
    }

}
