/*
 * Runs submitted tasks on a thread pool with three core threads, a maximum of five and an
 * unbounded FIFO queue, passing each execute call straight to the pool after a null check.
 */
package app.executor2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.executor.BackgroundExecutor;

/**
 * Executes work in the background (non UI thread)
 */
public class BatchExecutor implements BackgroundExecutor {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadFactory threadFactory = new BatchThreadFactory();
    /**
     * Idle threads above the core count are stopped after ten seconds, the unit being
     * KEEP_ALIVE_UNIT.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10, KEEP_ALIVE_UNIT,
                workQueue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        // ThreadPoolExecutor would throw NullPointerException for a null task, so this check
        // raises IllegalArgumentException with a clear message instead.
        if(runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class BatchThreadFactory implements ThreadFactory {
        private int counter = 0;
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named batch_0, batch_1 and so on, in creation order.
            return new Thread(r, "batch_"+(counter++));
        }
    }
}
