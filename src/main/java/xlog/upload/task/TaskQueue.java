/*
 * Process-wide queue of tasks ordered by their compareTo, drained by a single TaskWorker on the
 * shared serial executor. enqueue stamps each new task with a rising order number, so tasks of
 * equal priority keep their arrival order. start hands the worker to the executor unless the
 * executing flag is already set.
 */
package xlog.upload.task;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ITask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
    private static volatile TaskQueue instance;

    private final AtomicInteger orderCounter = new AtomicInteger();

    private final BlockingQueue<ITask> pendingTasks = new PriorityBlockingQueue<>();

    private volatile boolean executing;

    private TaskWorker worker = new TaskWorker(pendingTasks);

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public <T extends ITask> int enqueue(T task) {
        // contains uses equals, so an UploadTask whose entity equals one already queued is neither
        // renumbered nor added. The size is returned either way.
        if (!pendingTasks.contains(task)) {
            task.setTaskOrder(orderCounter.incrementAndGet());
            pendingTasks.add(task);
        }
        return pendingTasks.size();
    }

    public void start() {
        if (executing) {
            return;
        }
        // The current worker is told to stop before the same worker instance is submitted again.
        stopWorker();
        executing = true;
        MLog.i("TaskQueue", "task queue execute");
        ExecutorHolder.getInstance().getSerialExecutor().execute(worker);
    }

    public void stopWorker() {
        executing = false;
        if (worker == null) {
            return;
        }
        worker.stop();
    }
}
