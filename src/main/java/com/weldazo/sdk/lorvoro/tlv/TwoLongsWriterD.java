package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer D: two longs alternate */
public class TwoLongsWriterD extends OutboundPacket {
    /**
     * Same layout as writer B: longA followed by longB, 16 bytes of fields.
     */
    public TwoLongsWriterD writeTwoLongsAlt(long longA, long longB) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
