/*
 * Creates pool threads with a fixed priority and the shared uncaught handler, using its own
 * AtomicInteger value as a per-factory counter for thread names.
 */
package app.threadpool;

import android.util.Log;

import com.dalveren.threadpool.ThreadPoolType;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory extends AtomicInteger implements ThreadFactory {

  private int priority;
  private ThreadPoolType type;
  public static final String TAG = PriorityThreadFactory.class.getSimpleName();

  PriorityThreadFactory(int priority, ThreadPoolType type) {
    this.priority = priority;
    this.type = type;
  }

  @Override
  public Thread newThread(Runnable r) {
    // Names run IO-pool-index-0, IO-pool-index-1 and so on; throwables escaping the runnable are
    // logged here.
    Thread thread = new Thread(r, type.name() + "-pool-index-" + getAndIncrement()) {
      @Override
      public void run() {
        try {
          super.run();
        } catch (Throwable throwable) {
          Log.e(TAG, "runnable throws throwable while running", throwable);
        }
      }
    };
    // Thread.setPriority throws for values outside 1 to 10.
    thread.setPriority(priority);
    thread.setUncaughtExceptionHandler(ThreadUncaughtHandler.getInstance());
    return thread;
  }
}
