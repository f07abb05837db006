/*
 * Receiver to which AppLog forwards debug, info, warning and throwable calls.
 */
package app.report;

public interface LogSink {
    void logDebug(String description, Object... values);

    void logInfo(String description, Object... values);

    void logWarning(String description, Object... values);

    void logThrowable(Throwable throwable);
}
