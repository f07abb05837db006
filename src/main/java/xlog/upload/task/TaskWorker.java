/*
 * Runnable loop that blocks on the shared queue and runs tasks one at a time on its own thread
 * until stop interrupts it.
 */
package xlog.upload.task;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ITask;

import java.util.concurrent.BlockingQueue;

public class TaskWorker implements Runnable {
    private final BlockingQueue<ITask> taskQueue;

    private volatile boolean stopped = false;

    private volatile Thread workerThread;

    public TaskWorker(BlockingQueue<ITask> taskQueue) {
        this.taskQueue = taskQueue;
    }

    /**
     * Interrupts the worker thread; the stopped flag is what makes
     * the loop exit on the next interrupted take.
     */
    public void stop() {
        stopped = true;
        Thread worker = workerThread;
        if (worker != null) {
            worker.interrupt();
        }
    }

    @Override
    public void run() {
        // The thread is recorded so that stop can interrupt the blocking take.
        workerThread = Thread.currentThread();
        while (!Thread.currentThread().isInterrupted()) {
            ITask task;
            try {
                task = taskQueue.take();
                MLog.i("TaskExecutor", "take task: " + task.getTaskId());
            } catch (Exception e) {
                e.printStackTrace();
                // An interrupted take clears the interrupt status, so the loop only ends when
                // stopped is set; otherwise it waits for the next task. Restoring the interrupt
                // keeps the loop condition true for the break path.
                if (stopped) {
                    Thread.currentThread().interrupt();
                    break;
                }
                continue;
            }
            // run is outside the try, so an exception from a task ends this loop.
            task.run();
        }
    }
}
