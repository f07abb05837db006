/*
 * Implements LogSink by formatting each message and passing it to Logger2.INSTANCE. Each sink
 * method maps onto one Logger2 level, and throwables pass through unformatted.
 */
package app.common;

import app.report.LogSink;

import java.util.Locale;

/**
 * Log sink that formats messages and forwards them to Logger2.
 */

public class AppLogger implements LogSink {

    @Override
    public void logThrowable(Throwable throwable) {
        Logger2.INSTANCE.errorThrowable(throwable);
    }

    @Override
    public void logInfo(String format, Object... args) {
        Logger2.INSTANCE.warn(formatMessage(format, args));
    }

    @Override
    public void logDebug(String format, Object... args) {
        Logger2.INSTANCE.debug(formatMessage(format, args));
    }

    @Override
    public void logWarning(String format, Object... args) {
        Logger2.INSTANCE.error(formatMessage(format, args));
    }

    /**
     * Formats with the English locale only when arguments are given, so a message without
     * arguments passes through unchanged even if it contains % signs; ("n=%d", 3) gives "n=3".
     */
    private String formatMessage(String format, Object... args) {
        if (args != null && args.length > 0) {
            format = String.format(Locale.ENGLISH, format, args);
        }

        return format;
    }
}
