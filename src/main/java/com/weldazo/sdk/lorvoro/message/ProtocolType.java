package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.message.inbound.AudioPacket;
import com.weldazo.sdk.lorvoro.message.inbound.CloseSessionPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ErrorPacket;
import com.weldazo.sdk.lorvoro.message.inbound.JoinResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.KickPacket;
import com.weldazo.sdk.lorvoro.message.inbound.LoginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.LogoutPacket;
import com.weldazo.sdk.lorvoro.message.inbound.MemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.MuteStatePacket;
import com.weldazo.sdk.lorvoro.message.inbound.ResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoleChangePacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.TextMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.UserStatusPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoiceFramePacket;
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
	DEFUALT(0, null),
	C2U_REQ_ENTER_ROOM(0x0401, EnterRoomWriter.class),
	U2C_RES_ENTER_ROOM(0x0402, UserStatusPacket.class),
	C2U_REQ_LEAVE_ROOM(0x0403, LeaveRoomWriter.class),
	U2C_RES_LEAVE_ROOM(0x0404, ResultPacket.class),
	C2U_REQ_USER_LIST(0x0405, LongPlainWriter.class),
	U2C_RES_USER_LIST(0x0406, RoomMemberListPacket.class),
	C2U_REQ_ROOM_SENDMSG(0x0407, LongIntBytesWriter.class),
	U2C_RES_ROOM_SENDMSG(0x0408, LoginResultPacket.class),
	U2C_NOTIFY_ROOM_MSG(0x0409, VoiceFramePacket.class),
	C2U_REQ_ROOM_VOICEBEGIN(0x040A, RoomVoiceBeginWriter.class),
	U2C_RES_ROOM_VOICEBEGIN(0x040B, JoinResultPacket.class),
	U2C_NOTIFY_ROOM_VOICEBEGIN(0x040C, RoleChangePacket.class),
	C2U_REQ_ROOM_SENDVOICE(0x040D, LongBytesSwappedWriter.class),
	U2C_NOTIFY_ROOM_VOICEDATA(0x040E, AudioPacket.class),
	C2U_REQ_ROOM_VOICEEND(0x040F, RoomVoiceEndWriter.class),
	U2C_RES_ROOM_VOICEEND(0x0410, LogoutPacket.class),
	U2C_NOTIFY_ROOM_VOICEEND(0x0411, MuteStatePacket.class),
	U2C_NOTIFY_KICKED(0x0412, TextMessagePacket.class),
	U2C_NOTIFY_ROOM_RECORD(0x0413, KickPacket.class),
	U2C_NOTIFY_SHUT_UP(0x0414, ErrorPacket.class),
	U2C_NOTIFY_ROOM_INFO(0x0415, MemberListPacket.class),
	U2C_NOTIFY_CLOSE_SESSION(0x0416, CloseSessionPacket.class);

	public final int id;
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
