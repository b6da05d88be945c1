/*
 * Builds an outbound packet body in this order: a long, a type byte, a short length and the
 * payload. finish receives the summed sizes of the writes.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Room message request: long + type byte + short length + payload */
public class LongIntBytesWriter extends OutboundPacket {
    public LongIntBytesWriter writeLongIntBytes(long longVal, int type, byte[] data, int len) {
        start();
        started = true;
        finish(0
                + writeLong(longVal)
                + writeByte((byte) type)
                + writeShort(len)
                + writeBytes(data, 0, len));
        return this;
    }
}
