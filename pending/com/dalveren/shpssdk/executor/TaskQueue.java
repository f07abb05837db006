/*
 * Serves as the work queue for a thread pool. With rejectWhenBusy set, it refuses offers while the
 * pool is below its maximum size, so the executor adds a thread instead. Otherwise it acts as a
 * plain LinkedBlockingQueue with no capacity limit.
 */
package com.dalveren.shpssdk.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskQueue extends LinkedBlockingQueue {
    private ManagedThreadPool pool;
    private boolean rejectWhenBusy;

    TaskQueue(boolean rejectWhenBusy) {
        this.rejectWhenBusy = rejectWhenBusy;
    }

    TaskQueue() {
    }

    @Override
    public boolean offer(Object o) {
        return offerTask((Runnable) o);
    }

    public boolean offerTask(Runnable o) {
        if (rejectWhenBusy) {
            ThreadPoolExecutor pool = this.pool;
            // Until setPool is called the pool is null and every offer is queued.
            if (pool != null && pool.getPoolSize() < this.pool.getMaximumPoolSize()) {
                // refusing the task makes the pool start another thread instead of queueing
                return false;
            }
        }
        return super.offer(o);
    }

    void setPool(ManagedThreadPool pool) {
        this.pool = pool;
    }
}
