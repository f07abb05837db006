/*
 * Runs callbacks as ScheduledTask objects through one process-wide instance, either at once, after
 * a delay or at a fixed rate. An executor is chosen in this order: the one set for the type (for
 * CUSTOM, the one registered under the size argument), then the default executor, then a cached
 * ManagedThreadPool from resolvePool. Delayed and repeating runs pass through a single scheduler
 * thread. That thread hands a task to its executor only while the task is still in pendingTasks,
 * so flushPendingTasks stops later runs.
 */
package com.dalveren.shpssdk.executor;

import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dalveren.shpssdk.util.StringCodec;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度器
 */
public class TaskScheduler {

    public static final String LOG_TAG = "vvuwwuwvv";
    // 定时器
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Pools are keyed first by type and then by priority; the size given to resolvePool is not
     * part of the key.
     */
    private final Map<ExecutorType, Map<Integer, ManagedThreadPool>> executorPools = new ConcurrentHashMap<>();
    private final Queue<ScheduledTask> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Map<Integer, Executor> customExecutors = new ConcurrentHashMap<>();
    private Executor cpuExecutor;
    private Executor ioExecutor;
    private Executor cachedExecutor;
    private Executor singleExecutor;
    private Executor defaultExecutor;

    private TaskScheduler() {
    }

