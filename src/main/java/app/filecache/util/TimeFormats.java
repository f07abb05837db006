/*
 * Process-wide holder of three thread-local date formatters for the patterns yyyy-MM-dd,
 * HH-mm-ss-SSS and their combination, reached through one singleton whose getters return the same
 * shared objects.
 */
package app.filecache.util;

import app.file.DateFormatThreadLocal;

public final class TimeFormats {

    public static final TimeFormats instance = new TimeFormats();

    /**
     * Wall-clock milliseconds captured once, when the class is initialized, not on each call.
     */
    private static final long launchTime = System.currentTimeMillis();

    private static final DateFormatThreadLocal dateFormat = new DateFormatThreadLocal("yyyy-MM-dd");
    private static final DateFormatThreadLocal timeFormat = new DateFormatThreadLocal("HH-mm-ss-SSS");
    private static final DateFormatThreadLocal dateTimeFormat = new DateFormatThreadLocal("yyyy-MM-dd_HH-mm-ss-SSS");

    private TimeFormats() {

    }

    public final DateFormatThreadLocal getDateFormat() {
        return dateFormat;
    }

    public final DateFormatThreadLocal getDateTimeFormat() {
        return dateTimeFormat;
    }

    public final DateFormatThreadLocal getTimeFormat() {
        return timeFormat;
    }


}
