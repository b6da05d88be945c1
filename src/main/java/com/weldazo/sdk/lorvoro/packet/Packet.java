/*
 * Base state shared by inbound and outbound packets: a type code, a body size, encryption and
 * enabled flags, a sequence number and an arbitrary payload object. Subclasses read and write
 * these protected fields directly. InboundPacket checks the enabled flag before decrypting, and
 * OutboundPacket checks it before encrypting and padding, and to choose its header flag byte.
 */
package com.weldazo.sdk.lorvoro.packet;

public abstract class Packet implements Cloneable{
	protected int type;
	protected int size;
	protected boolean closed = false;
	protected boolean encrypted = false;
	protected long sequenceNumber = -1L;
	private Object payload;
	private PacketBuilder builder;
	private boolean enabled = true;

	/**
	 * Makes a shallow field-by-field clone through Object.clone, so the clone shares payload,
	 * builder and any arrays with the original; if cloning throws, null is returned.
	 */
	public Packet copy() {
		Packet packet = null;
		try {
			packet = (Packet) super.clone();
		} catch (Exception e) {
		}
		return packet;
	}


	public void setType(int type) {
		this.type = type;
	}

	public Object getPayload() {
		return this.payload;
	}

	public int getType() {
		return this.type;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setBuilder(PacketBuilder builder) {
		this.builder = builder;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public int getSize() {
		return size;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	protected void process(byte[] bytes) {

	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only 0 disables the packet; any other value, such as 2 or -1, enables it.
	 */
	public void setEnabledFlag(int enabled) {
		switch (enabled) {
		case 0:
			this.enabled = false;
			break;
		default:
			this.enabled = true;
			break;
		}
	}

	/**
	 * Delegates to copy, so a failed clone yields null rather than an exception.
	 */
	public Object clone() {
		return this.copy();
	}
}
