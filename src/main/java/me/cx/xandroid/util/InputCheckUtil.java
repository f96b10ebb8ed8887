/*
 * Validates user input strings against whole-string regular expressions; null always fails.
 */
package me.cx.xandroid.util;

/**
 * 输入校验
 */
public class InputCheckUtil {

    /**
     * 克重：非负数，最多三位小数，如 "10"、"0.125"。
     */
    public static boolean isAmountK(String str) {
        // matches() requires the whole string to match, so "1.", ".5", "-1" and "1.2345" all fail
        // here.
        return str != null && str.matches("\\d+(\\.\\d{1,3})?");
    }

    /**
     * 金额：非负数，最多两位小数，如 "100"、"99.5"。
     */
    public static boolean isAmount(String str) {
        return str != null && str.matches("\\d+(\\.\\d{1,2})?");
    }

    /**
     * 手机号：1开头，第二位3-9，共11位数字。
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
