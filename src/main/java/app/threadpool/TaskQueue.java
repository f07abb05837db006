/*
 * Unbounded linked queue that, in thread-first mode, refuses offers while the pool is below its
 * maximum, so ThreadPoolExecutor starts a new thread instead of queuing.
 */
package app.threadpool;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue extends LinkedBlockingQueue<Runnable> {
  private ManagedThreadPool mPool;
  private boolean createThreadFirst = false;

  TaskQueue(boolean addThreadFirst) {
    this.createThreadFirst = addThreadFirst;
  }

  TaskQueue() {
  }

  @Override
  public boolean offer(Runnable runnable) {
    // Until setPool runs, it queues like a plain LinkedBlockingQueue.
    if (createThreadFirst && mPool != null && mPool.getPoolSize() < mPool.getMaximumPoolSize()) {
      return false;
    } else {
      return super.offer(runnable);
    }
  }

  void setPool(ManagedThreadPool pool) {
    this.mPool = pool;
  }
}
