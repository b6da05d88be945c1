/*
 * Maps each login, gateway and single-chat command to its 16-bit id and packet class, and create()
 * builds packets for them through ProtocolRegistry. The ids fall into three groups. 0x01xx is the
 * login server exchange, 0x02xx covers the gateway login, online notice, forced logout and push,
 * and 0x03xx covers chat sessions, messages, voice and short messages. ProtocolRegistry.register
 * puts every entry into one id map, so an id repeated here or in ProtocolType would have its class
 * replaced by the later put.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.message.inbound.ShortMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatSendResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ShortMessageResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoicePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.net.ProtocolRegistry;
import com.weldazo.sdk.lorvoro.packet.Packet;
import com.weldazo.sdk.lorvoro.reply.AckReply;
import com.weldazo.sdk.lorvoro.reply.AuthReply;
import com.weldazo.sdk.lorvoro.reply.ForceLogoutReply;
import com.weldazo.sdk.lorvoro.reply.PushReply;
import com.weldazo.sdk.lorvoro.reply.StatusReply;
import com.weldazo.sdk.lorvoro.request.UserLoginRequest;
import com.weldazo.sdk.lorvoro.request.HeartbeatRequest;
import com.weldazo.sdk.lorvoro.request.LoginRequest;
import com.weldazo.sdk.lorvoro.tlv.EnumAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceEndWriter;
import com.weldazo.sdk.lorvoro.tlv.SessionBeginWriter;

/**
 * Command ids of the login and single-chat packets, each with its packet class: C2L/C2U are sent
 * by the client to the login server / gateway, L2C/U2C come back from them.
 */
public enum RequestType {
	/**
	 * Id 0 with no class, as in ProtocolType: newPacket(0) returns null, and create() on this
	 * entry throws IllegalStateException.
	 */
	DEFUALT(0, null),
	/**
	 * The client sends LoginRequest under 0x0101 (257) and reads the login server's reply as
	 * AuthReply under 0x0102 (258).
	 */
	C2L_REQ_LOGIN(0x0101, LoginRequest.class),
	L2C_RES_LOGIN(0x0102, AuthReply.class),
	C2U_REQ_LOGIN(0x0201, UserLoginRequest.class),
	U2C_RES_LOGIN(0x0202, StatusReply.class),
	/**
	 * Sent by the client as a HeartbeatRequest, and the gateway answers under 0x0204 with an
	 * AckReply.
	 */
	C2U_NOTIFY_CLIENT_ONLINE(0x0203, HeartbeatRequest.class),
	U2C_RES_CLIENT_ONLINE(0x0204, AckReply.class),
	/**
	 * Force logout and push arrive unasked and have no matching client request.
	 */
	U2C_NOTIFY_FORCE_LOGOUT(0x0205, ForceLogoutReply.class),
	U2C_NOTIFY_PUSH(0x0206, PushReply.class),
	C2U_REQ_SESSION_BEGIN(0x0301, SessionBeginWriter.class),
	U2C_RES_SESSION_BEGIN(0x0302, SessionBeginResultPacket.class),
	U2C_NOTIFY_SESSION_BEGIN(0x0303, SessionBeginNotifyPacket.class),
	U2C_NOTIFY_SESSION_END(0x0304, SessionEndNotifyPacket.class),
	/**
	 * Chat text goes out through LongsAndBytesWriter and is confirmed by 0x0306; a peer's text
	 * arrives as 0x0307.
	 */
	C2U_REQ_CHAT_SENDMSG(0x0305, LongsAndBytesWriter.class),
	U2C_RES_CHAT_SENDMSG(0x0306, ChatSendResultPacket.class),
	U2C_NOTIFY_CHAT_MSG(0x0307, ChatMessagePacket.class),
	C2U_REQ_CHAT_VOICEBEGIN(0x0308, ChatVoiceBeginWriter.class),
	U2C_RES_CHAT_VOICEBEGIN(0x0309, ChatVoiceBeginResultPacket.class),
	U2C_NOTIFY_CHAT_VOICEBEGIN(0x030A, ChatVoiceBeginNotifyPacket.class),
	/**
	 * Voice data is sent with LongsAndBytesSwappedWriter but received as VoicePacket, so the two
	 * directions use different classes.
	 */
	C2U_REQ_CHAT_VOICEDATA(0x030B, LongsAndBytesSwappedWriter.class),
	U2C_NOTIFY_CHAT_VOICEDATA(0x030C, VoicePacket.class),
	C2U_REQ_CHAT_VOICEEND(0x030D, ChatVoiceEndWriter.class),
	U2C_RES_CHAT_VOICEEND(0x030E, ChatVoiceEndResultPacket.class),
	U2C_NOTIFY_CHAT_VOICEEND(0x030F, ChatVoiceEndNotifyPacket.class),
	C2U_REQ_SHORT_MSG(0x0310, EnumAndBytesWriter.class),
	U2C_RES_SHORT_MSG(0x0311, ShortMessageResultPacket.class),
	U2C_NOTIFY_SHORT_MSG(0x0312, ShortMessagePacket.class);

	public final int id;
	public final Class packetClass;

	RequestType(int id, Class packetClass) {
		this.id = id;
		this.packetClass = packetClass;
	}

	/** A new packet of this command, its type set to the id. */
	public Packet create() {
		return ProtocolRegistry.newPacket(id, packetClass);
	}
}
