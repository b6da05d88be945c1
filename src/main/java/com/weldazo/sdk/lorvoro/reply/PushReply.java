/*
 * Decodes a server push whose single body byte names the push type.
 */
package com.weldazo.sdk.lorvoro.reply;

import com.weldazo.sdk.lorvoro.login.PushType;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/** Server push: the push type byte. */
public class PushReply extends InboundPacket {
	private PushType pushType;

	@Override
	protected void decode(byte[] buf, int off, int len) {
		// The byte indexes PushType.values(), so byte n picks the nth constant in declaration
		// order.
		pushType = PushType.values()[readByte(buf)];
	}

	public PushType getPushType() {
		return pushType;
	}
}
