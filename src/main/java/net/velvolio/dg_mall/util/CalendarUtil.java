/*
 * Date helpers built on a Calendar in the default time zone and locale.
 */
package net.velvolio.dg_mall.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算
 */
public class CalendarUtil {

    /** 从现在起 years 年后的日期 */
    public static Date getFewYear(int years) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add keeps the day valid: a leap day moved into a non-leap year becomes the last
        // day of February.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /** 从现在往前 years 年的日期 */
    public static Date getBeforeYear(int years) {
        return getFewYear(-years);
    }

    /** end 减 start 的天数 */
    public static long subtraction(Date end, Date start) {
        // Long division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
    }
}
