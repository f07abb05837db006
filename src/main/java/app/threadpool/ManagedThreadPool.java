/*
 * ThreadPoolExecutor whose TaskQueue holds a reference back to the pool, so a thread-first queue
 * can make the executor add threads before queuing; create sizes the pool per type.
 */
package app.threadpool;

import androidx.annotation.NonNull;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ManagedThreadPool extends ThreadPoolExecutor {

  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

  private ManagedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, TaskQueue workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    // Must run after super so the queue can read this pool's size in offer.
    workQueue.setPool(this);
  }

  @NonNull
  static ManagedThreadPool create(ThreadPoolType type, int index, int priority) {
    switch (type) {
      // Cache: no core threads, up to 128, idle threads dropped after 60 seconds.
      case Cache:
        return new ManagedThreadPool(0, 128, 60L, TimeUnit.SECONDS,
          new TaskQueue(true),
          new PriorityThreadFactory(priority, type));
      default:
        // A Fixed pool has index threads, at least one: scheduleTask names no index and passes 0.
        return new ManagedThreadPool(index, Math.max(1, index), 0L, TimeUnit.MILLISECONDS,
          new TaskQueue(true),
          new PriorityThreadFactory(priority, type));
      // With 4 processors: 5 core and 9 maximum threads.
      case CPU:
        return new ManagedThreadPool(CPU_COUNT + 1, CPU_COUNT * 2 + 1, 30, TimeUnit.SECONDS,
          new TaskQueue(true),
          new PriorityThreadFactory(priority, type));
      // Fixed size with a plain queue, e.g. 9 threads on 4 processors; extra tasks wait.
      case IO:
        return new ManagedThreadPool(CPU_COUNT * 2 + 1, CPU_COUNT * 2 + 1, 30, TimeUnit.SECONDS,
          new TaskQueue(),
          new PriorityThreadFactory(priority, type));
      case Single:
        return new ManagedThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS,
          new TaskQueue(),
          new PriorityThreadFactory(priority, type));
    }
  }

}
