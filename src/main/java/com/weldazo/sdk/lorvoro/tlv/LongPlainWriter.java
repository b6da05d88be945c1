/*
 * Builds an outbound packet body holding one long and returns the writer for chaining.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Room user-list request: single long */
public class LongPlainWriter extends OutboundPacket {
    public LongPlainWriter writeLongPlain(long longVal) {
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
