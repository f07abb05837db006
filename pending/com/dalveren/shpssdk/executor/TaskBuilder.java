/*
 * Gathers the settings for one task through chained setters and passes them to the TaskScheduler
 * singleton in submit(). Fields left unset keep their defaults: zero retries, zero delay and
 * period, normal thread priority, and null time unit and callbacks.
 */
package com.dalveren.shpssdk.executor;

import androidx.annotation.IntRange;

import java.util.concurrent.TimeUnit;

public class TaskBuilder<T> {
    private ExecutorType executorType;
    private TaskContracts.TaskCallback<T> task;
    private int retryCount;
    private long delayMillis = 0L;
    private long periodMillis = 0L;
    private int priority = Thread.NORM_PRIORITY;
    private TaskContracts.CompleteCallback completeCallback;
    private TaskContracts.ResultCallback<T> resultCallback;
    /**
     * Must be set whenever delayMillis or periodMillis is non-zero, or submit() drops the task.
     */
    private TimeUnit timeUnit;
    private TaskContracts.CleanupHandler cleanupHandler;
    private TaskContracts.CancelListener errorHandler;

    public TaskBuilder<T> setKind(ExecutorType executorType) {
        this.executorType = executorType;
        return this;
    }

    public TaskBuilder<T> setTask(TaskContracts.TaskCallback<T> task) {
        this.task = task;
        return this;
    }

    public TaskBuilder<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public TaskBuilder<T> setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public TaskBuilder<T> setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
        return this;
    }

    public TaskBuilder<T> setPriority(@IntRange(from = 1, to = 10) int priority) {
        this.priority = priority;
        return this;
    }

    public TaskBuilder<T> setCompleteCallback(TaskContracts.CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    public TaskBuilder<T> setResultCallback(TaskContracts.ResultCallback<T> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public TaskBuilder<T> setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public TaskBuilder<T> setCleanupHandler(TaskContracts.CleanupHandler cleanupHandler) {
        this.cleanupHandler = cleanupHandler;
        return this;
    }

    public TaskBuilder<T> setErrorHandler(TaskContracts.CancelListener errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Drops the task without any error or return value when the type or task is missing, when the
     * type is NONE and retryCount is zero or less, or when a delay or period is set with no time
     * unit. For example, setDelayMillis(500) without setTimeUnit schedules nothing. A caller
     * cannot tell whether submission happened.
     */
    public void submit() {
        if ((executorType == null) || task == null) {
            return;
        }
        if (retryCount <= 0 && executorType == ExecutorType.NONE) {
            return;
        }
        if (timeUnit == null && (delayMillis != 0L || periodMillis != 0L)) {
            return;
        }
        TaskScheduler.getInstance().execute(executorType, task, retryCount, priority, delayMillis, periodMillis, timeUnit, completeCallback, resultCallback, cleanupHandler, errorHandler);
    }
}
