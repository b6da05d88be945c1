/*
 * Event whose source is an inbound packet; getBuilder and getSource both return it already cast to
 * InboundPacket, so listeners need no cast.
 */
package com.weldazo.sdk.lorvoro.packet;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

import java.util.EventObject;

public class PacketEvent extends EventObject {

	public PacketEvent(InboundPacket builder) {
		super(builder);
	}

	public InboundPacket getBuilder() {
		return (InboundPacket)super.getSource();
	}

	public Object getSource() {
		return getBuilder();
	}
}
