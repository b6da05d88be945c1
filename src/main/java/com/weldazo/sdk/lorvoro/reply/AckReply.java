/*
 * Decodes the heartbeat answer, whose body is empty, so decode reads nothing.
 */
package com.weldazo.sdk.lorvoro.reply;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/** Heartbeat answer, empty. */
public class AckReply extends InboundPacket {

	@Override
	protected void decode(byte[] buf, int off, int len) {
	}
}
