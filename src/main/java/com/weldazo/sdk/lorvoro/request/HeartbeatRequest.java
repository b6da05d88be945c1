/*
 * Builds the keep-alive packet: start opens it and finish(0) closes it with no body bytes.
 */
package com.weldazo.sdk.lorvoro.request;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Keep-alive with an empty body. */
public class HeartbeatRequest extends OutboundPacket {

	public HeartbeatRequest encodeEmpty() {
		start();
		started = true;
		finish(0);
		return this;
	}
}
