package com.weldazo.sdk.lorvoro.net;

/**
 * The session key from the login reply (keyBytes, also sent in the gateway login and the HTTP
 * UKEY header) and the 3DES key made from it (ivBytes) that both connections use.
 */
public class PacketCipher {
	public static byte[] keyBytes;
	public static byte[] ivBytes;

	/** The 24-byte 3DES key: the source key repeated to fill it. */
	public static byte[] mask(byte[] srcKey) {
		byte[] key = new byte[24];
		for (int i = 0; i < key.length; i++) {
			// Example: a 16-byte source gives its bytes 0 to 15, then 0 to 7 again; an empty
			// source throws ArithmeticException.
			key[i] = srcKey[i % srcKey.length];
		}
		return key;
	}
}
