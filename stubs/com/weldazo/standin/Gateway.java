// Stand-in for the SDK's gateway, which cannot be had here: one connected user (the newest login
// of that user), relaying single chat, invites, rooms and voice to the other connected users.
package com.weldazo.standin;

import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.standin.StandInServer.Channel;
import com.weldazo.standin.StandInServer.Login;
import com.weldazo.standin.StandInServer.Room;
import com.weldazo.standin.StandInServer.User;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The first packet must be the gateway login, encrypted with a key the login server handed out;
 * from then on every packet both ways is encrypted with it. Every handler runs under the server
 * lock.
 */
class Gateway {
	private final StandInServer srv;
	private final Socket socket;
	private OutputStream out;
	private byte[] key;
	long uid;
	private boolean closed;

	Gateway(StandInServer srv, Socket socket) {
		this.srv = srv;
		this.socket = socket;
	}

	void serve() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
			if (!login(Wire.read(in)))
				return;
			while (true) {
				Wire.Frame f = Wire.read(in);
				byte[] body = f.flag == 0 ? f.body : Wire.decrypt(key, f.body);
				if (body == null)
					continue;
				try {
					synchronized (srv) {
						handle(f.type, new Wire.In(body));
					}
				} catch (RuntimeException e) {
					System.err.println("stand-in: bad packet " + f.type + " from " + uid + ": " + e);
				}
			}
		} catch (IOException e) {
			// closed
		} finally {
			synchronized (srv) {
				disconnected();
			}
		}
	}

	// Finds the login whose key decrypts the packet and whose body names that key and uid.
	private boolean login(Wire.Frame f) {
		if (f.type != RequestType.C2U_REQ_LOGIN.id)
			return false;
		synchronized (srv) {
			Login found = null;
			for (Iterator it = srv.logins.values().iterator(); it.hasNext() && found == null;) {
				Login l = (Login) it.next();
				if (l.used)
					continue;
				byte[] k = Wire.cipherKey(l.key);
				byte[] body = f.flag == 0 ? f.body : Wire.decrypt(k, f.body);
				if (body != null && names(body, l)) {
					found = l;
					key = k;
				}
			}
			if (found == null)
				return false;
			found.used = true;
			uid = found.uid;
			User u = srv.user(uid);
			if (srv.forbidden.contains(u.loginName)) {
				send(new Wire.Out(RequestType.U2C_RES_LOGIN.id, true, null).u8(3).u32(0).u32(0));
				return false;
			}
			// A second login of the user takes over: the earlier connection is dropped from routing
			// and left open until the client closes it, without ending the user's channels or rooms.
			Gateway old = srv.connected(uid);
			if (old != null)
				old.closed = true;
			srv.online.put(Long.valueOf(uid), this);
			send(new Wire.Out(RequestType.U2C_RES_LOGIN.id, true, null).u8(0).u32(1).u32(srv.newToken()));
			return true;
		}
	}

	// deviceCode 4, os str, key (u8 len + bytes), uid4
	private static boolean names(byte[] body, Login l) {
		try {
			Wire.In r = new Wire.In(body);
			r.bytes(4);
			r.str();
			String k = r.str();
			return l.key.equals(k) && r.u32() == l.uid;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private void handle(int type, Wire.In in) {
		if (type == RequestType.C2U_NOTIFY_CLIENT_ONLINE.id) {
			srv.user(uid).heartbeats++;
			send(out(RequestType.U2C_RES_CLIENT_ONLINE.id, null));
		} else if (type == RequestType.C2U_REQ_SESSION_BEGIN.id) {
			in.u32();
			sessionBegin(in.u32());
		} else if (type == RequestType.C2U_REQ_CHAT_SENDMSG.id) {
			in.u32();
			long ch = in.u32();
			int msgType = in.u8();
			byte[] payload = in.bytes(in.u16());
			chatMessage(ch, msgType, payload, in.ext());
		} else if (type == RequestType.C2U_REQ_CHAT_VOICEBEGIN.id) {
			in.u32();
			long ch = in.u32();
			chatVoiceBegin(ch, in.ext());
		} else if (type == RequestType.C2U_REQ_CHAT_VOICEDATA.id) {
			in.u32();
			long ch = in.u32();
			int frames = in.u8();
			chatVoiceData(ch, frames, in.bytes(in.u8()));
		} else if (type == RequestType.C2U_REQ_CHAT_VOICEEND.id) {
			in.u32();
			long ch = in.u32();
			chatVoiceEnd(ch, in.ext());
		} else if (type == RequestType.C2U_REQ_SHORT_MSG.id) {
			long target = in.u32();
			int msgType = in.u8();
			byte[] payload = in.bytes(in.u16());
			shortMessage(target, msgType, payload, in.ext());
		} else if (type == ProtocolType.C2U_REQ_ENTER_ROOM.id) {
			enterRoom(in.u32());
		} else if (type == ProtocolType.C2U_REQ_LEAVE_ROOM.id) {
			leaveRoom(in.u32());
		} else if (type == ProtocolType.C2U_REQ_USER_LIST.id) {
			userList(in.u32());
		} else if (type == ProtocolType.C2U_REQ_ROOM_SENDMSG.id) {
			long roomId = in.u32();
			int msgType = in.u8();
			byte[] payload = in.bytes(in.u16());
			roomMessage(roomId, msgType, payload, in.ext());
		} else if (type == ProtocolType.C2U_REQ_ROOM_VOICEBEGIN.id) {
			long roomId = in.u32();
			roomVoiceBegin(roomId, in.ext());
		} else if (type == ProtocolType.C2U_REQ_ROOM_SENDVOICE.id) {
			long roomId = in.u32();
			int frames = in.u8();
			roomVoiceData(roomId, frames, in.bytes(in.u8()));
		} else if (type == ProtocolType.C2U_REQ_ROOM_VOICEEND.id) {
			long roomId = in.u32();
			roomVoiceEnd(roomId, in.ext());
		}
	}

	// ---- single chat

	private void sessionBegin(long peer) {
		Gateway other = srv.connected(peer);
		if (other == null || peer == uid) {
			send(out(RequestType.U2C_RES_SESSION_BEGIN.id, null).u32(uid).u32(0).u32(peer).u8(1));
			return;
		}
		Channel c = srv.channelFor(uid, peer);
		other.send(out(RequestType.U2C_NOTIFY_SESSION_BEGIN.id, null).u32(peer).u32(c.id).u32(uid));
		send(out(RequestType.U2C_RES_SESSION_BEGIN.id, null).u32(uid).u32(c.id).u32(peer).u8(0));
	}

	/** The connected peer on channel ch, or null when ch is not one of this user's channels. */
	private Gateway peerOn(Channel c) {
		return c == null || c.peerOf(uid) < 0 ? null : srv.connected(c.peerOf(uid));
	}

	private void chatMessage(long ch, int msgType, byte[] payload, String ext) {
		Gateway peer = peerOn(channel(ch));
		if (peer != null)
			peer.send(out(RequestType.U2C_NOTIFY_CHAT_MSG.id, null).u32(peer.uid).u32(ch).u8(msgType)
					.u32(now()).u16(payload.length).bytes(payload));
		send(out(RequestType.U2C_RES_CHAT_SENDMSG.id, ext).u32(uid).u32(ch).u8(peer == null ? 1 : 0));
	}

	private void chatVoiceBegin(long ch, String ext) {
		Channel c = channel(ch);
		Gateway peer = peerOn(c);
		int code = peer == null ? 1 : c.voiceFrom != 0 ? 2 : 0;
		if (code == 0) {
			c.voiceFrom = uid;
			peer.send(out(RequestType.U2C_NOTIFY_CHAT_VOICEBEGIN.id, null).u32(peer.uid).u32(ch).u32(now()));
		}
		send(out(RequestType.U2C_RES_CHAT_VOICEBEGIN.id, ext).u32(uid).u32(ch).u8(code));
	}

	private void chatVoiceData(long ch, int frames, byte[] amr) {
		Channel c = channel(ch);
		Gateway peer = peerOn(c);
		if (peer != null && c.voiceFrom == uid && amr.length > 0)
			peer.send(out(RequestType.U2C_NOTIFY_CHAT_VOICEDATA.id, null).u32(peer.uid).u32(ch).u8(frames)
					.u8(amr.length).bytes(amr));
	}

	private void chatVoiceEnd(long ch, String ext) {
		Channel c = channel(ch);
		Gateway peer = peerOn(c);
		if (peer != null && c.voiceFrom == uid) {
			c.voiceFrom = 0;
			peer.send(out(RequestType.U2C_NOTIFY_CHAT_VOICEEND.id, null).u32(peer.uid).u32(ch));
		}
		send(out(RequestType.U2C_RES_CHAT_VOICEEND.id, ext).u32(uid).u32(ch).u8(peer == null ? 1 : 0));
	}

	private void shortMessage(long target, int msgType, byte[] payload, String ext) {
		Gateway other = srv.connected(target);
		if (other != null)
			other.send(out(RequestType.U2C_NOTIFY_SHORT_MSG.id, null).u32(uid).u8(msgType).u32(now())
					.u16(payload.length).bytes(payload));
		send(out(RequestType.U2C_RES_SHORT_MSG.id, ext).u32(target).u8(other == null ? 1 : 0));
	}

	private Channel channel(long ch) {
		return (Channel) srv.channels.get(Long.valueOf(ch));
	}

	// ---- rooms

	private Room room(long roomId) {
		return (Room) srv.rooms.get(Long.valueOf(roomId));
	}

	private boolean member(Room r) {
		return r != null && r.members.contains(Long.valueOf(uid));
	}

	/** Sends a packet to every member of the room but this user. */
	private void toOthers(Room r, Wire.Out packet) {
		for (Iterator it = r.members.iterator(); it.hasNext();) {
			Long m = (Long) it.next();
			Gateway g = srv.connected(m.longValue());
			if (m.longValue() != uid && g != null)
				g.send(packet.again());
		}
	}

	private void enterRoom(long roomId) {
		Room r = room(roomId);
		if (r != null)
			r.members.add(Long.valueOf(uid));
		send(out(ProtocolType.U2C_RES_ENTER_ROOM.id, null).u32(roomId).u8(r == null ? 1 : 0));
	}

	private void leaveRoom(long roomId) {
		Room r = room(roomId);
		boolean was = member(r);
		if (was)
			leave(r);
		send(out(ProtocolType.U2C_RES_LEAVE_ROOM.id, null).u32(roomId).u8(was ? 0 : 1));
	}

	private void leave(Room r) {
		if (r.speaker == uid)
			endClip(r);
		r.members.remove(Long.valueOf(uid));
	}

	private void userList(long roomId) {
		Room r = room(roomId);
		List names = new ArrayList();
		if (r != null)
			for (Iterator it = r.members.iterator(); it.hasNext() && names.size() < 255;)
				names.add(it.next());
		Wire.Out p = out(ProtocolType.U2C_RES_USER_LIST.id, null).u32(roomId).u8(names.size());
		for (Iterator it = names.iterator(); it.hasNext();) {
			User u = srv.user(((Long) it.next()).longValue());
			p.u32(u.uid).u8(0).str(u.name);
		}
		send(p.u8(r == null ? 1 : 0));
	}

	private void roomMessage(long roomId, int msgType, byte[] payload, String ext) {
		Room r = room(roomId);
		boolean ok = member(r);
		if (ok) {
			toOthers(r, out(ProtocolType.U2C_NOTIFY_ROOM_MSG.id, null).u32(roomId).u8(msgType).u32(uid)
					.u32(now()).u16(payload.length).bytes(payload));
			srv.appendLog(r, uid, msgType, payload);
		}
		send(out(ProtocolType.U2C_RES_ROOM_SENDMSG.id, ext).u32(roomId).u8(ok ? 0 : 1));
	}

	private void roomVoiceBegin(long roomId, String ext) {
		Room r = room(roomId);
		int code = !member(r) ? 2 : r.speaker != 0 && r.speaker != uid ? 1 : 0;
		if (code == 0) {
			r.speaker = uid;
			r.clip = new java.io.ByteArrayOutputStream();
			toOthers(r, out(ProtocolType.U2C_NOTIFY_ROOM_VOICEBEGIN.id, null).u32(roomId).u32(uid).u32(now()));
		}
		send(out(ProtocolType.U2C_RES_ROOM_VOICEBEGIN.id, ext).u32(roomId).u8(code));
	}

	private void roomVoiceData(long roomId, int frames, byte[] amr) {
		Room r = room(roomId);
		if (!member(r) || r.speaker != uid || amr.length == 0)
			return;
		r.clip.write(amr, 0, amr.length);
		toOthers(r, out(ProtocolType.U2C_NOTIFY_ROOM_VOICEDATA.id, null).u32(roomId).u32(uid).u8(frames)
				.u8(amr.length).bytes(amr));
	}

	private void roomVoiceEnd(long roomId, String ext) {
		Room r = room(roomId);
		boolean ok = member(r);
		if (ok && r.speaker == uid)
			endClip(r);
		send(out(ProtocolType.U2C_RES_ROOM_VOICEEND.id, ext).u32(roomId).u8(ok ? 0 : 1));
	}

	// The speaker's clip ends: the others are told and the clip is kept as a voice file.
	private void endClip(Room r) {
		r.speaker = 0;
		toOthers(r, out(ProtocolType.U2C_NOTIFY_ROOM_VOICEEND.id, null).u32(r.id).u32(uid));
		srv.storeClip(r, uid, r.clip.toByteArray());
		r.clip = null;
	}

	void sendShutUp(int reason, String text) {
		send(out(ProtocolType.U2C_NOTIFY_SHUT_UP.id, null).u8(reason).str(text));
	}

	// ---- connection

	// Ends this user's channels and room memberships; runs once.
	void disconnected() {
		if (closed || uid == 0)
			return;
		closed = true;
		Long id = Long.valueOf(uid);
		if (srv.online.get(id) == this)
			srv.online.remove(id);
		for (Iterator it = srv.channels.values().iterator(); it.hasNext();) {
			Channel c = (Channel) it.next();
			long peer = c.peerOf(uid);
			if (peer < 0)
				continue;
			it.remove();
			Gateway g = srv.connected(peer);
			if (g != null)
				g.send(out(RequestType.U2C_NOTIFY_SESSION_END.id, null).u32(peer).u32(c.id));
		}
		for (Iterator it = srv.rooms.values().iterator(); it.hasNext();) {
			Room r = (Room) it.next();
			if (member(r))
				leave(r);
		}
	}

	private static Wire.Out out(int type, String ext) {
		return new Wire.Out(type, true, ext);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	void send(Wire.Out packet) {
		byte[] frame = packet.build(key);
		synchronized (this) {
			try {
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				// the reader sees the close
			}
		}
	}
}
