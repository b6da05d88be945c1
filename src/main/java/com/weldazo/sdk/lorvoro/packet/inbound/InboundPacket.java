/*
 * Reads a received packet from a byte array. parse sets a private cursor, calls the onHeader hook
 * and then the subclass's decode, and finally reads any trailing length-prefixed string into the
 * payload. The read helpers share that cursor and each advances it by the bytes consumed, so the
 * subclass must read fields in wire order. decrypt replaces data at most once, guarded by the
 * decoded flag.
 */
package com.weldazo.sdk.lorvoro.packet.inbound;

import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.DesUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StringUtil;

public abstract class InboundPacket extends Packet {
	protected byte[] data;
	private OutboundPacket next;
	/**
	 * Read cursor into the array being parsed, reset by each call to parse and moved forward by
	 * every read helper.
	 */
	private int offset = 0;
	private boolean decoded = false;

	protected abstract void decode(byte[] bytes, int offset,
			int size);

	/**
	 * Copies copySize bytes starting at the cursor; reading past the end of srcBuffer throws
	 * before the cursor moves.
	 */
	protected byte[] readBytes(byte[] srcBuffer, int copySize) {
		byte[] dstBuffer = new byte[copySize];
		System.arraycopy(srcBuffer, this.offset, dstBuffer, 0, copySize);
		this.offset += copySize;
		return dstBuffer;
	}

	protected int readByte(byte[] srcBuffer) {
		return ByteUtil.toUnsigned(srcBuffer[(this.offset++)]);
	}

	/**
	 * decode receives the starting offset, not the cursor, so subclasses should consume bytes
	 * through the read helpers for the trailing-string check below to see how much was read.
	 */
	public void parse(byte[] bytes, int offset, int size) {
		this.offset = offset;
		onHeader(bytes, this.offset, size);
		this.offset += 0;
		decode(bytes, offset, size);
		// Bytes left after the body are the extension string that the reply echoes.
		if (this.offset < offset + size) {
			// The string is one unsigned length byte followed by that many bytes: a length byte of
			// 3 reads the next 3 bytes and leaves the cursor 4 bytes further on.
			setPayload(StringUtil.decodeString(readBytes(bytes, readByte(bytes))));
		}
	}

	/**
	 * Consumes two bytes in order and combines them with ByteUtil.toShort.
	 */
	protected int readShort(byte[] srcBuffer) {
		return ByteUtil.toShort(srcBuffer[(this.offset++)], srcBuffer[(this.offset++)]);
	}

	protected void onHeader(byte[] bytes, int offset, int size) {
		this.offset += 0;
	}

	/**
	 * Consumes four bytes in order and returns them as an unsigned value in a long.
	 */
	protected long readInt(byte[] srcBuffer) {
		return ByteUtil.toUnsignedInt(srcBuffer[(this.offset++)], srcBuffer[(this.offset++)],
				srcBuffer[(this.offset++)], srcBuffer[(this.offset++)]);
	}

	// Decrypts the payload once, if the packet is flagged as encrypted.
	public byte[] decrypt(byte[] keyBuffer) {
		if ((!this.decoded) && (isEnabled()) && (keyBuffer != null)) {
			try {
				this.data = DesUtil.decrypt(keyBuffer, this.data);
			} catch (Exception e) {
				Logger.log("hahah", "id " + this.type);
			}
			// The flag is set even when decryption throws, so a failed attempt is not retried and
			// data keeps its previous bytes; a null key leaves the flag clear, so a later call
			// with a key still decrypts.
			this.decoded = true;
		}
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public OutboundPacket getNext() {
		return next;
	}

	public void setNext(OutboundPacket builder) {
		this.next = builder;
	}

}
