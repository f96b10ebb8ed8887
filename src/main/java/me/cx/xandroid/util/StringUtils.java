/*
 * Tests character sequences for blankness with Character.isWhitespace, stopping at the first
 * non-whitespace character.
 */
package me.cx.xandroid.util;

/**
 * 字符串判空。Blank means null, empty, or only whitespace.
 */
public class StringUtils {

    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isWhitespace is false for the no-break space, so a string made only of
            // those is not blank.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }
}
