/*
 * Assembles an outgoing packet in a growable buffer. start writes a 5-byte header: a flag byte,
 * two reserved bytes and two type bytes. The subclass then appends its body through the write
 * helpers. finish appends the payload string, pads the body and writes the body length into header
 * bytes 1-2. encode then runs process once over the finished data. The calls must come in that
 * order: start creates the buffer, and encode works on the data array that finish produces.
 */
package com.weldazo.sdk.lorvoro.packet.outbound;

import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.DesUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.apache.http.util.ByteArrayBuffer;

public abstract class OutboundPacket extends Packet {
	ByteArrayBuffer buffer;
	protected boolean started = false;

	byte[] data;
	private int length;
	private int padding;
	private boolean encoded = false;

	public OutboundPacket() {

	}

	public Packet copy() {
		return super.copy();
	}


	/**
	 * Appends only the first four bytes produced by ByteUtil.longToBytes.
	 */
	protected int writeLong(long value) {
		buffer.append(ByteUtil.longToBytes(value), 0, 4);
		return 4;
	}

	/**
	 * The length prefix is a single byte, matching the unsigned readByte that InboundPacket uses
	 * for trailing strings, so only lengths 0 to 255 round-trip.
	 */
	protected int writeString(String value) {
		byte[] bytes = StringUtil.encodeString(value);
		int length = 0;
		length += writeByte((byte) bytes.length);
		length += writeBytes(bytes, 0, bytes.length);
		return length;
	}

	protected int writeBytes(byte[] bytes, int offset,
			int count) {
		buffer.append(bytes, offset, count);
		return count;
	}

	protected void writeFlag(byte flag) {
		writeByte(flag);
	}

	// Encrypts everything after the 5-byte header, once.
	protected void process(byte[] key) {
		if ((isEnabled()) && (!encoded)) {
			// Works on the bytes after the 5-byte header, using the padding computed in finish,
			// and copies the result back over data in place, so the header stays readable.
			byte[] bytes = DesUtil.encrypt(key, data, 5, padding);
			System.arraycopy(bytes, 0, this.data, 5, bytes.length);
			encoded = true;
		}
	}

	protected int writeByte(byte value) {
		buffer.append(value);
		return 1;
	}

	public byte[] encode(byte[] key) {
		try {
			// A failure is logged with the packet type and then rethrown to the caller.
			process(key);
		} catch (Exception e) {
			e.printStackTrace();
			
			Logger.error("" + getType(), "error encryptor");
			throw e;
		}
		return data;
	}

	public void start() {
		// A fresh buffer per call, so calling start again discards anything already written.
		this.buffer = new ByteArrayBuffer(1024);
		this.buffer.clear();

		if (isEnabled())
			writeFlag((byte) 1);
		else {
			writeFlag((byte) 0);
		}
		// These two bytes hold a placeholder that finish overwrites with the body length.
		writeReserved(0);
		writeType(this.type);
	}

	// Appends the extension string from the payload, pads the body to a multiple of 8 bytes when
	// encrypted and stores the body length in header bytes 1-2.
	protected void finish(int reserved) {
		if (getPayload() != null) {
			writeString((String) getPayload());
		}
		// The length excludes the 5 header bytes.
		this.length = (this.buffer.length() - 5);
		if (isEnabled()) {
			// The padding is never 0: a 13-byte body gets 3 zero bytes to reach 16, and a 16-byte
			// body gets a full 8 to reach 24.
			this.padding = (8 - this.length % 8);
			this.length = (this.length + this.padding);
			this.buffer.append(new byte[this.padding], 0, this.padding);
		}
		this.data = this.buffer.toByteArray();
		byte[] lengthBytes = ByteUtil.intToBytes(this.length);
		// Only the first two bytes from intToBytes are stored, so the length must fit in two
		// bytes.
		this.data[1] = lengthBytes[0];
		this.data[2] = lengthBytes[1];
	}

	protected void writeType(int value) {
		writeShort(value);
	}

	protected void writeReserved(int reserved) {
		writeShort(reserved);
	}

	protected int writeShort(int value) {
		this.buffer.append(ByteUtil.intToBytes(value), 0, 2);
		return 2;
	}
}
