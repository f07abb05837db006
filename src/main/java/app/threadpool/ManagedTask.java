/*
 * Wraps a TaskWorker so a pool thread can run it and report back on the main thread. run claims
 * the task through an atomic state, calls onDoTask, then posts the success, error or cancel
 * delivery to the main looper. Those deliveries end in finish, which drops the task from
 * ThreadPoolManager's shared running queue, cancels any scheduled future and fires the finish
 * callback. A periodic task stays RUNNING after a success and skips finish, so later scheduled
 * runs go ahead.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.CallSuper;

import java.util.Collection;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

class ManagedTask<T> implements Runnable {

  private static final String TAG = ManagedTask.class.getSimpleName();
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  private TaskWorker<T> task;
  private CancelCallback cancelCallback;
  private ErrorCallback errorCallback;
  private FinishCallback finishCallback;
  private SuccessCallback<T> successCallback;
  private Thread workerThread;
  /**
   * Only compare-and-set moves it out of NEW, so two threads cannot both start a one-shot run.
   */
  private AtomicInteger state = new AtomicInteger(STATE_NEW);
  private ScheduledFuture scheduledFuture;
  private boolean periodic = false;

  private static final int STATE_NEW = 0;
  private static final int STATE_RUNNING = 1;
  private static final int STATE_INVOKE_CANCEL = 2;
  private static final int STATE_CANCEL = 3;
  private static final int STATE_INVOKE_ERROR = 4;
  private static final int STATE_INVOKE_SUCCESS = 5;

  private void deliverResult(Object result) {
    if (successCallback != null) {
      successCallback.onSuccess((T) result);
    }
    // A periodic task stays registered after each success; it ends only on error or cancel.
    if (!periodic) {
      finish();
    }
  }

  private void deliverCancel() {
    if (cancelCallback != null) {
      cancelCallback.onCancel();
    }
    finish();
  }

  private void deliverError(Throwable throwable) {
    if (errorCallback != null) {
      errorCallback.onError(throwable);
    }
    finish();
  }

  private static void runOnMainThread(Runnable runnable) {
    // Already on the main looper, deliver inline; otherwise queue on the main handler.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      MAIN_HANDLER.post(runnable);
    }
  }

  @CallSuper
  protected void finish() {
    // Any throwable from the cleanup or the finish callback is logged, never passed on.
    try {
      Collection<ManagedTask> runningTasks = ThreadPoolManager.getInstance().getRunningTasks();
      if (runningTasks != null) {
        runningTasks.remove(this);
      }
      if (scheduledFuture != null) {
        // Cancelling the future stops further periodic firings.
        scheduledFuture.cancel(true);
      }
      scheduledFuture = null;
      if (finishCallback != null) {
        finishCallback.onFinish();
      }
    } catch (Throwable throwable) {
      Log.e(TAG, "finishing task encounters error : " + throwable.toString());
    }
  }

  @Override
  public void run() {
    try {
      workerThread = Thread.currentThread();
      boolean waitForFinish = false;
      // A one-shot task starts only from NEW, so a second run goes straight to finish; a periodic
      // task may also re-enter while RUNNING.
      if (!state.compareAndSet(STATE_NEW, STATE_RUNNING) && !(periodic && state.get() == STATE_RUNNING)) {
        finish();
        return;
      }
      if (task == null) {
        return;
      }
      T result = task.onDoTask();
      if (periodic) {
        waitForFinish = state.get() == STATE_RUNNING;
      } else {
        // Deliver success only if the state is still RUNNING, so a changed state ends the task
        // without the callback.
        waitForFinish = state.compareAndSet(STATE_RUNNING, STATE_INVOKE_SUCCESS);
      }
      if (waitForFinish) {
        runOnMainThread(() -> deliverResult(result));
      } else {
        finish();
      }
    } catch (InterruptedException e) {
      // An interrupt from the worker is reported as a cancel, not an error.
      state.compareAndSet(STATE_INVOKE_CANCEL, STATE_CANCEL);
      runOnMainThread(() -> deliverCancel());
    } catch (Throwable throwable) {
      state.compareAndSet(STATE_RUNNING, STATE_INVOKE_ERROR);
      runOnMainThread(() -> deliverError(throwable));
    }
  }

  public ManagedTask<T> setCancelCallback(CancelCallback cancelCallback) {
    this.cancelCallback = cancelCallback;
    return this;
  }

  ManagedTask<T> setTask(TaskWorker<T> task) {
    this.task = task;
    return this;
  }

  public ManagedTask<T> setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  public ManagedTask<T> setFinishCallback(FinishCallback finishCallback) {
    this.finishCallback = finishCallback;
    return this;
  }

  public ManagedTask<T> setSuccessCallback(SuccessCallback<T> successCallback) {
    this.successCallback = successCallback;
    return this;
  }

  void setScheduledFuture(ScheduledFuture scheduledFuture) {
    this.scheduledFuture = scheduledFuture;
  }

  void setPeriodic(boolean periodic) {
    this.periodic = periodic;
  }
}
