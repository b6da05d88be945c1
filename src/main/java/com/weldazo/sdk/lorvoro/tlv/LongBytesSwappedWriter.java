/*
 * Builds an outbound packet body in this order: a long, a type byte, a one-byte length, then len
 * bytes of data. Unlike most writers here, it does not set started.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Room voice-data request: long + swapped length/type bytes + payload */
public class LongBytesSwappedWriter extends OutboundPacket {
    public LongBytesSwappedWriter writeLongBytesSwapped(long longVal, int len, byte[] data, int type) {
        start();
        finish(0
                + writeLong(longVal)
                + writeByte((byte) type)
                + writeByte((byte) len)
                + writeBytes(data, 0, len));
        return this;
    }
}
