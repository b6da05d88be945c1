package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer L: single long alternate */
public class LongOnlyWriterL extends OutboundPacket {
    /**
     * Packet body is a single 8-byte long, the same as writer K.
     */
    public LongOnlyWriterL writeLongOnlyAlt(long longVal) {
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
