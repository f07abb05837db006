/*
 * Runs submitted tasks one at a time, in submission order, on a single named worker thread fed by
 * an unbounded queue.
 */
package app.net.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements Executor {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private final ThreadPoolExecutor executor;

    private final ThreadFactory threadFactory;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    public TaskExecutor() {
        threadFactory = new NamedThreadFactory();
        // Core and maximum size are both 1, so the 10-second keep-alive never retires the one
        // thread. With an unbounded LinkedBlockingQueue, tasks wait in the queue instead of being
        // rejected for capacity.
        executor = new ThreadPoolExecutor(1, 1,
                                          10,
                                          keepAliveUnit,
                                          workQueue,
                                          threadFactory);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int threadNumber = 0;

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named host_tcp_single_thread0, then 1 and so on, each time the pool
            // needs a new thread.
            return new Thread(r, "host_tcp_single_thread" + threadNumber++);
        }
    }

    @Override
    public void execute(Runnable command) {
        // Checked here so that a null task fails with IllegalArgumentException rather than the
        // pool's NullPointerException.
        if (command == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(command);
    }
}
