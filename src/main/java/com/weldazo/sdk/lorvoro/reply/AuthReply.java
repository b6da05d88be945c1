package com.weldazo.sdk.lorvoro.reply;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.util.StringUtil;

/**
 * Login server reply: result byte (0 accepted, 3 forbidden), gateway host string, gateway port
 * (2 bytes), session key (length byte and bytes), user id (4 bytes), HTTP base url string.
 */
public class AuthReply extends InboundPacket {
	private int sessionId;
	private String token;
	private int status;
	private byte[] key;
	private long timestamp;
	private String message;

	@Override
	protected void decode(byte[] buf, int off, int len) {
		sessionId = readByte(buf);
		// Each string and the key carry a one-byte length read just before their bytes.
		token = StringUtil.decodeString(readBytes(buf, readByte(buf)));
		// A 2-byte field, unlike the one-byte prefixes around it.
		status = readShort(buf);
		key = readBytes(buf, readByte(buf));
		// A 4-byte field kept as long.
		timestamp = readInt(buf);
		message = StringUtil.decodeString(readBytes(buf, readByte(buf)));
	}

	public int getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public int getStatus() {
		return status;
	}

	public byte[] getKey() {
		return key;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getMessage() {
		return message;
	}
}
