package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Room voice-end request: single long */
public class RoomVoiceEndWriter extends OutboundPacket {
    /**
     * Packet body is a single 8-byte long, the same as RoomVoiceBeginWriter.
     */
    public RoomVoiceEndWriter writeLongOnly(long longVal) {
        // These are the same steps as RoomVoiceBeginWriter; only the returned class differs.
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
