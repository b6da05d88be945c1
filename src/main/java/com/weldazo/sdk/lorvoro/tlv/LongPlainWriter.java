package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer P: single long plain */
public class LongPlainWriter extends OutboundPacket {
    /**
     * Packet body is a single 8-byte long.
     */
    public LongPlainWriter writeLongPlain(long longVal) {
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
