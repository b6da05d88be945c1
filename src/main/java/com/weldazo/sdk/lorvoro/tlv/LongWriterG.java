package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer G: single long, value kept in a field */
public class LongWriterG extends OutboundPacket {
    private long value;

    public LongWriterG writeLong2(long value) {
        // Kept in a field as well as written; the packet holds the same 8 bytes.
        this.value = value;
        start();
        started = true;
        finish(0 + writeLong(value));
        return this;
    }
}
