/*
 * Converts between date strings and epoch-millisecond timestamps in the device's default time
 * zone, building a fresh formatter for each call.
 */
package net.velvolio.dg_mall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串与毫秒时间戳互转。showTime 为 false 时格式为 yyyy-MM-dd，为 true 时为 yyyy-MM-dd HH:mm。
 */
public class DateFormatUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /** 按格式解析开头部分（后面多出的文字忽略），解析失败返回 0 */
    public static long str2Long(String dateStr, boolean showTime) {
        try {
            return format(showTime).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string yields 0, the same value as the epoch instant itself.
            return 0;
        }
    }

    public static String long2Str(long timestamp, boolean showTime) {
        return format(showTime).format(new Date(timestamp));
    }

    private static SimpleDateFormat format(boolean showTime) {
        // A new SimpleDateFormat per call because instances hold mutable parse state and cannot be
        // shared across threads. Neither pattern has seconds, so a long2Str then str2Long round
        // trip drops them: 59,999 ms past a minute comes back as 0.
        return new SimpleDateFormat(showTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA);
    }
}
