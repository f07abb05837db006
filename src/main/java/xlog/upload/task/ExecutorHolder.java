package xlog.upload.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide holder of the serial, main and io executors.
 */
public class ExecutorHolder {
    // Executor that runs tasks one after another on a single background thread.
    private final Executor serialExecutor;

    // Executor that runs a task on the main thread.
    private final Executor mainExecutor;

    // Executor that runs a task on a pooled background thread.
    private final Executor ioExecutor;

    private static volatile ExecutorHolder instance;

    private ExecutorHolder(Executor ioExecutor, Executor serialExecutor, Executor mainExecutor) {
        this.ioExecutor = ioExecutor;
        this.serialExecutor = serialExecutor;
        this.mainExecutor = mainExecutor;
    }

    /**
     * Double-checked locking; volatile makes the published instance visible fully built.
     */
    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    public ExecutorHolder() {
        this(Executors.newCachedThreadPool(),
                Executors.newSingleThreadExecutor(),
                new MainThreadExecutor());
    }

    public Executor getSerialExecutor() {
        return serialExecutor;
    }

    /**
     * Posts work to the main looper; commands run later, never inline.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
