/*
 * Runs submitted tasks on a thread pool with one core thread, a maximum of two and an unbounded
 * FIFO queue, rejecting null tasks before they reach the pool.
 */
package app.executor2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.executor.UiExecutor;

public class IoNetworkExecutor implements UiExecutor {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadFactory threadFactory = new IoNetworkThreadFactory();
    /**
     * Threads above the core count that stay idle for ten seconds are stopped.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 10, KEEP_ALIVE_UNIT,
            workQueue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        // Turns a null task into an IllegalArgumentException rather than the NullPointerException
        // ThreadPoolExecutor would throw.
        if(runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class IoNetworkThreadFactory implements ThreadFactory {
        private int counter = 0;
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named io_network_0, io_network_1 and so on.
            return new Thread(r, "io_network_"+(counter++));
        }
    }
}
