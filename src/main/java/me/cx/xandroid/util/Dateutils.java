package me.cx.xandroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类。Every formatter uses the device's default time zone.
 */
public class Dateutils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前日期，如 2017-06-01
     */
    public static String getDate() {
        return new SimpleDateFormat(YMD).format(new Date());
    }

    /**
     * 当前日期时间，如 2017-06-01 08:30:00
     */
    public static String getDateTime() {
        return new SimpleDateFormat(YMD_HMS).format(new Date());
    }

    /**
     * 毫秒数转为 yyyy-MM-dd HH:mm:ss
     */
    public static String dateLongToString(long time) {
        return new SimpleDateFormat(YMD_HMS).format(new Date(time));
    }

    /**
     * 毫秒数转为 yyyy-MM-dd
     */
    public static String dateLongToStringYMD(long time) {
        return new SimpleDateFormat(YMD).format(new Date(time));
    }

    /**
     * 毫秒数转为 yyyy.MM.dd
     */
    public static String dateLongToStringYMD2(long time) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }

    /**
     * Reads a date given either as epoch milliseconds in text or as "yyyy-MM-dd HH:mm:ss" (or
     * "yyyy-MM-dd"). Returns null for anything else.
     */
    public static Date longStrToDate(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        str = str.trim();
        try {
            return new Date(Long.parseLong(str));
        } catch (NumberFormatException e) {
            // not a number: try the text forms below
        }
        try {
            return new SimpleDateFormat(YMD_HMS).parse(str);
        } catch (ParseException e) {
            // fall through to the date-only form
        }
        try {
            return new SimpleDateFormat(YMD).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 距今多久，如"5分钟"、"3天"（调用处再拼接"前"）。A null date gives "".
     */
    public static String getTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 0) {
            diff = 0;
        }
        if (diff < 60) {
            return diff + "秒";
        }
        long minutes = diff / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天";
        }
        if (days < 365) {
            return (days / 30) + "个月";
        }
        return (days / 365) + "年";
    }

    /**
     * 比较两个 yyyy-MM-dd 日期（后面带时间也可）：开始日期晚于结束日期时返回true。Unreadable
     * dates give false.
     */
    public static boolean compareDate(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(YMD);
            return format.parse(start).after(format.parse(end));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否已过期：结束时间（毫秒）早于当前时间时返回true。
     */
    public static boolean compreToDate(Long endTime) {
        return endTime != null && endTime < System.currentTimeMillis();
    }
}
