/*
 * Runs SafeCallable work so that any Throwable is logged instead of thrown. callSafely invokes
 * safeCall; on failure it logs through Logger and, when the shared tracker instance has a handler,
 * logs the stack trace at info level, then returns null. wrapCallable returns a
 * SafeCallableAdapter whose call() goes back through callSafely.
 */
package app.safe;

import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.interfaces.SafeCallable;
import com.dalveren.shopeetracker.utils.Logger;
import com.dalveren.shopeetracker.utils.LoggerHandler;

import java.util.Arrays;
import java.util.Objects;

public final class SafeCallHelper<V> {
    public static Object callSafely(SafeCallable safeCallable) {
        try {
            return safeCallable.safeCall();
        } catch (Throwable tr) {
            Logger.error(tr);
            LoggerHandler logger = ShopeeTracker.getInstance().getHandler();
            if (logger != null) {
                logger.info(Arrays.toString(tr.getStackTrace()));
            }
        }
        return null;
    }

    public static SafeCallable wrapCallable(SafeCallable callable) {
        Objects.requireNonNull(callable);
        return new SafeCallableAdapter(callable);
    }
}
