/*
 * Adapter whose run() goes through SafeRunHelper.runSafely, which calls back into safeRun to
 * execute the wrapped Runnable with exceptions caught.
 */
package app.safe;

import com.dalveren.shopeetracker.interfaces.SafeRunnable;

public final class SafeRunnableAdapter implements SafeRunnable {
    public final Runnable runnable;

    public SafeRunnableAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        SafeRunHelper.runSafely(this);
    }

    @Override
    public final void safeRun() {
        this.runnable.run();
    }
}
