package com.ralsario.baomu.utils;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * des : 对字符串工具转换类
 */
public class StringUtil {

    /**
     * Only the text after the first '?', up to a '?' or '#', is parsed. Each pair is split on '=': for
     * "x=a=b" the value is "a", and for "flag" the value is "". With duplicate keys the last one
     * wins. A null url ends in an AssertionError.
     */
    public static Map<String, String> getQueryParams(String url) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1].split("#")[0];
                for (String param : query.split("&")) {
                    String[] pair = param.split("=");
                    String key = "";
                    try {
                        key = URLDecoder.decode(pair[0], "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String value = "";
                    try {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put(key, value);
                }
            }

            return params;

        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * 返回月份差值
     *
     * @param date1
     * @param date2
     * @return
     */
    public static final int getMonthsDifference(Date date1, Date date2) {
        // Counts calendar months inclusively and ignores days, using the default time zone. Jan 31
        // to Feb 1 gives 2, and two dates in the same month give 1.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);
        int yearsInBetween = year2 - year1;
        return (yearsInBetween * 12) + (month2 - month1) + 1;
    }

    /**
     * Counts occurrences that don't overlap: "aaa" with "aa" gives 1.
     */
    public static int countStr(String orignal, String target) {
        int count = 0;
        if (target.length() > 0 && orignal.indexOf(target) != -1) {
            while (orignal.indexOf(target) != -1) {
                count++;
                orignal = orignal.substring(orignal.indexOf(target) + target.length());
            }
        }
        return count;

    }
}