    /**
     * Runs on the scheduler thread when a one-shot delay expires; a task that flushPendingTasks
     * has already removed is dropped instead of executed.
     */
    private void runIfQueued(ScheduledTask task, Executor executor) {
        if (pendingTasks.contains(task)) {
            executor.execute(task);
        }
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialisation makes
     * that creation happen once.
     */
    public static TaskScheduler getInstance() {
        return TaskSchedulerHolder.instance;
    }

    /**
     * 运行已调度但队列中存在的任务
     *
     * @param task     目标任务
     * @param executor 执行器
     */
    private void runScheduledIfQueued(ScheduledTask task, Executor executor) {
        // Runs on every period of a repeating task; while the task is pending, each tick submits
        // it again, whether or not the previous run has finished.
        if (pendingTasks.contains(task)) {
            executor.execute(task);
        }
    }


    /**
     * 创建并缓存指定类型的线程池
     *
     * @return 所需的线程池
     */
    @NonNull
    ManagedThreadPool obtainPool(ExecutorType type) {
        // Passes size 0 and priority 5, so a CUSTOM pool made this way has no core threads and at
        // most one thread.
        return obtainPoolWithSize(type, 0);
    }

    public ExecutorType getDefaultType() {
        // Reports IO only after an IO executor has been set; otherwise it returns null, not a
        // fallback type.
        if (ioExecutor != null) {
            return ExecutorType.IO;
        } else {
            return null;
        }
    }


    /**
     * 执行带控制参数的异步任务
     *
     * @param executorType     任务关联的类型
     * @param callback         目标执行对象
     * @param invalidThreshold 线程池大小
     * @param priority         优先级
     * @param delay            延时
     * @param period           周期
     * @param timeUnit         时间单位
     * @param completeCallback 完成后回调
     * @param cancelListener   取消任务后回调
     * @param <T>              实现了任务执行的对象
     */
    public <T> void execute(
            ExecutorType executorType,
            @NonNull TaskContracts.TaskCallback<T> callback,
            int invalidThreshold,
            @IntRange(from = 1, to = 10) int priority,
            long delay,
            long period,
            TimeUnit timeUnit,
            TaskContracts.CompleteCallback completeCallback,
            TaskContracts.ResultCallback<T> resultCallback,
            TaskContracts.CleanupHandler cleanupHandler,
            TaskContracts.CancelListener cancelListener
    ) {
        ScheduledTask task = new ScheduledTask<>();
        task.setTask(callback)
                .setCompleteCallback(completeCallback)
                .setErrorHandler(cancelListener)
                .setCleanupHandler(cleanupHandler)
                .setResultCallback(resultCallback);
        Executor executor = null;
        try {
            switch (executorType) {
                case CPU:
                    executor = cpuExecutor;
                    break;
                case IO:
                    executor = ioExecutor;
                    break;
                case CACHED:
                    executor = cachedExecutor;
                    break;
                case CUSTOM:
                    // Uses the executor registered through registerExecutor under the same int as
                    // invalidThreshold; with no match, the defaults below apply.
                    executor = customExecutors.get(invalidThreshold);
                    break;
                case SINGLE:
                    executor = singleExecutor;
                    break;
                default:
                    break;
            }
            // 没有注册对应类型的线程池可能就需要使用业务方默认
            if (executor == null) {
                executor = defaultExecutor;
            }
            // 业务侧也没有注册，就取当前默认的
            if (executor == null) {
                executor = resolvePool(executorType, invalidThreshold, priority);
            }
            // If pendingTasks already holds an equal task, an error is logged and nothing is
            // added; the task is still submitted below, but its delayed or periodic runs then
            // depend on that existing entry staying queued.
            if (pendingTasks.contains(task)) {
                Log.e(LOG_TAG, StringCodec.decode("011E13570114061D57141A041214110C5615101F181055100D131400021313",
                        "uvvwuuuvw"));
            } else {
                pendingTasks.add(task);
            }
        } catch (Throwable throwable) {
            // 忽略准备阶段的异常，下面会兜底选择线程池
        }
        // Reached when the block above threw before an executor was chosen; the pool is then
        // resolved outside the try, so an exception here is not swallowed.
        if (executor == null) {
            executor = resolvePool(executorType, invalidThreshold, priority);
        }
        final Executor targetExecutor = executor;

        // 立即执行
        if (period == 0L && delay == 0L) {
            // With zero delay and zero period the task runs at once and timeUnit is never read, so
            // executeImmediately can pass null for it.
            executor.execute(task);
            // 延迟执行
        } else if (period == 0) {
            // A nonzero delay with period 0 means a single run, delay timeUnits later, through
            // runIfQueued.
            task.setRepeating(false);
            scheduler.schedule(() -> runIfQueued(task, targetExecutor), delay, timeUnit);
        } else {
            // Any nonzero period makes the task repeat at a fixed rate; executeRepeating(IO, cb,
            // 0, 5, SECONDS) starts a run at once and then one every 5 seconds while the task
            // stays pending. A negative period makes scheduleAtFixedRate throw
            // IllegalArgumentException.
            task.setRepeating(true);
            task.setFuture(scheduler.scheduleAtFixedRate(
                    () -> runScheduledIfQueued(task, targetExecutor),
                    delay,
                    period,
                    timeUnit
            ));
        }

    }

    /**
     * 立即执行
     *
     * @param executorType 任务关联的类型
     * @param callback     目标执行对象
     * @param <T>          实现了任务执行的对象
     */
    public <T> void executeImmediately(ExecutorType executorType, @NonNull TaskContracts.TaskCallback<T> callback) {
        execute(executorType, callback, 0, 5, 0L, 0L, null, null, null, null, null);
    }

    /**
     * 执行延时或重复性任务
     *
     * @param executorType 任务关联的类型
     * @param callback     目标执行对象
     * @param delay        执行延时时间
     * @param period       周期间隔
     * @param timeUnit     时间单位
     * @param <T>          实现了任务执行的对象
     */
    public <T> void executeRepeating(
            ExecutorType executorType,
            @NonNull TaskContracts.TaskCallback<T> callback,
            long delay,
            long period,
            @NonNull TimeUnit timeUnit
    ) {
        execute(executorType, callback, 0, 5, delay, period, timeUnit, null, null, null, null);
    }

    /**
     * 注册自定义线程池
     *
     * @param executor    线程池实例
     * @param invalidType 任务关联的类型
     */
    public void registerExecutor(Executor executor, int invalidType) {
        // A later registration under the same int replaces the earlier executor.
        customExecutors.put(invalidType, executor);
    }

    /**
     * 创建并缓存指定类型的线程池
     *
     * @param type        线程池类型
     * @param invalidType 线程池大小
     * @return 所需的线程池
     */
    @NonNull
    ManagedThreadPool obtainPoolWithSize(ExecutorType type, int invalidType) {
        return resolvePool(type, invalidType, 5);
    }

    Queue<ScheduledTask> getPendingTasks() {
        // Returns the live queue itself, so package code sees and can change the same pending set
        // that execute fills.
        return pendingTasks;
    }

    public void setIoExecutor(Executor ioExecutor) {
        this.ioExecutor = ioExecutor;
    }

    public void setCpuExecutor(Executor cpuExecutor) {
        this.cpuExecutor = cpuExecutor;
    }

    public void setCachedExecutor(Executor cachedExecutor) {
        this.cachedExecutor = cachedExecutor;
    }

    public void setDefaultExecutor(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    /**
     * 清空等待执行的定时任务
     */
    public void flushPendingTasks() {

        try {
            // The try wraps the whole loop, so an exception from one task's cancel ends the drain
            // and leaves the remaining tasks queued.
            while (!pendingTasks.isEmpty()) {
                ScheduledTask task = pendingTasks.poll();
                if (task != null) {
                    task.cancel();
                }
            }
        } catch (Throwable throwable) {
            // 忽略取消过程中的异常
        }
    }

    /**
     * 创建并缓存指定类型的线程池
     *
     * @return 所需的线程池
     */
    @NonNull
    ManagedThreadPool resolvePool(ExecutorType type, int invalidType, int oldPriority) {
        // Creates a pool the first time a type is seen and replaces a cached pool that has been
        // shut down; otherwise it returns the pool cached for this priority, even if that pool was
        // built with a different size.
        Map<Integer, ManagedThreadPool> poolHashMap = executorPools.get(type);
        ManagedThreadPool pool;
        if (poolHashMap == null) {
            poolHashMap = new ConcurrentHashMap<>();
            pool = ManagedThreadPool.createPool(type, invalidType, oldPriority);
            poolHashMap.put(oldPriority, pool);
            executorPools.put(type, poolHashMap);
        } else {
            pool = poolHashMap.get(oldPriority);
            if (pool == null || pool.isShutdown()) {
                pool = ManagedThreadPool.createPool(type, invalidType, oldPriority);
            }
            poolHashMap.put(oldPriority, pool);

        }
        if (pool == null) {
            pool = ManagedThreadPool.createPool(type, invalidType, oldPriority);
        }
        return pool;
    }

    public void setSingleExecutor(Executor singleExecutor) {
        this.singleExecutor = singleExecutor;
    }

    private static final class TaskSchedulerHolder {
        private static final TaskScheduler instance = new TaskScheduler();
    }
}
