package com.evvalio.jiagallery.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the times the server sends. A time arrives either as epoch milliseconds ("1500000000000")
 * or as "yyyy-MM-dd HH:mm:ss" (also "yyyy-MM-dd"); a value that is neither is returned as sent.
 */
public class DateFormatUtil {

    private static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * Seconds as a countdown, "HH:mm:ss"; for example 3725 gives "01:02:05".
     */
    public static String computeTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String getTimeStamp(String time) {
        return format(time, "yyyy-MM-dd HH:mm", TimeZone.getDefault());
    }

    /**
     * "MM月dd日 HH:mm" in Beijing time.
     */
    public static String getBeijingTimeStamp(String time) {
        return format(time, "MM月dd日 HH:mm", BEIJING);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getSimpleTimeStamp(String time) {
        return format(time, "yyyy-MM-dd", TimeZone.getDefault());
    }

    /**
     * "yyyy年MM月dd日".
     */
    public static String getSimpleTimeExStamp(String time) {
        return format(time, "yyyy年MM月dd日", TimeZone.getDefault());
    }

    /**
     * "MM月dd日".
     */
    public static String getMonthDayStamp(String time) {
        return format(time, "MM月dd日", TimeZone.getDefault());
    }

    private static String format(String time, String pattern, TimeZone zone) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(zone);
        return format.format(date);
    }

    static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        if (value.matches("\\d{10,13}")) {
            long millis = Long.parseLong(value);
            // Ten digits are seconds.
            return new Date(value.length() == 10 ? millis * 1000 : millis);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
