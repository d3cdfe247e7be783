/*
 * Converts between epoch milliseconds and "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings in the
 * default time zone, and counts calendar days between two instants. Both formatters are static and
 * are created on first use by whichever method needs them; dateFormat is shared by formatDate,
 * parseDate and trimToDay. The parse helpers return -1 when the text cannot be parsed.
 */
package com.vivo.puresearch.client.spaceclean;

import android.annotation.SuppressLint;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static volatile SimpleDateFormat dateFormat;
    private static volatile SimpleDateFormat dateTimeFormat;

    /**
     * Both instants are first cut to their day's midnight, so 23:00 on one day and 01:00 two days
     * later give 2; the argument order does not matter.
     */
    public static int daysBetween(long timestamp1, long timestamp2) {
        long d1 = TimeUtils.trimToDay(timestamp1);
        long d2 = TimeUtils.trimToDay(timestamp2);
        int daysBetween = (int) ((d1 - d2) / (1000 * 60 * 60 * 24));
        return Math.abs(daysBetween);
    }

    public static String formatDate(long timeStamp) {
        Date date = new Date(timeStamp);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseDateTime(String timeStr) {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        Date date = null;
        try {
            date = dateTimeFormat.parse(timeStr);
        } catch (Exception p1) {
            PureSearchLog.logErrorWithException("TimeUtils", "getTime", p1);
        }
        if (date != null) {
            return date.getTime();
        } else {
            return -1;

        }
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseDate(String timeStr) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date date = null;
        try {
            date = dateFormat.parse(timeStr);
        } catch (Exception p1) {
            PureSearchLog.logErrorWithException("TimeUtils", "getTimeByDay", p1);
        }
        if (date != null) {
            return date.getTime();
        } else {
            return -1;
        }
    }

    /**
     * timeStr is expected as "HH:mm:ss". "08:30:00" gives today's date at 08:30 local time, and
     * unparseable text gives -1 from parseDateTime.
     */
    public static long getTodayTimeFromHour(String timeStr) {
        try {
            String formatDateStr = TimeUtils.formatDate(System.currentTimeMillis());
            String detailTimeStr = formatDateStr + " " + timeStr;
            long detailTime = TimeUtils.parseDateTime(detailTimeStr);
            PureSearchLog.logDebug("TimeUtils", "getTodayTime detailTimeStr:" + detailTimeStr + " detailTime:" + detailTime);
            return detailTime;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("TimeUtils", "getTodayTimeFromHourStr", e);
        }
        return 0;
    }

    /**
     * Formatting to the date alone and parsing it back drops the time of day, leaving local
     * midnight; 0 is returned if parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public static long trimToDay(long timeStamp) {
        Date date = new Date(timeStamp);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        String dateStr = dateFormat.format(date);
        try {
            Date d = dateFormat.parse(dateStr);
            if (d != null) {
                return d.getTime();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("TimeUtils", "trimTimeStamp", e);
        }
        return 0;
    }
}
