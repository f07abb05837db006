/*
 * Static logging front end over Mars xlog. Each level method does nothing until
 * LogHelper.SO_SUCCESS_LOADED is true. It then writes through xlog and hands the same tag, format
 * and arguments to the configured ILogHandler. A format error from xlog is caught and written as a
 * stack trace, and the deprecated long-named methods only delegate to the short ones.
 */
package com.dalveren.xlog;

import com.dalveren.xlog.interfaces.ILogHandler;
import com.tencent.mars.xlog.Log;

import java.util.IllegalFormatException;

public class MLog {

    private static final String TAG = "MLog";

    /**
     * Closes the xlog appender; past the flag check it does the same as LogHelper.closeLog.
     */
    public static void appenderClose() {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        com.tencent.mars.xlog.Log.appenderClose();
    }

    /**
     * Called by LogHelper's crash handler to write buffered logs out before the process dies.
     */
    public static void appenderFlush() {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        com.tencent.mars.xlog.Log.appenderFlush();
    }


    public static void d(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        try {
            com.tencent.mars.xlog.Log.d(tag, msg, args);
            // Runs only after xlog succeeded; if formatting threw IllegalFormatException, the
            // handler is skipped and the exception is logged under the MLog tag instead.
            handleLogTryCatch(tag, msg, args);
        } catch (IllegalFormatException e) {
            printErrStackTrace(TAG, e);
        }
    }

    @Deprecated
    public static void debug(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        d(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        try {
            com.tencent.mars.xlog.Log.e(tag, msg, args);
            handleLogTryCatch(tag, msg, args);
        } catch (IllegalFormatException e) {
            printErrStackTrace(TAG, e);
        }
    }

    @Deprecated
    public static void error(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        e(tag, msg, args);
    }

    public static void f(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        try {
            com.tencent.mars.xlog.Log.f(tag, msg, args);
            handleLogTryCatch(tag, msg, args);
        } catch (IllegalFormatException e) {
            printErrStackTrace(TAG, e);
        }
    }

    @Deprecated
    public static void fatal(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        f(tag, msg, args);
    }

    /**
     * Any Throwable from the handler, or from reaching it, is caught and logged, so it does not
     * reach the caller's logging call.
     */
    public static void handleLogTryCatch(String tag, String msg, Object... args) {
        try {
            // getLogHandler returns a no-op handler when none is configured, so the value here is
            // not null.
            ILogHandler logHandler = LogHelper.getInstance().getLogHandler();
            logHandler.handleLog(tag, msg, args);
        } catch (Throwable throwable) {
            printErrStackTrace(TAG, throwable);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        try {
            com.tencent.mars.xlog.Log.i(tag, msg, args);
            handleLogTryCatch(tag, msg, args);
        } catch (IllegalFormatException e) {
            printErrStackTrace(TAG, e);
        }
    }

    @Deprecated
    public static void info(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        i(tag, msg, args);
    }

    /**
     * Also gated by the flag, so errors raised before init are dropped without output.
     */
    public static void printErrStackTrace(String tag, Throwable throwable) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        com.tencent.mars.xlog.Log.printErrStackTrace(tag, throwable);
    }

    public static void w(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        try {
            com.tencent.mars.xlog.Log.w(tag, msg, args);
            handleLogTryCatch(tag, msg, args);
        } catch (IllegalFormatException e) {
            printErrStackTrace(TAG, e);
        }
    }

    @Deprecated
    public static void warn(String tag, String msg, Object... args) {
        if (!LogHelper.SO_SUCCESS_LOADED.get()) {
            return;
        }
        w(tag, msg, args);
    }

}
