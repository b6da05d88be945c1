package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer K: single long */
public class LongOnlyWriterK extends OutboundPacket {
    /**
     * Packet body is a single 8-byte long.
     */
    public LongOnlyWriterK writeLongOnly(long longVal) {
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
