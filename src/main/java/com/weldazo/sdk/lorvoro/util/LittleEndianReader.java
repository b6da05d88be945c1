/*
 * Reads an unsigned 16-bit little-endian value from fixed positions in an array: bytes 1-2 or
 * bytes 3-4. For example, 0x34 at index 1 and 0x12 at index 2 give 0x1234.
 */
package com.weldazo.sdk.lorvoro.util;

public class LittleEndianReader {

	public static int readShortAt1(byte[] data) {
		int i = (data[2] & 0xFF) << 8;
		int j = data[1] & 0xFF;
		i += j;
		return i;
	}

	public static int readShortAt3(byte[] data) {
		int i = (data[4] & 0xFF) << 8;
		int j = data[3] & 0xFF;
		i = i | j;
		return i;
	}
}
