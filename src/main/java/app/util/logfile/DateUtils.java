/*
 * Date and time helpers in the device's default time zone, used by FileUtils to name daily log
 * folders and to work out which hours to crop. Each formatting method builds a new
 * SimpleDateFormat per call, so no formatter is shared across threads.
 */
package app.util.logfile;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    public static String todayDateString() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        // The pattern is underscored, zero-padded and fixed width, so its strings sort
        // lexicographically in date order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        return dateFormat.format(date);
    }

    public static String formatDateHour(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH");
        return dateFormat.format(date);
    }

    public static String formatDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    public static long todayStartMillis() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        // Setting hour, minute and second to zero moves the time to the start of the current local
        // day.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart.getTimeInMillis();
    }
    public static long todayEndMillis() {
        // 86,400,000 ms minus 1,000 ms lands on 23:59:59 of the same day, assuming the day has 24
        // hours.
        return todayStartMillis()+ 24 * 60 * 60 * 1000 - 1000;
    }

    public static int daysInYear(int year) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        boolean isLeapYear = gregorianCalendar.isLeapYear(year);
        return isLeapYear?366:365;
    }

    public static String currentTimestampString() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        return String.valueOf(timestamp.getTime());
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Counts calendar days from time1's date to time2's date, including both ends, and returns 0
     * when the dates match or time1 is not earlier than time2.
     */
    public static int daysBetween(long time1,long time2) {
        if (time1 >= time2) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time2);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);

        int days = 0;
        if (year1 == year2 && day1 == day2) {
            return days;
        }
        if (year1 == year2 && day1 != day2) {
            // Example: day 10 to day 12 of the same year gives 12 - 10 + 1 = 3.
            days = day2 - day1 + 1;
            return days;
        }
        if (year1 < year2) {
            // Days left in the first year including day1, plus day2, plus every whole year in
            // between; e.g. day 364 of a 365-day year to day 2 gives (365 - 364 + 1) + 2 = 4.
            days = (daysInYear(year1) - day1 + 1) + day2;
            for (int year = year1 + 1; year < year2; year++) {
                days += daysInYear(year);
            }
            return days;
        }
        // Any other range falls through and returns 0.
        return days;
    }
}
