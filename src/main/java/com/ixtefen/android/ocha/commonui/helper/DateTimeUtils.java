/*
 * Builds display texts for dates, times and spans, and works out day counts and the shop's report
 * day; the Buddhist formats rewrite a pattern's year letters into a quoted literal year before
 * formatting. All day comparisons go through startOfDay.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ochapos.th.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import address.selection.CompactSetting;
import app.report.TimeUtils;

/**
 * Date and time texts for screens, receipts and reports. Times are milliseconds unless a name says
 * otherwise. The Buddhist-calendar formats show the year 543 higher than the Gregorian one, e.g.
 * 5 Feb 2024 with "dd-MM-yyyy" gives "05-02-2567".
 */
public class DateTimeUtils {

    private static final int BUDDHIST_YEAR_OFFSET = 543;
    /**
     * 86,400,000 ms; a day at a daylight-saving change differs from this, which daysUntil absorbs
     * by rounding.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Uses the format's own zone and locale; SimpleDateFormat is not thread-safe, so one instance
     * must not be used by several threads at once.
     */
    public static String format(SimpleDateFormat format, long timeMillis) {
        return format.format(new Date(timeMillis));
    }

    public static String getFormatDatetimeString(SimpleDateFormat format, long timeMillis) {
        return format.format(new Date(timeMillis));
    }

