package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer H: empty with copy override */
public class EmptyOverrideWriterH extends OutboundPacket {
    /**
     * Only delegates to the superclass, so copying behaves the same as in OutboundPacket.
     */
    @Override
    public Packet copy() {
        return super.copy();
    }
}
