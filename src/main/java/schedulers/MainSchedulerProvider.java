/*
 * Gives static access to three kinds of scheduler under several alias names. Six methods return
 * the same main-thread scheduler, four return the I/O pool, and two wrap a caller's executor.
 */
package schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Hands out the app's RxJava schedulers: the main thread's, which posts each action to the main
 * looper, the shared I/O pool for background work, and one over a given executor.
 */
public class MainSchedulerProvider {

    /**
     * Built once, when the class loads. Every action is posted to the main looper's queue, even
     * when the caller is already on the main thread, so it runs on a later loop turn.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        // The handler is created together with the scheduler and shared by every caller of the
        // main-thread aliases.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    public static Scheduler mainThread() {
        return MAIN;
    }

    public static Scheduler getMainScheduler() {
        return MAIN;
    }

    public static Scheduler getScheduler() {
        return MAIN;
    }

    public static Scheduler get() {
        return MAIN;
    }

    public static Scheduler ui() {
        return MAIN;
    }

    public static Scheduler resultScheduler() {
        return MAIN;
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return Schedulers.io();
    }

    public static Scheduler workScheduler() {
        return Schedulers.io();
    }

    public static Scheduler from(Executor executor) {
        // Each call creates a new scheduler over the given executor; nothing is cached.
        return Schedulers.from(executor);
    }

    public static Scheduler fromExecutor(Executor executor) {
        return Schedulers.from(executor);
    }
}
