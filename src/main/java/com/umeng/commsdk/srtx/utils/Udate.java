package com.umeng.commsdk.srtx.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class Udate {

    /** Returned by BetweenTimeOfDD for a date that is 0 or unparsable: long passed. */
    private static final int LONG_PASSED = 99999;

    /** Days from yyyymmdd to today: today 0, yesterday 1, tomorrow -1. */
    public static int BetweenTimeOfDD(int yyyymmdd) {
        int y = yyyymmdd / 10000;
        int m = yyyymmdd / 100 % 100;
        int d = yyyymmdd % 100;
        if (y < 1900 || y > 9999 || m < 1 || m > 12 || d < 1 || d > 31) {
            return LONG_PASSED;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        long today = DayNumber(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long day = DayNumber(y, m - 1, d);
        return (int) (today - day);
    }

    private static long DayNumber(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month, day);
        return cal.getTimeInMillis() / 86400000L;
    }

    /** Seconds since the moment millis (ms). */
    public static long GetBetweenTimeOfSS(long millis) {
        return (System.currentTimeMillis() - millis) / 1000;
    }

    /** Seconds since the Unix time stampSeconds (s). */
    public static int BetweenTimeOfMMSS(int stampSeconds) {
        return (int) (System.currentTimeMillis() / 1000 - stampSeconds);
    }
}
