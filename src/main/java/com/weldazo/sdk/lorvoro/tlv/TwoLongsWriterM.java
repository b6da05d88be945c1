package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer M: two longs plain */
public class TwoLongsWriterM extends OutboundPacket {
    /**
     * Packet body is longA followed by longB, 16 bytes.
     */
    public TwoLongsWriterM writeTwoLongsPlain(long longA, long longB) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
