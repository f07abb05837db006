/*
 * Static logging front that forwards each call to the one shared LogSink given to setLogger. Until
 * a sink is set, or after null is set, every call does nothing. debug and d forward in the same
 * way, as do error and logError.
 */
package app.report;

public class AppLog {

    private static LogSink logger;

    public static void debug(String description, Object... values) {
        if (logger != null) logger.logDebug(description, values);
    }

    public static void d(String description, Object... values) {
        if (logger != null) logger.logDebug(description, values);
    }

    public static void info(String description, Object... values) {
        if (logger != null) logger.logInfo(description, values);
    }

    public static void error(Throwable throwable) {
        if (logger != null) logger.logThrowable(throwable);
    }

    public static void logError(Throwable throwable) {
        if (logger != null) logger.logThrowable(throwable);
    }

    public static void warning(String description, Object... values) {
        if (logger != null) logger.logWarning(description, values);
    }

    public static void setLogger(LogSink logger) {
        AppLog.logger = logger;
    }
}
