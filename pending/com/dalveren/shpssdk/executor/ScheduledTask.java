/*
 * Wraps one unit of work as a Runnable for a scheduled executor and tracks its lifecycle in an
 * atomic state field. run() calls the TaskCallback on the worker thread, then hands the result,
 * the error or the cancellation to the main thread. Error and cancellation paths end in release().
 * cancel() moves the state to CANCELLING and interrupts the worker, and the state checks in run()
 * then keep the result from being delivered. A repeating task stays RUNNING between runs and is
 * not released after a successful run.
 */
package com.dalveren.shpssdk.executor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.dalveren.shpssdk.util.StringCodec;

import java.util.Collection;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

class ScheduledTask<T> implements Runnable {
    private static final int STATE_NEW = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_CANCELLING = 2;
    private static final int STATE_INTERRUPTED = 3;
    private static final int STATE_FAILED = 4;
    private static final int STATE_FINISHED = 5;
    private static final String TAG = ScheduledTask.class.getSimpleName();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private AtomicInteger state = new AtomicInteger(STATE_NEW);
    private TaskContracts.TaskCallback<T> task;
    private ScheduledFuture future;
    private boolean repeating = false;
    private TaskContracts.CleanupHandler cleanupHandler;
    private TaskContracts.CompleteCallback completeCallback;
    private TaskContracts.ResultCallback<T> resultCallback;
    private TaskContracts.CancelListener errorHandler;
    /**
     * Volatile so that cancel(), called from another thread, sees the worker that run() stored
     * before it tries to interrupt it.
     */
    private volatile Thread runningThread;

    private void onError(Throwable e) {
        if (errorHandler != null) {
            errorHandler.onError(e);
        }
        release();
    }

    private void onSuccess(Object result) {
        if (resultCallback != null) {
            resultCallback.onResult((T) result);
        }
        // A repeating task keeps its future and its place in the pending tasks after a success, so
        // later runs still fire.
        if (!repeating) {
            release();
        }
    }

    private void onCancelled() {
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
        release();
    }

    @Override
    public void run() {
        try {
            runningThread = Thread.currentThread();
            // A one-shot task starts only from NEW, and a repeating task may also re-enter while
            // still RUNNING from an earlier run. A cancelled, finished or failed task is released
            // instead of run.
            if (!state.compareAndSet(STATE_NEW, STATE_RUNNING) &&
                    !(repeating && state.get() == STATE_RUNNING)) {
                release();
                return;
            }

            // With no task set, run() returns without calling any callback or release().
            if (task == null) {
                return;
            }
            final T result = task.onDoTask();

            // A repeating task delivers only if nothing changed the state during the work. A
            // one-shot task must win the RUNNING to FINISHED swap, and losing it means cancel()
            // got there first, so the result is dropped.
            if (repeating) {
                if (state.get() != STATE_RUNNING) {
                    release();
                    return;
                }
            } else {
                if (!state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
                    release();
                    return;
                }
            }

            runOnMain(() -> onSuccess(result));
        } catch (InterruptedException e) {
            // Only a CANCELLING task becomes INTERRUPTED, but the complete callback is posted in
            // either case.
            state.compareAndSet(STATE_CANCELLING, STATE_INTERRUPTED);
            runOnMain(this::onCancelled);
        } catch (Throwable e) {
            // Only RUNNING becomes FAILED, so a task cancelled mid-run keeps CANCELLING here while
            // the error handler is still called.
            state.compareAndSet(STATE_RUNNING, STATE_FAILED);
            runOnMain(() -> onError(e));
        } finally {
            runningThread = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main looper the callback runs at once instead of waiting for the next message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    @CallSuper
    protected void release() {
        try {
            Collection pendingTasks = TaskScheduler.getInstance().getPendingTasks();
            if (pendingTasks != null) {
                pendingTasks.remove(this);
            }
            Future future = this.future;
            if (future != null) {
                // Passing true interrupts the worker if release() is reached while the task is
                // still executing.
                future.cancel(true);
            }
            this.future = null;
            if (cleanupHandler != null) {
                cleanupHandler.cleanup();
            }
        } catch (Throwable e) {
            Log.e(TAG, StringCodec.decode("101F191F041F1E1B10560216051C57121B1419031902120504551204041804574D57", "vvwvwwwuw") + e.toString());
        }
    }

    void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    ScheduledTask<T> setTask(TaskContracts.TaskCallback<T> task) {
        this.task = task;
        return this;
    }

    public ScheduledTask<T> setCleanupHandler(TaskContracts.CleanupHandler cleanupHandler) {
        this.cleanupHandler = cleanupHandler;
        return this;
    }

    public ScheduledTask<T> setCompleteCallback(TaskContracts.CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    public ScheduledTask<T> setResultCallback(TaskContracts.ResultCallback<T> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public ScheduledTask<T> setErrorHandler(TaskContracts.CancelListener errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public boolean cancel() {
        // Only a NEW or RUNNING task can be cancelled. A second cancel, or one after the task
        // finished or failed, logs and returns false.
        if (state.compareAndSet(STATE_NEW, STATE_CANCELLING) || state.compareAndSet(STATE_RUNNING, STATE_CANCELLING)) {
            // a task that has not started yet has no thread to interrupt
            Thread thread = runningThread;
            if (thread != null) {
                thread.interrupt();
            }
            return true;
        } else {
            Log.e(TAG, StringCodec.decode("1614191918015514171B16121B57011D12560114041C", "uuwwwuuwv"));
            return false;
        }
    }
}
