package com.weldazo.sdk.lorvoro.request;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/**
 * Login at the login server: device code (4 bytes), device type byte, then user, nick, password
 * and device id as strings. Sent plain, since no key exists before the login reply.
 */
public class LoginRequest extends OutboundPacket {

	public LoginRequest encode(byte[] deviceCode, int deviceType, String userName, String nick,
			String password, String deviceId) {
		setEnabledFlag(0);
		start();
		started = true;
		// finish gets the sum of what each write returns, summed in field order.
		finish(0
				+ writeBytes(deviceCode, 0, 4)
				+ writeByte((byte) deviceType)
				+ writeString(userName)
				+ writeString(nick)
				+ writeString(password)
				+ writeString(deviceId));
		return this;
	}
}
