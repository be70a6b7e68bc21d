package com.welrovik.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间慨念转换类
 *
 */
public class DateUtils {

    /**
     * @param dateTime 时间原始数据
     * @return String 字符串时间
     * @Title: MSECToDate
     * @Description: 时间转换
     */
    public static String MSECToDate(String dateTime) {
        // dateTime must be epoch milliseconds as a decimal string. Anything else throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(dateTime));
        // Uses the device time zone; "0" gives "1970-01-01" under UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
