/*
 * Builds an outbound packet body in this order: a long, one byte for the message type, a short
 * with the payload length, and the payload. finish gets the sum of the sizes the writes return.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Short-message request: long + enum type byte + short length + payload */
public class EnumAndBytesWriter extends OutboundPacket {
    public EnumAndBytesWriter writeEnumAndBytes(long longVal, MessageType type, byte[] data) {
        start();
        started = true;
        finish(0
                + writeLong(longVal)
                + writeByte((byte) type.ordinal())
                + writeShort(data.length)
                + writeBytes(data, 0, data.length));
        return this;
    }
}
