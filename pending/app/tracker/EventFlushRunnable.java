/*
 * Wraps a screen-tracking call as a runnable: run passes this object to SafeRunHelper.runSafely,
 * and safeRun builds a fresh EventReporter and tracks key as a screen.
 */
package app.tracker;

import app.safe.SafeRunHelper;
import com.dalveren.shopeetracker.interfaces.SafeRunnable;

public final class EventFlushRunnable implements SafeRunnable {
    public final String key;

    public EventFlushRunnable(String key) {
        this.key = key;
    }

    public void run() {
        SafeRunHelper.runSafely(this);
    }

    public final void safeRun() {
        new EventReporter().trackScreen(this.key);
    }
}
