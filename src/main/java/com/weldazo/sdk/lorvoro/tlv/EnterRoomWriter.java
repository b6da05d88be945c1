/*
 * Builds an outbound packet body holding a single long. The writer returns itself, so calls can be
 * chained.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Enter-room request: single long, value kept in a field */
public class EnterRoomWriter extends OutboundPacket {
    private long headerValue;

    @Override
    public Packet copy() {
        return super.copy();
    }

    public EnterRoomWriter writeHeaderLong(long headerValue) {
        // The value is also kept in headerValue before the body is written, so the writer holds
        // what it last sent.
        this.headerValue = headerValue;
        start();
        started = true;
        finish(0 + writeLong(headerValue));
        return this;
    }
}
