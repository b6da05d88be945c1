/*
 * Maps each room command to its 16-bit id and the class built for it, and create() makes a packet
 * of that command through ProtocolRegistry. C2U entries use writer classes for what the client
 * sends, and U2C entries use inbound classes that the reader parses. ProtocolRegistry.register
 * copies this table into a map keyed by id alone. The ids 0x0401 to 0x0416 therefore sit beside
 * RequestType's 0x01xx to 0x03xx without overlap.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceDataPacket;
import com.weldazo.sdk.lorvoro.message.inbound.CloseSessionPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ShutUpPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceBeginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomRecordPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomSendResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceEndResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.MemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.LeaveRoomResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.KickedPacket;
import com.weldazo.sdk.lorvoro.message.inbound.EnterRoomResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMessagePacket;
import com.weldazo.sdk.lorvoro.net.ProtocolRegistry;
import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.tlv.EnterRoomWriter;
import com.weldazo.sdk.lorvoro.tlv.LongBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.LongIntBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceEndWriter;
import com.weldazo.sdk.lorvoro.tlv.LongPlainWriter;
import com.weldazo.sdk.lorvoro.tlv.LeaveRoomWriter;

/**
 * Command ids of the room packets, each with its packet class, as in RequestType.
 */
public enum ProtocolType {
	/**
	 * Id 0 has no class. Once registered, newPacket(0) finds null and returns null, so the reader
	 * logs it as unknown. create() on this entry ends in newInstance on null, which is caught and
	 * rethrown as IllegalStateException.
	 */
	DEFUALT(0, null),
	/**
	 * Each request and its result take consecutive ids, as with enter 0x0401 (1025) and its result
	 * 0x0402 (1026). NOTIFY entries such as 0x0409 arrive with no request of their own.
	 */
	C2U_REQ_ENTER_ROOM(0x0401, EnterRoomWriter.class),
	U2C_RES_ENTER_ROOM(0x0402, EnterRoomResultPacket.class),
	C2U_REQ_LEAVE_ROOM(0x0403, LeaveRoomWriter.class),
	U2C_RES_LEAVE_ROOM(0x0404, LeaveRoomResultPacket.class),
	C2U_REQ_USER_LIST(0x0405, LongPlainWriter.class),
	U2C_RES_USER_LIST(0x0406, RoomMemberListPacket.class),
	C2U_REQ_ROOM_SENDMSG(0x0407, LongIntBytesWriter.class),
	U2C_RES_ROOM_SENDMSG(0x0408, RoomSendResultPacket.class),
	U2C_NOTIFY_ROOM_MSG(0x0409, RoomMessagePacket.class),
	C2U_REQ_ROOM_VOICEBEGIN(0x040A, RoomVoiceBeginWriter.class),
	U2C_RES_ROOM_VOICEBEGIN(0x040B, RoomVoiceBeginResultPacket.class),
	U2C_NOTIFY_ROOM_VOICEBEGIN(0x040C, RoomVoiceBeginNotifyPacket.class),
	C2U_REQ_ROOM_SENDVOICE(0x040D, LongBytesSwappedWriter.class),
	U2C_NOTIFY_ROOM_VOICEDATA(0x040E, RoomVoiceDataPacket.class),
	C2U_REQ_ROOM_VOICEEND(0x040F, RoomVoiceEndWriter.class),
	U2C_RES_ROOM_VOICEEND(0x0410, RoomVoiceEndResultPacket.class),
	U2C_NOTIFY_ROOM_VOICEEND(0x0411, RoomVoiceEndNotifyPacket.class),
	U2C_NOTIFY_KICKED(0x0412, KickedPacket.class),
	U2C_NOTIFY_ROOM_RECORD(0x0413, RoomRecordPacket.class),
	U2C_NOTIFY_SHUT_UP(0x0414, ShutUpPacket.class),
	U2C_NOTIFY_ROOM_INFO(0x0415, MemberListPacket.class),
	U2C_NOTIFY_CLOSE_SESSION(0x0416, CloseSessionPacket.class);

	/**
	 * create() writes this value into the packet through setType.
	 */
	public final int id;
	/**
	 * Needs a no-argument constructor reachable by Class.newInstance; otherwise creating the
	 * packet throws IllegalStateException.
	 */
	public final Class packetClass;

	ProtocolType(int id, Class packetClass) {
		this.id = id;
		this.packetClass = packetClass;
	}

	/** A new packet of this command, its type set to the id. */
	public Packet create() {
		return ProtocolRegistry.newPacket(id, packetClass);
	}
}
