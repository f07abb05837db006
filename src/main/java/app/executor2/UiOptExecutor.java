/*
 * Runs submitted tasks one at a time on a single pool thread, in the order they were queued, with
 * null tasks rejected up front.
 */
package app.executor2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.executor.NetworkExecutor;

/**
 * Executes work in the background (non UI thread) on a single thread
 */
public class UiOptExecutor implements NetworkExecutor {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadFactory threadFactory = new UiOptThreadFactory();
    /**
     * Core and maximum size are both one, so tasks never run in parallel, and the ten second
     * keep-alive does not stop the core thread under the pool's default settings.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, KEEP_ALIVE_UNIT,
            workQueue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        // A null task would otherwise make ThreadPoolExecutor throw NullPointerException; this
        // reports it as IllegalArgumentException.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class UiOptThreadFactory implements ThreadFactory {
        private int counter = 0;

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named ui_opt_0, ui_opt_1 and so on.
            return new Thread(r, "ui_opt_" + (counter++));
        }
    }
}
