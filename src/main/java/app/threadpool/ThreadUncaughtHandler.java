/*
 * Singleton uncaught-exception handler that PriorityThreadFactory sets on each pool thread; it
 * passes the failure to an optional callback, then logs it.
 */
package app.threadpool;

import android.util.Log;

import androidx.annotation.NonNull;

public class ThreadUncaughtHandler implements Thread.UncaughtExceptionHandler {

  public static final String TAG = ThreadUncaughtHandler.class.getSimpleName();

  private static final class InstanceHolder {
    private static final ThreadUncaughtHandler INSTANCE = new ThreadUncaughtHandler();
  }

  private UncaughtCallback callback;

  private ThreadUncaughtHandler() {
  }

  public static ThreadUncaughtHandler getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void setCallback(UncaughtCallback callback) {
    this.callback = callback;
  }

  @Override
  public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
    // With no callback set, the failure is only logged; the callback runs on the failing thread.
    if (callback != null) {
      callback.onUncaught(t, e);
    }
    Log.e(TAG, "uncaughtException" + e.toString());
  }

  public interface UncaughtCallback {
    void onUncaught(Thread thread, Throwable throwable);
  }
}
