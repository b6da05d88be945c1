package com.weldazo.sdk.lorvoro.net;

import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.packet.Packet;

import java.util.HashMap;
import java.util.Map;

/**
 * Command id to packet class, filled from the RequestType and ProtocolType tables; the reader
 * builds each incoming packet from it.
 */
public class ProtocolRegistry {

	private static final Map classes = new HashMap();

	/**
	 * Registers every RequestType constant; an id already present gets the later class.
	 */
	public static synchronized void register(RequestType table) {
		for (RequestType t : RequestType.values()) {
			classes.put(Integer.valueOf(t.id), t.packetClass);
		}
	}

	public static synchronized void register(ProtocolType table) {
		// Run after the RequestType registration, any shared id ends up with the ProtocolType
		// class.
		for (ProtocolType t : ProtocolType.values()) {
			classes.put(Integer.valueOf(t.id), t.packetClass);
		}
	}

	/** The packet for a command id, or null for an unknown id. */
	public static synchronized Packet newPacket(int id) {
		// Unknown ids return null, which the reader skips.
		Class packetClass = (Class) classes.get(Integer.valueOf(id));
		return packetClass == null ? null : newPacket(id, packetClass);
	}

	public static Packet newPacket(int id, Class packetClass) {
		try {
			// Needs an accessible no-argument constructor; any failure surfaces as
			// IllegalStateException naming the id.
			Packet packet = (Packet) packetClass.newInstance();
			packet.setType(id);
			return packet;
		} catch (Exception e) {
			throw new IllegalStateException("packet " + id, e);
		}
	}
}
