package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Writer N: empty */
public class EmptyWriterN extends OutboundPacket {
}
