package com.evvalio.jiagallery.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text and back with a pattern, and today's day of the month.
 */
public class DateUtil {

    /**
     * date as text in pattern, e.g. "yyyy-MM-dd" gives "2020-03-05".
     */
    public static String ConverToString(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    /**
     * text read in pattern; throws ParseException when it does not match.
     */
    public static Date ConverToDate(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.parse(text);
    }

    /**
     * Today's day of the month as two digits, e.g. "05".
     */
    public static String currentDay() {
        return String.format(Locale.CHINA, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
