/*
 * Builds an outbound packet body holding a single long and returns the writer for chaining.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Room voice-begin request: single long */
public class RoomVoiceBeginWriter extends OutboundPacket {
    public RoomVoiceBeginWriter writeLongOnly(long longVal) {
        start();
        started = true;
        finish(0 + writeLong(longVal));
        return this;
    }
}
