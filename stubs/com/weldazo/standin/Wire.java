// Stand-in for the SDK's login server, gateway and HTTP API, which cannot be had here: the frame
// reading and writing both TCP ports share.
package com.weldazo.standin;

import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.LittleEndianReader;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frames: u8 flag (1 encrypted), u16 LE body length, u16 LE command id, body. Replies are built
 * with the SDK's own OutboundPacket, so padding and 3DES are the client's.
 */
class Wire {

	/** One frame as read: flag, command id and the body still encrypted. */
	static class Frame {
		int flag;
		int type;
		byte[] body;
	}

	static Frame read(DataInputStream in) throws IOException {
		byte[] header = new byte[5];
		in.readFully(header);
		Frame f = new Frame();
		f.flag = header[0] & 0xFF;
		f.type = LittleEndianReader.readShortAt3(header);
		f.body = new byte[LittleEndianReader.readShortAt1(header)];
		in.readFully(f.body);
		return f;
	}

	/** The 3DES key a session key stands for. */
	static byte[] cipherKey(String sessionKey) {
		return PacketCipher.mask(StringUtil.encodeString(sessionKey));
	}

	// Same cipher as DesUtil.decrypt, but quiet: a wrong key is expected while the gateway finds
	// the key of a new connection.
	static byte[] decrypt(byte[] key, byte[] body) {
		try {
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return cipher.doFinal(body);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An outgoing packet with public writers; the extension, if any, is the trailer. It also keeps
	 * its fields so again() can make the same packet for another connection's key.
	 */
	static class Out extends OutboundPacket {
		private final boolean encrypted;
		private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

		Out(int type, boolean encrypted, String ext) {
			this.encrypted = encrypted;
			setType(type);
			if (!encrypted)
				setEnabledFlag(0);
			setPayload(ext);
			start();
			started = true;
		}

		private Out put(byte[] b, int n) {
			writeBytes(b, 0, n);
			fields.write(b, 0, n);
			return this;
		}

		Out u8(int v) {
			return put(new byte[] { (byte) v }, 1);
		}

		Out u16(int v) {
			return put(ByteUtil.intToBytes(v), 2);
		}

		Out u32(long v) {
			return put(ByteUtil.longToBytes(v), 4);
		}

		Out bytes(byte[] b) {
			return put(b, b.length);
		}

		// u8 length + UTF-8, cut to 255 bytes
		Out str(String s) {
			byte[] b = StringUtil.encodeString(s);
			int n = Math.min(b.length, 255);
			u8(n);
			return put(b, n);
		}

		/** A new unbuilt packet with the same command, fields and extension. */
		Out again() {
			return new Out(getType(), encrypted, (String) getPayload()).bytes(fields.toByteArray());
		}

		/** The finished frame, encrypted with key unless plain. */
		byte[] build(byte[] key) {
			finish(0);
			return encode(key);
		}
	}

	/** Reads the fields of a decrypted body. */
	static class In {
		private final byte[] b;
		private int p;

		In(byte[] b) {
			this.b = b;
		}

		int u8() {
			return ByteUtil.toUnsigned(b[p++]);
		}

		int u16() {
			int v = ByteUtil.toShort(b[p], b[p + 1]);
			p += 2;
			return v;
		}

		long u32() {
			long v = ByteUtil.toUnsignedInt(b[p], b[p + 1], b[p + 2], b[p + 3]);
			p += 4;
			return v;
		}

		byte[] bytes(int n) {
			byte[] r = new byte[n];
			System.arraycopy(b, p, r, 0, n);
			p += n;
			return r;
		}

		String str() {
			return StringUtil.decodeString(bytes(u8()));
		}

		/** The trailing extension string, or null when the packet has none. */
		String ext() {
			return p < b.length ? str() : null;
		}
	}
}
