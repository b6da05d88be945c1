/*
 * Null-tolerant string helpers: UTF-8 encoding and decoding through the shared charset field, plus
 * two ways to turn null into an empty string.
 */
package com.weldazo.sdk.lorvoro.util;

import java.io.UnsupportedEncodingException;

public class StringUtil {

    /**
     * Not final and package-visible; every encode and decode method reads it on each call.
     */
    static String charset = "utf-8";

    public static CharSequence nullToEmpty(CharSequence charSequence) {
        if (charSequence == null) {
            return "";
        } else {
            return charSequence;
        }
    }

    public static String decodeString(byte[] input) {
        try {
            // Null input gives null, while an unsupported charset gives "" after printing the
            // error.
            if (input == null) {
                return null;
            }
            return new String(input, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decodeStringRange(byte[] input, int offset, int length) {
        try {
            if (input == null) {
                return null;
            }
            // offset and length index into input; an out-of-range pair throws from the String
            // constructor.
            return new String(input, offset, length, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] encodeString(String input) {
        byte ret[] = null;
        try {
            // Null is encoded as "", so the result is an empty array, never null, unless the
            // charset is unsupported.
            if (input == null) {
                input = "";
            }
            ret = input.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String defaultEmpty(String src) {
        if (src == null) {
            return "";
        }
        return src;
    }
}