    /**
     * Formats with the given pattern, writing the year in the Buddhist era: "yy" gives its last two
     * digits, any other run of 'y' the whole year.
     */
    public static String formatDateBuddhist(SimpleDateFormat format, long timeMillis) {
        // The year is taken in the format's zone, so it matches the day the format prints, even
        // near midnight at New Year.
        Calendar calendar = Calendar.getInstance(format.getTimeZone());
        calendar.setTimeInMillis(timeMillis);
        String year = String.valueOf(calendar.get(Calendar.YEAR) + BUDDHIST_YEAR_OFFSET);

        String pattern = format.toPattern();
        StringBuilder sb = new StringBuilder();
        // Tracks quoted text so that a 'y' inside a literal, as in "'by' yyyy", stays literal.
        boolean quoted = false;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
                // A doubled quote toggles twice and is copied as is, so it still prints one quote.
                sb.append(c);
                i++;
            } else if (c == 'y' && !quoted) {
                int start = i;
                while (i < pattern.length() && pattern.charAt(i) == 'y') {
                    i++;
                }
                // "yy" gives the last two digits, e.g. 2567 gives "67"; "y", "yyy" or "yyyy" all
                // give 2567.
                String text = (i - start == 2) ? year.substring(year.length() - 2) : year;
                // Quoted so that the new format prints these digits as text instead of its own
                // Gregorian year.
                sb.append('\'').append(text).append('\'');
            } else {
                sb.append(c);
                i++;
            }
        }
        // Keeps the original symbols, so month names stay in their locale, and the original zone,
        // so the other fields match the year.
        SimpleDateFormat buddhist = new SimpleDateFormat(sb.toString(), format.getDateFormatSymbols());
        buddhist.setTimeZone(format.getTimeZone());
        return buddhist.format(new Date(timeMillis));
    }

    /**
     * "Today 14:05" for a time today, otherwise the date and time, e.g. "05-02-2567 14:05".
     */
    public static String formatTodayOrDate(Context context, long timeMillis) {
        if (isSameDay(timeMillis, System.currentTimeMillis())) {
            return context.getString(R.string.oc_label_today) + " "
                    + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(timeMillis));
        }
        // e.g. 5 Feb 2024 14:05, when that is not today, gives "05-02-2567 14:05".
        return formatDateBuddhist(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH), timeMillis);
    }

    /**
     * The date ("Today" for today's, else e.g. "05 Feb 2567" in the given language) and the time
     * ("14:05").
     */
    public static Pair<String, String> formatRelativeDay(Context context, long timeMillis, String language) {
        String date;
        if (isSameDay(timeMillis, System.currentTimeMillis())) {
            date = context.getString(R.string.oc_label_today);
        } else {
            // A null or empty language falls back to English month names.
            Locale locale = TextUtils.isEmpty(language) ? Locale.ENGLISH : new Locale(language);
            date = formatDateBuddhist(new SimpleDateFormat("dd MMM yyyy", locale), timeMillis);
        }
        // The time always uses the English locale, whatever the date's language.
        String time = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(timeMillis));
        return new Pair<>(date, time);
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        return startOfDay(new Date(firstMillis)) == startOfDay(new Date(secondMillis));
    }

    /**
     * Local midnight at the start of the given day, in milliseconds.
     */
    public static long startOfDay(Date date) {
        return TimeUtils.toStartOfDay(date.getTime());
    }

    /**
     * Calendar days from today to the day of the given time: 0 on that day, negative once it has
     * passed.
     */
    public static long daysUntil(long timeMillis) {
        // Both ends are midnights, so the difference is whole days except across a daylight-saving
        // change; rounding turns a 23-hour span (0.96) into 1.
        return Math.round((startOfDay(new Date(timeMillis)) - startOfDay(new Date())) / (double) DAY_MILLIS);
    }

    /**
     * Days left until the given time counted in whole 24-hour days from now, a started day counting
     * as one; 0 once it has passed.
     */
    public static long daysUntilShopDay(long timeMillis) {
        long left = timeMillis - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        // Ceiling division: 1 ms left gives 1, exactly 24 hours gives 1, and 24 hours plus 1 ms
        // gives 2.
        return (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }

    /**
     * Time passed since the start (in seconds) in the hour and minute labels, or in days once it
     * is over a day.
     */
    public static String formatElapsed(Context context, long startSeconds) {
        // Seconds elapsed; a start in the future gives a negative span, which shows as 00 minutes.
        long time = System.currentTimeMillis() / 1000L - startSeconds;
        // The span must be strictly over a day: exactly 86,400 s stays on the hour path and shows
        // 24 hours, while 1.9 days truncates to 1 and takes the singular text.
        if (time > 24 * 60 * 60) {
            int day = (int) (time / (24 * 60 * 60));
            if (day == 1) {
                return context.getString(R.string.oc_label_x_day_singular, 1);
            }
            return context.getString(R.string.oc_label_x_day_plural, day);
        }
        long hour = 0;
        if (time >= 60 * 60) {
            hour = time / (60 * 60);
            time -= hour * 60 * 60;
        }
        // Leftover seconds are dropped: 3,725 s gives 1 hour and 2 minutes.
        long minute = time >= 60 ? time / 60 : 0;

        // 0 or 1 minute takes the singular text, both padded to two digits, e.g. "00".
        String minuteStr = minute <= 1
                ? context.getString(R.string.oc_label_x_min_singular_string, String.format(Locale.ENGLISH, "%02d", minute))
                : context.getString(R.string.oc_label_x_min_plural_string, String.format(Locale.ENGLISH, "%02d", minute));
        if (hour == 0) {
            return minuteStr;
        }
        String hourStr = hour == 1
                ? context.getString(R.string.oc_label_x_hour_singular_string, "01")
                : context.getString(R.string.oc_label_x_hour_plural_string, String.format(Locale.ENGLISH, "%02d", hour));
        return hourStr + " " + minuteStr;
    }

    public static String formatElapsedTime(Context context, long startSeconds) {
        return formatElapsed(context, startSeconds);
    }

    /**
     * The shop's daily report time (hour, minute) from its "HH:mm" setting; 00:00 when unset.
     */
    public static Pair<Integer, Integer> getDailyReportTime(CompactSetting setting) {
        int hour = 0;
        int minute = 0;
        String time = setting == null ? null : setting.getShopSettingValue(ShopSettingField.DAILY_REPORT_SEND_TIME);
        if (!TextUtils.isEmpty(time)) {
            // "7:30" gives (7, 30) and "18" gives (18, 0); a part that is not a number resets both
            // to 0. The values are not range-checked.
            String[] parts = time.split(":");
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            } catch (NumberFormatException e) {
                hour = 0;
                minute = 0;
            }
        }
        return new Pair<>(hour, minute);
    }

    public static String getDailyReportTimeLabel(CompactSetting setting) {
        Pair<Integer, Integer> time = getDailyReportTime(setting);
        // e.g. (7, 5) gives "07:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", time.first, time.second);
    }

    /**
     * Start of the report day now running: today at the daily report time, or yesterday at that time
     * when it has not come yet today.
     */
    public static long getDailyReportMillis(CompactSetting setting) {
        Pair<Integer, Integer> time = getDailyReportTime(setting);
        Calendar calendar = Calendar.getInstance();
        // Now is taken before the fields are set, so the comparison uses one instant.
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, time.first);
        calendar.set(Calendar.MINUTE, time.second);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With a 06:00 setting at 03:00, today's 06:00 is still ahead, so yesterday 06:00 is
        // returned; at 08:00, or at exactly 06:00, today's 06:00 is returned.
        if (calendar.getTimeInMillis() > now) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.getTimeInMillis();
    }
}
