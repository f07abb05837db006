/*
 * Sends all logging to logcat through static methods. The many aliases funnel into verbose, debug,
 * info, warn or error, which format the message and call android.util.Log with the given tag. Only
 * verbose and debug check the shared enabled flag, so info, warn and error still write after init
 * turns it off. bindUser, flush and uploadLog keep a logging call shape, with no stored user,
 * buffer or file behind them.
 */
package app.log5;

import android.app.Application;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Static tag-keyed logging front written to android.util.Log. Message methods take format
 * arguments as varargs; a bad format string is logged as given rather than thrown. Until init
 * turns it off, debug and verbose output is on.
 */
public class Logger3 {

    /**
     * Written only by init and read only by verbose and debug.
     */
    private static boolean enabled = true;

    /**
     * The application argument is not used. Only the flag is kept, and a later call overrides an
     * earlier one.
     */
    public static void init(Application application, boolean enable) {
        enabled = enable;
    }

    public static void bindUser(String userId, String token) {
        // Only the user id is logged; the token stays out of the log.
        Log.i("Logger3", "bind user " + userId);
    }

    /**
     * android.util.Log writes at once, so there is nothing buffered to flush.
     */
    public static void flush() {
    }

    /**
     * The log goes to logcat only and keeps no file, so there is nothing to upload: the callback is
     * told the upload did not happen.
     */
    public static void uploadLog(long shopId, Function1<? super Boolean, Unit> callback) {
        Log.w("Logger3", "no log file to upload, shopId=" + shopId);
        // A null callback is skipped. Otherwise it is invoked at once with false, on the calling
        // thread.
        if (callback != null) {
            callback.invoke(false);
        }
    }

    public static void verbose(String tag, String message, Object... args) {
        if (enabled) Log.v(tag, format(message, args));
    }

    public static void debug(String tag, String message, Object... args) {
        if (enabled) Log.d(tag, format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void debugWithArgs(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    /**
     * Passes no args, so format logs the message as given, even if it contains % signs.
     */
    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void logFormat(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void logf(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void print(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        info(tag, message, args);
    }

    public static void logEvent(String tag, String message) {
        info(tag, message);
    }

    public static void write(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /**
     * When a Throwable is the third argument, Java picks this overload over the varargs one, so
     * the stack trace reaches Log.e instead of being formatted into the text.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        // Logs an empty message with the throwable, so logcat shows only the stack trace.
        Log.e(tag, "", throwable);
    }

    public static void e(String tag, String message, Object... args) {
        error(tag, message, args);
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void exception(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    private static String format(String message, Object... args) {
        // No args or a null message skip formatting, and String.valueOf turns a null message into
        // "null".
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            // Locale.ENGLISH keeps digits and decimal points the same on every device:
            // format("paid %.2f", 3.5) gives "paid 3.50" under any device locale.
            return String.format(Locale.ENGLISH, message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }
}
