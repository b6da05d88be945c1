/*
 * Triple-DES helpers using the provider's default mode and padding for "DESede". Keys longer than
 * 24 bytes are cut to their first 24; shorter keys are passed unchanged, and the JCE decides
 * whether they are accepted.
 */
package com.weldazo.sdk.lorvoro.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	public static byte[] decrypt(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] realKey = null;
		SecretKeySpec spec = null;
		try {
			// Only the first 24 bytes are kept; 24 bytes is the DESede key size.
			if (key.length > 24) {
				realKey = new byte[24];
				System.arraycopy(key, 0, realKey, 0, 24);
			}
			if (realKey != null) {
				spec = new SecretKeySpec(realKey, "DESede");
			} else {
				spec = new SecretKeySpec(key, "DESede");
			}

			Cipher cipher = Cipher.getInstance("DESede");
			// 2 is Cipher.DECRYPT_MODE.
			cipher.init(2, spec);
			return cipher.doFinal(src);

		} catch (Exception e) {
			e.printStackTrace();
			// The failure is printed and then rethrown unchanged to the caller as one of the
			// declared checked exceptions.
			throw e;
		}
	}

	public static byte[] encrypt(byte[] key, byte[] src, int offset, int length) {
		byte[] realKey = null;
		SecretKeySpec spec = null;
		try {
			if (key.length > 24) {
				realKey = new byte[24];
				System.arraycopy(key, 0, realKey, 0, 24);
			}
			if (realKey != null) {
				spec = new SecretKeySpec(realKey, "DESede");
			} else {
				spec = new SecretKeySpec(key, "DESede");
			}
			Cipher cipher = Cipher.getInstance("DESede");
			// 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, spec);
			int baseLen = src.length - offset;
			// length counts bytes dropped from the end, not bytes encrypted: with a 100-byte src,
			// offset 10 and length 20, the 70 bytes from index 10 are encrypted.
			return cipher.doFinal(src, offset, baseLen - length);
		} catch (Exception e) {
			// Any failure is rethrown as a checked Exception carrying the cause's message,
			// although the method declares none.
			throw DesUtil.<RuntimeException>sneakyThrow(new Exception("encrypt failed." + e.getMessage()));
		}
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception escapes unchecked; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
