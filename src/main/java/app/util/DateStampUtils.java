/*
 * Gives yesterday's and today's dates as yyyyMMdd integers, in that order, using the default time
 * zone and locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateStampUtils {
    public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

    public static int[] getYesterdayAndToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries.
        calendar.add(Calendar.DATE, -1);
        Date date = new Date();
        Date time = calendar.getTime();
        SimpleDateFormat simpleDateFormat = COMPACT_DATE_FORMAT;
        // Read as integers, yyyyMMdd stamps order the same way as the dates, so a later day
        // compares larger.
        return new int[]{Integer.valueOf(simpleDateFormat.format(time)).intValue(), Integer.valueOf(simpleDateFormat.format(date)).intValue()};
    }
}
