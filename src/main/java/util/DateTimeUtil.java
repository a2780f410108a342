/*
 * Static helpers for durations and dates; none of them keeps state.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class DateTimeUtil {

    /**
     * 分钟数转成时长文字，如 75 -> "1小时15分钟"，40 -> "40分钟"
     */
    public static String minToHur(int min) {
        // 75 gives hour 1 and minute 15. 120 gives "2小时0分钟", because the minute part is still
        // written when there are hours.
        int hour = min / 60;
        int minute = min % 60;
        if (hour == 0) {
            return minute + "分钟";
        }
        return hour + "小时" + minute + "分钟";
    }

    /**
     * 两个日期之间相隔的天数（按日历日算，end 在 start 之前时为负）
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar from = dayStart(startDate);
        Calendar to = dayStart(endDate);
        long gap = to.getTimeInMillis() - from.getTimeInMillis();
        // Both ends were moved to local midnight, so the gap is a whole number of days except
        // across a daylight-saving change. There a 23- or 25-hour day gives about 0.96 or 1.04,
        // and rounding turns that into 1.
        return (int) Math.round(gap / (1000d * 60 * 60 * 24));
    }

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（或只有日期 "yyyy-MM-dd"）的时间文字转成毫秒数
     */
    public static long stringParserLong(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null", 0);
        }
        String s = time.trim();
        // More than 10 characters after trimming means a time part is present. A new
        // SimpleDateFormat on each call avoids sharing that non-thread-safe class between threads.
        SimpleDateFormat format = new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        return format.parse(s).getTime();
    }
}
