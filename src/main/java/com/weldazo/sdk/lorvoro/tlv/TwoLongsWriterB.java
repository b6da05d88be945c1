package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer B: two longs */
public class TwoLongsWriterB extends OutboundPacket {
    /**
     * Packet layout is longA followed by longB, 16 bytes of fields in all.
     */
    public TwoLongsWriterB writeTwoLongs(long longA, long longB) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
