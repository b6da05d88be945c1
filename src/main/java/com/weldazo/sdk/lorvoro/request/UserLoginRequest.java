package com.weldazo.sdk.lorvoro.request;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/**
 * Login at the gateway: device code (4 bytes), os string, the session key (length byte and
 * bytes) and the user id.
 */
public class UserLoginRequest extends OutboundPacket {

	public UserLoginRequest encode(byte[] deviceCode, String os, byte[] key, long userId) {
		start();
		started = true;
		finish(0
				+ writeBytes(deviceCode, 0, 4)
				+ writeString(os)
				+ writeByte((byte) key.length)
				+ writeBytes(key, 0, key.length)
				+ writeLong(userId));
		return this;
	}
}
