package app.threadpool;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.concurrent.TimeUnit;

public class TaskBuilder<T> {

  private int poolIndex;
  private TimeUnit unit;
  private ThreadPoolType type;
  private TaskWorker<T> task;
  private long delay = 0L;
  private long period = 0L;
  private int priority = Thread.NORM_PRIORITY;
  private ErrorCallback errorCallback;
  private FinishCallback finishCallback;
  private CancelCallback cancelCallback;
  private SuccessCallback<T> successCallback;

  /**
   * Silently does nothing without a type and a task, or for a Fixed type with no positive
   * poolIndex, or when a delay or period is given without a unit.
   */
  public void execute() {
    if (type != null && task != null) {
      if (poolIndex > 0 || type != ThreadPoolType.Fixed) {
        if (unit != null || (delay == 0 && period == 0)) {
          ThreadPoolManager.getInstance().submitTask(type, task, poolIndex, priority, delay, period, unit, cancelCallback, successCallback, finishCallback, errorCallback);
        }
      }
    }
  }

  public TaskBuilder<T> setTask(TaskWorker<T> task) {
    this.task = task;
    return this;
  }

  public TaskBuilder<T> setType(ThreadPoolType type) {
    this.type = type;
    return this;
  }

}
