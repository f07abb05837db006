/*
 * Static clock helpers: every millisecond getter returns System.currentTimeMillis() unchanged, and
 * the seconds getters divide that same value by 1000. The two login-time setters write one shared
 * static field. toStartOfDay and extraMinutes derive a day boundary and an elapsed minute count
 * from a millisecond time, and no method depends on another having run first.
 */
package app.report;

import java.util.Calendar;

/**
 * The device clock in the units callers store: milliseconds unless the name says seconds. The
 * time of the last login is kept here as well.
 */
public class TimeUtils {

    /**
     * Both setLoginTime and saveLoginTime overwrite this one value, so the last call wins.
     */
    private static long loginTime;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Long currentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long serverNowMillis() {
        return System.currentTimeMillis();
    }

    public static long nowSeconds() {
        // Integer division drops the remainder, so 12,999 ms gives 12 seconds.
        return System.currentTimeMillis() / 1000L;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static void setLoginTime(long loginTimeMs) {
        loginTime = loginTimeMs;
    }

    public static void saveLoginTime(long loginTimeMs) {
        loginTime = loginTimeMs;
    }

    /**
     * Local midnight at the start of the day that holds the given time, in milliseconds.
     */
    public static long toStartOfDay(long timeMillis) {
        // Calendar.getInstance() uses the device's default time zone, so the same instant can map
        // to different midnights on devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole minutes by which now is past the given time in milliseconds; zero or less when that
     * time has not come yet.
     */
    public static int extraMinutes(long timeMillis) {
        // Long division truncates toward zero before the int cast: a time 150,000 ms ago gives 2,
        // and a time 30,000 ms ahead gives 0, not -1.
        return (int) ((System.currentTimeMillis() - timeMillis) / 60000L);
    }
}
