/*
 * Looks up a size for a header byte in a fixed 16-entry table.
 */
package com.weldazo.sdk.lorvoro.audio;

import com.weldazo.sdk.lorvoro.util.StringUtil;

public class AmrFrameTable {
    private static final byte[] amrHeader = StringUtil.encodeString("#!AMR\n");

    static int[] frameSizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

    /**
     * Bits 3 to 6 select the entry, so the index stays between 0 and 15: 0x3C gives index 7 and
     * size 31.
     */
    public static int getFrameSize(int nByte) {
        return frameSizes[((nByte >> 3) & 0x0f)];
    }
}
