/*
 * Fluent builder contract: withFlag returns a builder so calls can be chained before build
 * produces the Packet.
 */
package com.weldazo.sdk.lorvoro.packet;

public abstract interface PacketBuilder {
	Packet build();

	PacketBuilder withFlag(int flag);
}
