/*
 * Builds an outbound packet body of two longs, longA first. finish gets the sum of their write
 * sizes, and the writer returns itself.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Session-begin request: two longs */
public class SessionBeginWriter extends OutboundPacket {
    public SessionBeginWriter writeTwoLongs(long longA, long longB) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
