/*
 * Fluent holder for task settings that execute hands to ThreadPoolManager.submitTask. With no
 * delay or period set, the task runs once right away at normal priority, 5. execute does nothing,
 * with no error, if the settings fail its checks, so a call that seems to start nothing usually
 * lacks one of them.
 */
package app.threadpool;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.concurrent.TimeUnit;

public class TaskBuilder<T> {

  /**
   * Chooses the Fixed pool; other types ignore it when picking a pool.
   */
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

  public void execute() {
    if (type != null && task != null) {
      // A Fixed pool needs a positive index; e.g. Fixed with index 0 is skipped.
      if (poolIndex > 0 || type != ThreadPoolType.Fixed) {
        // A unit is needed whenever delay or period is nonzero: delay 100 with no unit is skipped.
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

  public TaskBuilder<T> setPoolIndex(int poolIndex) {
    this.poolIndex = poolIndex;
    return this;
  }

  public TaskBuilder<T> setUnit(TimeUnit unit) {
    this.unit = unit;
    return this;
  }

  public TaskBuilder<T> setDelay(long delay) {
    this.delay = delay;
    return this;
  }

  public TaskBuilder<T> setPeriod(long period) {
    this.period = period;
    return this;
  }

  public TaskBuilder<T> setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public TaskBuilder<T> setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  public TaskBuilder<T> setFinishCallback(FinishCallback finishCallback) {
    this.finishCallback = finishCallback;
    return this;
  }

  public TaskBuilder<T> setCancelCallback(CancelCallback cancelCallback) {
    this.cancelCallback = cancelCallback;
    return this;
  }

  public TaskBuilder<T> setSuccessCallback(SuccessCallback<T> successCallback) {
    this.successCallback = successCallback;
    return this;
  }

}
