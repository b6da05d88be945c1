package com.weldazo.sdk.lorvoro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Little-endian conversions used by the packets, and the splitting of resource urls.
 */
public class ByteUtil {

	public static int toUnsigned(byte b) {
		// For example, the byte -1 gives 255.
		return b & 0xFF;
	}

	public static int toShort(byte low, byte high) {
		// The low byte comes first, so low 0x34 and high 0x12 give 0x1234.
		return (low & 0xFF) | ((high & 0xFF) << 8);
	}

	public static long toUnsignedInt(byte b0, byte b1, byte b2, byte b3) {
		// The long masks keep the result non-negative, so four 0xFF bytes give 4294967295, not -1.
		return (b0 & 0xFFL) | ((b1 & 0xFFL) << 8) | ((b2 & 0xFFL) << 16) | ((b3 & 0xFFL) << 24);
	}

	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			// The low byte comes first, so -1 gives eight 0xFF bytes.
			bytes[i] = (byte) (value >> (8 * i));
		}
		return bytes;
	}

	/** Two bytes, low first. */
	public static byte[] intToBytes(int value) {
		// Bits above the low 16 are dropped, so 0x12345 gives {0x45, 0x23}.
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	/** MD5 of the input as lower-case hex, usable as a file name. */
	public static byte[] hash(byte[] input) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(input)) {
				sb.append(String.format("%02x", b & 0xFF));
			}
		} catch (Exception e) {
			// Any digest failure is rethrown as the declared UnsupportedEncodingException.
			throw new UnsupportedEncodingException(e.getMessage());
		}
		return sb.toString().getBytes("utf-8");
	}

	/** A resource url "name,id" as {name, id}; id is null when absent. */
	public static String[] splitUrl(String url) {
		String[] parts = StringUtil.defaultEmpty(url).split(",", 2);
		// The split limit of 2 keeps any further commas in the id, so "a,b,c" gives {"a", "b,c"}.
		return new String[] { parts[0], parts.length > 1 ? parts[1] : null };
	}
}
