/*
 * Static date helpers that pin the time zone to Asia/Taipei and mostly format with Locale.TAIWAN,
 * using Calendar and a new SimpleDateFormat on each call so no formatter is shared between calls.
 * Parsing goes through parseDate, which falls back to the current time on a null or unparsable
 * string instead of throwing. Callers such as formatParsed, isAfter, isBeforeToday and reformat
 * therefore treat bad input as now. Day, week and month boundaries are computed in Taipei
 * wall-clock time whatever the device zone. The exceptions are getWeekDates and
 * formatNowLocalized, which format in device defaults, and yesterday, which is plain millisecond
 * arithmetic.
 */
package com.util.common;

import android.content.Context;
import android.text.format.DateUtils;

import lib.base.common.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil<T> {
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60000L;
    public static final long MILLIS_PER_HOUR = 3600000L;
    public static final long MILLIS_PER_DAY = 86400000L;
    public static int connectTimeout = 5000;
    public static int readTimeout = 5000;

    /**
     * Read in Taipei time: an instant at 16:30 UTC is 00:30 the next day in Taipei (UTC+8), so it
     * returns the following day's number.
     */
    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so adding 1 yields 1 to 12.
        return 1 + calendar.get(Calendar.MONTH);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * ts is milliseconds since the epoch; the output looks like "yyyy-MM-dd HH:mm:ss" in Taipei
     * time.
     */
    public static String formatTimestamp(long ts){
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
        sdf.setTimeZone(TaipeiTimeZone);
        final Calendar currCalendar = Calendar.getInstance(TaipeiTimeZone);
        currCalendar.setTimeInMillis(ts);

        return sdf.format(currCalendar.getTime());
    }

    public static String formatTimestampWith(String format, long ts){
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");

        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.TAIWAN);
        sdf.setTimeZone(TaipeiTimeZone);
        final Calendar currCalendar = Calendar.getInstance(TaipeiTimeZone);
        currCalendar.setTimeInMillis(ts);

        return sdf.format(currCalendar.getTime());
    }

    /**
     * Chooses the input pattern by separator, testing "/" before "-"; a string with neither, or
     * one that fails to parse, is formatted as the current time.
     */
    public static String formatParsed(String format, String date) {
        Date parsed;
        if(date.contains("/"))
            parsed = parseDate("yyyy/MM/dd HH:mm:ss", date);
        else if(date.contains("-"))
            parsed = parseDate("yyyy-MM-dd HH:mm:ss", date);
        else
            parsed = new Date();
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.TAIWAN);
        fmt.setTimeZone(TaipeiTimeZone);

        return fmt.format(parsed);
    }

    /**
     * On a parse failure it prints the stack trace and returns the current time in milliseconds.
     */
    public static long parseToMillis(String format, String date){
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.TAIWAN);
        fmt.setTimeZone(TaipeiTimeZone);
        Date parsed;
        try {
            parsed = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = new Date();
        }
        return parsed.getTime();
    }

    /**
     * Input and output both use "yyyy/MM/dd HH:mm:ss"; for example a time of 23:30:00 plus
     * MILLIS_PER_HOUR becomes 00:30:00 on the next day. Negative millis move backwards.
     */
    public static String addMillisToDate(String date, long millis) {
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        Date parsed = parseDate("yyyy/MM/dd HH:mm:ss", date);
        final Calendar currCalendar = Calendar.getInstance(TaipeiTimeZone);
        currCalendar.setTimeInMillis(parsed.getTime() + millis);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.TAIWAN);
        sdf.setTimeZone(TaipeiTimeZone);

        return sdf.format(currCalendar.getTime());
    }

    /**
     * Taipei midnight of the given instant's Taipei day, which differs from device midnight when
     * the device runs in another zone.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Last millisecond (23:59:59.999) of the given instant's Taipei day, so a comparison with >
     * counts the whole day as not yet past.
     */
    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Calendar.add keeps the field in range: a day that does not exist in the target month, such
     * as the 31st, is clamped to that month's last day.
     */
    public static Date yearsFromNow(int amount) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.add(Calendar.YEAR, amount);
        return calendar.getTime();
    }

    public static Date monthsFromNow(int amount) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.add(Calendar.MONTH, amount);
        return calendar.getTime();
    }

    /**
     * DAY_OF_YEAR addition carries across year ends, so 400 days from now lands in the next year.
     */
    public static Date daysFromNow(int amount) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.add(Calendar.DAY_OF_YEAR, amount);
        return calendar.getTime();
    }

    /**
     * Starts from the current time, so a null string or a ParseException returns now; only a
     * successful parse replaces it.
     */
    public static Date parseDate(String format, String dateString) {
        Date date = new Date();
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.TAIWAN);
        sdf.setTimeZone(TaipeiTimeZone);
        try {
            if (dateString != null) {
                date = sdf.parse(dateString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(String format, Date date) {
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        SimpleDateFormat fmt = new SimpleDateFormat(format,
                Locale.TAIWAN);
        fmt.setTimeZone(TaipeiTimeZone);
        return fmt.format(date);
    }

    /**
     * Uses the device locale and zone, not Taipei, with abbreviated names and both date and time
     * shown.
     */
    public static String formatNowLocalized(Context context) {
        int flags = DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_ABBREV_ALL;
        return DateUtils.formatDateTime(context, System.currentTimeMillis(), flags);
    }

    /**
     * Returns a new Date for the same instant, so changes to the result do not affect the
     * argument.
     */
    public static Date copyDate(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        return calendar.getTime();
    }

    public static Date toDate(long milliseconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTimeInMillis(milliseconds);
        return calendar.getTime();
    }

    /**
     * Integer division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
     */
    public static final int toSeconds(int timeMillis) {
        return (int) (timeMillis / MILLIS_PER_SECOND);
    }

    public static final long toSeconds(long timeMillis) {
        return (timeMillis / MILLIS_PER_SECOND);
    }

    /**
     * The multiplication is not checked, so seconds beyond Long.MAX_VALUE / 1000 wrap around.
     */
    public static final long secondsToMillis(long timeSeconds) {
        return (timeSeconds * MILLIS_PER_SECOND);
    }

    public static Date now() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        return calendar.getTime();
    }

    /**
     * Exactly 24 hours before now, not a Taipei calendar day, and the time of day is kept.
     */
    public static Date yesterday() {
        return new Date(System.currentTimeMillis() - MILLIS_PER_DAY);
    }

    /**
     * Deadline is the end of the Taipei day that falls days after the order date. For example, an
     * order at 10:00 with days = 3 expires only after 23:59:59.999 three days later. An unparsable
     * order counts as now.
     */
    public static boolean isExpiredAfterDays(String dateFormat, String order, int days){
        Date parsedOrder = parseDate(dateFormat, order);
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");

        final Calendar myIncDate = Calendar.getInstance(TaipeiTimeZone);
        myIncDate.setTime(parsedOrder);
        myIncDate.add(Calendar.DAY_OF_YEAR,days);
        Date id = endOfDay(myIncDate.getTime());
        Logger.builder("now: ").append(TimeUtil.formatDate("yyyy-MM-dd HH:mm:ss",now())).toString();
        return now().compareTo(id) > 0;
    }

    /**
     * Same deadline rule as isExpiredAfterDays, but compared with curr_time parsed in the same
     * format instead of the clock; either string failing to parse becomes now.
     */
    public static boolean isPastDeadlineWithDays(String curr_time, String dateFormat, String order, int days){
        Date parsedNow = parseDate(dateFormat, curr_time);
        Date parsedOrder = parseDate(dateFormat, order);
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");

        final Calendar myIncDate = Calendar.getInstance(TaipeiTimeZone);
        myIncDate.setTime(parsedOrder);
        myIncDate.add(Calendar.DAY_OF_YEAR,days);
        Date id = endOfDay(myIncDate.getTime());
        Logger.builder("now: ").append(TimeUtil.formatDate("yyyy-MM-dd HH:mm:ss",now())).toString();
        return parsedNow.compareTo(id) > 0;
    }

    /**
     * Sets only the day to 1; the hour, minute and second of the input are kept, so the result is
     * not midnight.
     */
    public static Date startOfMonth(Date start) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(start);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    public static Date startOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * A negative month moves back, with the day clamped as in monthsFromNow.
     */
    public static Date addMonths(long milliseconds, int month) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTimeInMillis(milliseconds);
        calendar.add(Calendar.MONTH, month);
        return calendar.getTime();
    }

    /**
     * True only for dates strictly before today's Taipei midnight; an unparsable date becomes now
     * and so gives false.
     */
    public static boolean isBeforeToday(String format, String date){
        return parseDate(format, date).compareTo(startOfDay(new Date())) < 0;
    }

    /**
     * Strictly later: equal times give false. Each string that fails to parse becomes the current
     * time.
     */
    public static boolean isAfter(String curr_time, String format, String rentDeadline){
        Date curr = TimeUtil.parseDate(format, curr_time);
        Date dea = TimeUtil.parseDate(format, rentDeadline);
        return curr.compareTo(dea) > 0;
    }

    /**
     * Walks back day by day to Monday, staying put if already Monday, then moves to the Sunday of
     * that calendar week. Which Sunday that is depends on the default locale's first day of week.
     * The time of day is kept.
     */
    public static Date startOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTimeInMillis(millis);
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    /**
     * Walks forward to the next Monday, or stays if already Monday, then steps back one day. A
     * Wednesday thus gives the following Sunday, but a Monday gives the Sunday just before it. The
     * time of day is kept.
     */
    public static Date endOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTimeInMillis(millis);
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }


    /**
     * Starts from the default locale's first day of week and keeps the current time of day. The
     * formatter has no zone set, so the strings show the device zone rather than Taipei.
     */
    public static List<String> getWeekDates(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        int min = calendar.getFirstDayOfWeek();
        List<String> dates = new ArrayList<>();
        // 取得本週從第一天起的七天日期
        for (int i = 0; i < 7; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, min + i);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String date = dateFormat.format(calendar.getTime());
            dates.add(date);
        }
        return dates;

    }
    /**
     * Parses with format and writes with outFormat in Taipei time; unparsable input yields the
     * current time in outFormat.
     */
    public static String reformatTaiwan(String format, String outFormat, String source) {
        final Date date = TimeUtil.parseDate(format, source);
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        final SimpleDateFormat fmt2 = new SimpleDateFormat(outFormat, Locale.TAIWAN);
        fmt2.setTimeZone(TaipeiTimeZone);
        return fmt2.format(date);
    }

    /**
     * locale affects only the output text, such as month or day names; parsing still uses
     * Locale.TAIWAN and both sides use Taipei time.
     */
    public static String reformat(String format, String outFormat, String source, Locale locale) {
        final Date date = TimeUtil.parseDate(format, source);
        final TimeZone TaipeiTimeZone = TimeZone.getTimeZone("Asia/Taipei");
        final SimpleDateFormat fmt2 = new SimpleDateFormat(outFormat, locale);
        fmt2.setTimeZone(TaipeiTimeZone);
        return fmt2.format(date);
    }

    public enum NetTimeType{
        Mills,
        Date,
        StrFormat
    }



}
