package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Leave-room request: single long, value kept in a field */
public class LeaveRoomWriter extends OutboundPacket {
    private long value;

    public LeaveRoomWriter writeLongOnly(long value) {
        // Kept in a field as well as written; the packet holds the same 8 bytes.
        this.value = value;
        // start comes first, then started is set, then finish takes the return value of the write.
        start();
        started = true;
        finish(0 + writeLong(value));
        return this;
    }
}
