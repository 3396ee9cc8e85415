package com.evtario.patientbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts between date text and Date for the calendar picker.
 */
public class CanlenderUtil {

    /**
     * Used by getYesterday only.
     */
    private static final String YESTERDAY_FORMAT = "yyyy-MM-dd";

    /**
     * Parses the text with the pattern; null when it does not parse.
     */
    public static Date getDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Format counterpart of getDate(String, String). A new SimpleDateFormat is made on each call,
     * because one instance must not be shared across threads.
     */
    public static String getDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Yesterday's date as "yyyy-MM-dd".
     */
    public static String getYesterday() {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into month and year, so on the 1st of a month this gives the
        // last day of the month before.
        c.add(Calendar.DATE, -1);
        return getDate(c.getTime(), YESTERDAY_FORMAT);
    }
}
