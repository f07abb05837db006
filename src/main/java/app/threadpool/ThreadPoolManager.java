/*
 * Process-wide singleton that accepts TaskWorkers, wraps each in a ManagedTask and runs it on a
 * pool chosen by type. submitTask picks the type's executor field, then the default one, then a
 * pool from getExecutor, records the wrapper in runningTasks, and either executes at once or hands
 * timing to a one-thread scheduler. Scheduled firings pass through runDelayed or runPeriodic,
 * which execute only while the task is still in runningTasks; ManagedTask.finish removes it from
 * that same queue, so a finished task is not started again.
 */
package app.threadpool;

import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
  public static final String TAG = "p";
  /**
   * One thread only does timing; the work itself runs on the pool executors.
   */
  private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
  /**
   * Pools by type, then by key: the Fixed pool index, or the priority for other types.
   */
  private final Map<ThreadPoolType, Map<Integer, ManagedThreadPool>> poolsByType = new ConcurrentHashMap<>();
  private final Queue<ManagedTask> runningTasks = new ConcurrentLinkedQueue<>();
  private final Map<Integer, Executor> fixedExecutors = new ConcurrentHashMap<>();
  private Executor singleExecutor;
  private Executor cpuExecutor;
  private Executor ioExecutor;
  private Executor cacheExecutor;
  private Executor defaultExecutor;

  private static final class InstanceHolder {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
  }

  //region Private Method
  private void runDelayed(ManagedTask task, Executor executor) {
    // Skips the run if the task finished before its delay ran out.
    if (runningTasks.contains(task)) {
      executor.execute(task);
    }
  }

  private void runPeriodic(ManagedTask task, Executor executor) {
    // Checked on every tick, so once finish removes the task no more runs are started.
    if (runningTasks.contains(task)) {
      executor.execute(task);
    }
  }

  /**
   * 通过type和poolKey获取对应的线程池
   * @param type 线程类型
   * @param poolKey 线程标志
   * @param priority 线程优先级
   */
  @NonNull
  ManagedThreadPool getExecutor(ThreadPoolType type, int poolKey, int priority) {
    ManagedThreadPool executor;
    Map<Integer, ManagedThreadPool> poolsByPriority = poolsByType.get(type);
    // e.g. IO at priority 5 uses key 5; Fixed with index 3 uses key 3.
    int key = type == ThreadPoolType.Fixed ? poolKey : priority;
    if (poolsByPriority == null) {
      poolsByPriority = new ConcurrentHashMap<>();
      executor = ManagedThreadPool.create(type, poolKey, priority);
      poolsByPriority.put(key, executor);
      poolsByType.put(type, poolsByPriority);
    } else {
      executor = poolsByPriority.get(key);
      // A shut-down pool is replaced by a fresh one under the same key.
      if (executor == null || executor.isShutdown()) {
        executor = ManagedThreadPool.create(type, poolKey, priority);
      }
      poolsByPriority.put(key, executor);
    }
    return executor == null ? ManagedThreadPool.create(type, poolKey, priority) : executor;
  }
  //endregion

  //region Public Method
  private ThreadPoolManager() {
  }

  public static ThreadPoolManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * 提交一个任务
   *
   * @param type     线程池类型
   * @param task     任务
   * @param delay    延迟
   * @param period   间隔
   * @param unit     时间单位
   * @param <T>
   */
  public <T> void scheduleTask(ThreadPoolType type, @NonNull TaskWorker<T> task, long delay, long period, @NonNull TimeUnit unit) {
    // Uses pool index 0, normal priority and no callbacks; the unit must be non-null.
    submitTask(type, task, 0, Thread.NORM_PRIORITY, delay, period, unit, null, null, null, null);
  }

  /**
   * 提交一个任务
   *
   * @param type            线程池类型
   * @param task            任务
   * @param poolIndex       线程池序号
   * @param priority        优先级，1-10以内，默认为5
   * @param delay           延迟
   * @param period          间隔
   * @param unit            时间单位
   * @param cancelCallback  任务取消
   * @param successCallback 任务成功
   * @param finishCallback  任务结束
   * @param errorCallback   任务执行发生异常
   * @param <T>
   */
  public <T> void submitTask(ThreadPoolType type, @NonNull TaskWorker<T> task, int poolIndex, @IntRange(from = 1L, to = 10L) int priority, long delay, long period, TimeUnit unit,
                             CancelCallback cancelCallback, SuccessCallback<T> successCallback, FinishCallback finishCallback, ErrorCallback errorCallback) {
    // A new wrapper per call, so the same TaskWorker submitted twice runs as two tasks.
    ManagedTask<T> wrapTask = new ManagedTask<>();
    wrapTask.setTask(task)
      .setCancelCallback(cancelCallback)
      .setErrorCallback(errorCallback)
      .setFinishCallback(finishCallback)
      .setSuccessCallback(successCallback);
    //优先使用指定的线程池，如果使用指定的线程池，优先使用对应类型的公共的线程池，如果仍为空，则使用default线程池
    Executor executor = null;
    try {
      switch (type) {
        case CPU:
          executor = cpuExecutor;
          break;
        case Fixed:
          executor = fixedExecutors.get(poolIndex);
          break;
        case Cache:
          executor = cacheExecutor;
          break;
        case Single:
          executor = singleExecutor;
          break;
        case IO:
          executor = ioExecutor;
          break;
      }
      if (executor == null) {
        executor = defaultExecutor;
      }
      if (executor == null) {
        executor = getExecutor(type, poolIndex, priority);
      }
      //只有有效任务才会被记录到runningTaskList
      if (runningTasks.contains(wrapTask)) {
        Log.e(TAG, "the task already being executed");
      } else {
        // Registered before scheduling, because runDelayed and runPeriodic run only tasks still in
        // this queue.
        runningTasks.add(wrapTask);
      }
    } catch (Throwable throwable) {
      //ignore
    }
    if (executor == null) {
      executor = getExecutor(type, poolIndex, priority);
    }
    // Both zero runs now; period zero with a delay runs once after it; otherwise runs at a fixed
    // rate, e.g. delay 0, period 10 seconds fires at 0, 10, 20.
    if (period == 0 && delay == 0) {
      executor.execute(wrapTask);
    } else if (period == 0) {
      final Executor executor1 = executor;
      wrapTask.setPeriodic(false);
      scheduler.schedule(() -> runDelayed(wrapTask, executor1), delay, unit);
    } else {
      final Executor executor1 = executor;
      wrapTask.setPeriodic(true);
      // Kept on the task so finish can cancel the schedule.
      ScheduledFuture future = scheduler.scheduleAtFixedRate(() -> runPeriodic(wrapTask, executor1), delay, period, unit);
      wrapTask.setScheduledFuture(future);
    }
  }

  /**
   * The live queue, mutated by ManagedTask.finish.
   */
  Queue<ManagedTask> getRunningTasks() {
    return runningTasks;
  }

  //endregion
}
