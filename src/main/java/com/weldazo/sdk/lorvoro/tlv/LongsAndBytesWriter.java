/*
 * Builds an outbound packet body in this order: two longs, a type byte, a short length and the
 * payload. finish receives the summed sizes of the five writes.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Single-chat message request: two longs + type byte + short length + payload */
public class LongsAndBytesWriter extends OutboundPacket {
    public LongsAndBytesWriter writeLongsAndBytes(long longA, long longB, int type, byte[] data, int len) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB)
                + writeByte((byte) type)
                + writeShort(len)
                + writeBytes(data, 0, len));
        return this;
    }
}
