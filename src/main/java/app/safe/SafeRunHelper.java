/*
 * Runs SafeRunnable work and catches any Exception, though not Errors. A caught exception is
 * reported to ErrorLogger under the Common subtype and then to Logger. wrapRunnable wraps a plain
 * Runnable in a SafeRunnableAdapter and rejects null when wrapping.
 */
package app.safe;

import com.dalveren.monitor.network.model.ExceptionSubtypeEnum;
import com.dalveren.shopeetracker.interfaces.SafeRunnable;
import com.dalveren.shopeetracker.utils.Logger;

import java.util.Objects;

import util.safe.ErrorLogger;

public final class SafeRunHelper {
    public static void runSafely(SafeRunnable safeRunnable) {
        try {
            safeRunnable.safeRun();
        } catch (Exception e) {
            ErrorLogger.INSTANCE.e(e, ExceptionSubtypeEnum.Common, null, null);
            Logger.error(e);
        }
    }

    public static SafeRunnable wrapRunnable(Runnable runnable) {
        Objects.requireNonNull(runnable);
        return new SafeRunnableAdapter(runnable);
    }
}
