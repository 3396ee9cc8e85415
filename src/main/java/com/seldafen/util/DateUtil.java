package com.seldafen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time text helpers.
 */
public class DateUtil {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Weekday label of the calendar's day, e.g. "周一".
     */
    public static String parseWeek(Calendar c) {
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so minus 1 indexes WEEK_NAMES, which
        // starts on Sunday.
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Zero pads to two digits: 7 becomes "07", 14 stays "14".
     */
    public static String parseTimeStr(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * Weekday label of a "yyyy-M-d" date such as "2024-3-5"; "" when the text does not parse.
     */
    public static String getWeekWithTime(String time) {
        try {
            Calendar c = Calendar.getInstance();
            // Single-letter M and d also accept two digits when parsing, so "2024-03-05" parses
            // too.
            c.setTime(new SimpleDateFormat("yyyy-M-d").parse(time));
            return parseWeek(c);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when both millisecond times fall on the same calendar day in the default time zone.
     */
    public static boolean isIdenticalDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // DAY_OF_YEAR repeats every year, so the year has to match as well.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
