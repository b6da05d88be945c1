package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.util.StringUtil;

public class PrefixedStringCodec {
    static String CHARSET = "utf-8";

    // the first byte holds the unsigned length of the string that follows
    public static String decodeString(byte[] payload) {
        if (payload == null) {
            return null;
        }
        // Masking gives a length from 0 to 255, so a 0x80 byte means 128 and not -128.
        int length = payload[0] & 0xff;
        byte byteArr[] = new byte[length];
        System.arraycopy(payload, 1, byteArr, 0, length);
        return StringUtil.decodeString(byteArr);
    }
}
