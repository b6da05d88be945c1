package com.weldazo.sdk.lorvoro.reply;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/** Gateway login reply: status byte (0 logged in, 3 forbidden), sequence and session token (4 bytes each). */
public class StatusReply extends InboundPacket {
	private int status;
	private int sequence;
	private long timestamp;

	@Override
	protected void decode(byte[] buf, int off, int len) {
		status = readByte(buf);
		// Read as 4 bytes and narrowed to int; timestamp keeps the same width as long.
		sequence = (int) readInt(buf);
		timestamp = readInt(buf);
	}

	public int getStatus() {
		return status;
	}

	public int getSequence() {
		return sequence;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
