/*
 * Callback contract for code that receives each PacketEvent wrapping an inbound packet.
 */
package com.weldazo.sdk.lorvoro.packet;

public abstract interface PacketListener {
	public abstract void onEvent(PacketEvent event);
}
