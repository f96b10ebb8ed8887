/*
 * Turns a string into the lowercase hex form of its MD5 digest.
 */
package me.cx.xandroid.api.utils;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String string2MD5(String inStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(inStr.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masks the signed byte to 0..255; e.g. -1 becomes 255, written "ff".
                int v = b & 0xff;
                // A leading 0 keeps each byte two digits wide; e.g. 10 gives "0a".
                if (v < 16) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
