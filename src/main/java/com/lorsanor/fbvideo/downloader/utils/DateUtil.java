package com.lorsanor.fbvideo.downloader.utils;

import com.lorsanor.fbvideo.downloader.prefs.AppConstants;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the lists show them.
 */
public class DateUtil {

    /**
     * Today's times as "hh:mm a", yesterday's as "Yesterday hh:mm a", older ones as the long date.
     */
    public static String formatRelativeDate(long time) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        Date date = new Date(time);
        if (time >= today) return AppConstants.TIME_FORMAT_SHORT.format(date);
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= day.getTimeInMillis()) return AppConstants.YESTERDAY_TIME_FORMAT.format(date);
        return AppConstants.LONG_DATE_FORMAT.format(date);
    }

    /**
     * As formatRelativeDate, for a time given as text: milliseconds, or an api date
     * (ISO_DATE_FORMAT). Any other text (a page's own date line) is returned as it is.
     */
    public static String formatRelativeDateString(String time) {
        if (StringUtil.isNullOrBlank(time)) return time;
        if (time.matches("\\d+")) return formatRelativeDate(Long.parseLong(time));
        try {
            return formatRelativeDate(AppConstants.ISO_DATE_FORMAT.parse(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The time of day, "hh:mm a".
     */
    public static String formatTimeOfDay(long time) {
        return AppConstants.TIME_FORMAT.format(new Date(time));
    }

    /**
     * A length in milliseconds as a clock: "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatMediaDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }
}
