package com.weldazo.sdk.lorvoro.reply;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/** Forced logout with a message: length (2 bytes) and bytes. */
public class ForceLogoutReply extends InboundPacket {
	private byte[] content;

	@Override
	protected void decode(byte[] buf, int off, int len) {
		// The 2-byte length is read first, then exactly that many bytes.
		content = readBytes(buf, readShort(buf));
	}

	public byte[] getData() {
		return content;
	}
}
