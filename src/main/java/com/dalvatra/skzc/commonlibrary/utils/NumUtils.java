/*
 * Small text and date helpers: Unix-seconds text to a formatted date, 11-digit phone numbers split
 * 3-4-4, and whole years of age from a birth date.
 */
package com.dalvatra.skzc.commonlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NumUtils {

    /**
     * time 是服务器给的 Unix 秒数（文本），按 pattern 格式化。
     */
    public static String transferStringToDate(String pattern, String time) {
        // Date takes milliseconds, hence the multiply by 1000, done on a long so it cannot
        // overflow int. The output uses the default time zone, and non-numeric or null text throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * 11 位手机号分成 3-4-4，例如 138 1234 5678；其他长度原样返回。
     */
    public static String formatIntervalPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 按出生日期算周岁，生日未到减一岁；出生日期晚于今天时抛出 ParseException。
     */
    public static int getAgeByBirth(Date birth) throws ParseException {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // after() compares full instants, so a birth time later today also counts as future.
        if (born.after(now)) {
            throw new ParseException("出生日期晚于今天", 0);
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Example: born on the 15th of a month, and today is the 14th of that month 24 years on.
        // YEAR gives 24, the months match, and 14 < 15, so the result is 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
