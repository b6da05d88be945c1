/*
 * Singleton that turns inbound chat packets into history rows and main-thread listener callbacks,
 * and builds outbound chat requests. Two maps link ids in both directions; session-begin results
 * and notifications fill them. Each send method except sendShortMessage first looks up the remote
 * id. When there is no mapping, it asks for a session and returns false instead of sending. Voice
 * arrives as a stream: a begin notification opens a file record, data packets append to it and add
 * to its duration, and an end notification closes it. Logout and failed or cancelled logins clear
 * the maps and stream records.
 */
package com.weldazo.sdk.lorvoro.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.model.MessageType;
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
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.SessionBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.EnumAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceEndWriter;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.login.LoginManager;
import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.PacketListener;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.DecodedTextMessage;
import com.weldazo.sdk.lorvoro.session.MultiMessage;
import com.weldazo.sdk.lorvoro.session.PicExMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.TextMessage;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

public class MessageManager implements LoginListener, PacketListener {
	
	/**
	 * Created eagerly when the class loads, so the constructor's registration with LoginManager
	 * happens on first use of the class.
	 */
	private static MessageManager INSTANCE = new MessageManager();
	
	/**
	 * Maps the first id given to bindSessionIds to the second; getRemoteId reads it, and a missing
	 * key means no session yet.
	 */
	private HashMap remoteIdBySessionId = new HashMap();
	/**
	 * Reverse of remoteIdBySessionId, read by getLocalSessionId. Both maps change together under
	 * the instance lock.
	 */
	private HashMap sessionIdByRemoteId = new HashMap();
	/**
	 * Keyed by remote id. Each value is a per-stream HashMap with keys time, date, path and msg,
	 * plus file (the open output stream) and id (history row) when those exist.
	 */
	private HashMap receiveFileStreams = new HashMap();
	
	/**
	 * Holds SingleChatListener objects. Callbacks iterate toArray snapshots, so an add or remove
	 * during delivery does not disturb a pass already under way.
	 */
	private Vector listeners = new Vector();
	
	/**
	 * Bound to the main looper, so every listener task posted here runs on the Android main
	 * thread.
	 */
	private Handler mainHandler;
	
	/**
	 * 初始化方法
	 */
	public void initialize(Context ctx) {}
	
	private MessageManager() {
		// The push registration routes inbound packets to onEvent; the login registration lets
		// logout and failed or cancelled logins reach clearAll.
		LoginManager.getInstance().addPushListener(this);
		LoginManager.getInstance().addLoginListener(this);
		
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}
	
	public static MessageManager getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void onEvent(PacketEvent event) {
		// Each branch matches one inbound packet class and hands its fields to one handler; a null
		// packet or an unmatched class is ignored.
		InboundPacket packet = event.getBuilder();
		
		if (packet != null) {
			if (packet instanceof SessionBeginNotifyPacket) {
				SessionBeginNotifyPacket pk = (SessionBeginNotifyPacket) packet;
				handleNotify(pk.getSessionId(), pk.getUserId(), pk.getVolume());
			}
			else if (packet instanceof SessionEndNotifyPacket) {
				SessionEndNotifyPacket pk = (SessionEndNotifyPacket) packet;
				removeSessionMapping(pk.getUserId(), pk.getSessionId());
			}
			else if (packet instanceof ChatSendResultPacket) {
				ChatSendResultPacket pk = (ChatSendResultPacket) packet;
				// A null payload becomes an empty string before it reaches listeners; the voice
				// begin and end results below do the same.
				dispatchVoiceStateEvent(pk.getState(), pk.getSessionId(), pk.getUserId(), 
						pk.getPayload() == null ? "" : (String) pk.getPayload());
			}
			else if (packet instanceof ChatMessagePacket) {
				ChatMessagePacket pk = (ChatMessagePacket) packet;
				
				MessageType type;
				
				// Indexing values() with the wire ordinal throws when it is out of range, and the
				// catch falls back to text. For example, ordinal 99 with fewer types becomes
				// EMT_TEXT.
				try {
					type = MessageType.values()[pk.getMessageType()];
				} catch (Exception e) {
					Logger.log("", "unkown type " + pk.getMessageType());
					type = MessageType.EMT_TEXT;
				}
				
				// The packet's seq, not its session id, is the key handleSessionMessage uses to
				// find the local id.
				handleSessionMessage(pk.getSessionId(), pk.getSeq(), type, pk.getTimestamp(), pk.getContent());
			}
			else if (packet instanceof ChatVoiceBeginResultPacket) {
				ChatVoiceBeginResultPacket pk = (ChatVoiceBeginResultPacket) packet;
				onSendVoice(pk.getState(), pk.getRoomId(), pk.getSessionId(), pk.getPayload() == null ? "" : (String) pk.getPayload());
			}
			else if (packet instanceof ChatVoiceBeginNotifyPacket) {
				ChatVoiceBeginNotifyPacket pk = (ChatVoiceBeginNotifyPacket) packet;
				startVoiceRecording(pk.getUserId(), pk.getSessionId(), pk.getRoomId());
			}
			else if (packet instanceof VoicePacket) {
				VoicePacket pk = (VoicePacket) packet;
				handleReceiveData(pk.getUserId(), pk.getSessionId(), pk.getVoiceData(), pk.getChannel());
			}
			else if (packet instanceof ChatVoiceEndResultPacket) {
				ChatVoiceEndResultPacket pk = (ChatVoiceEndResultPacket) packet;
				onStopVoice(pk.getMemberCount(), pk.getRoomId(), pk.getSessionId(), pk.getPayload() == null ? "" : (String) pk.getPayload());
			}
			else if (packet instanceof ChatVoiceEndNotifyPacket) {
				ChatVoiceEndNotifyPacket pk = (ChatVoiceEndNotifyPacket) packet;
				stopDataReceive(pk.getUserId(), pk.getSessionId());
			}
			else if (packet instanceof SessionBeginResultPacket) {
				SessionBeginResultPacket pk = (SessionBeginResultPacket) packet;
				dispatchSessionEvent(pk.getCode(), pk.getUserId(), pk.getSessionId(), pk.getRoomId());
			}
			else if (packet instanceof ShortMessageResultPacket) {
				ShortMessageResultPacket pk = (ShortMessageResultPacket) packet;
				logInviteResult(pk.getSessionId(), pk.getStatus());
			}
			else if (packet instanceof ShortMessagePacket) {
				ShortMessagePacket pk = (ShortMessagePacket) packet;
				
				MessageType mt = MessageType.EMT_TEXT;
				MessageType[] types = MessageType.values();
				
				// Linear search with the same fallback as above: an ordinal that matches no type
				// leaves EMT_TEXT.
				for (int i = 0; i < types.length; i ++) {
					if (types[i].ordinal() == pk.getMessageType()) mt = types[i];
				}
				
				// The packet's seq is passed as the timestamp argument of handleIncomingMessage.
				handleIncomingMessage(pk.getSessionId(), pk.getSeq(), mt, pk.getContent());
			}
		}
	}
	
	/**
	 * 注册聊天相关消息监听器
	 * @param listener
	 */
	public void addListener(SingleChatListener listener) {
		
		// Null listeners are ignored and a listener already present is not added again, so each
		// registered listener gets one callback per event.
		if (listener != null) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}
	
	/**
	 * 判断是否存在sessionId，如果不存在，则抛出请求创建Session
	 * @param sessionId
	 * @param userId
	 * @return
	 */
	public boolean ensureSession(long sessionId, long userId) {
		// Returns true at once when a mapping exists. Otherwise it sends a session-begin request
		// and returns only whether that send succeeded. The mapping appears later, when a
		// SessionBeginResultPacket with code 0 or a SessionBeginNotifyPacket binds the ids.
		long remote = getRemoteId(userId);
		
		if (remote != -1) {			
			return true;
		}
		
		SessionBeginWriter bl = (SessionBeginWriter) RequestType.C2U_REQ_SESSION_BEGIN.create();
		return LoginManager.getInstance().send(bl.writeTwoLongs(sessionId, userId));
	}
	
	/**
	 * 是否存在会话，如果不存会话则初始化
	 * @param sessionId
	 * @param userId
	 * @return
	 */
	public synchronized boolean hasSession(long sessionId, long userId) {
		// Unlike ensureSession, this returns false whenever the mapping is missing, even if the
		// begin request went out; true means sending can proceed now.
		long remote = getRemoteId(userId);
		
		if (remote == -1) {
			ensureSession(sessionId, userId);
			return false;
		}		
		
		return true;
	}
	
	/**
	 * 取消注册聊天相关消息监听器
	 * @param listener
	 */
	public void removeListener(SingleChatListener listener) {
		
		synchronized (listeners) {
			// Removing a listener that was never registered, or null, leaves the list unchanged.
			listeners.remove(listener);
		}
	}
	
	public boolean sendVoiceData(long sessionId, long userId, int channel, byte[] bs, int timeInc, String txt) {
		// Each send below resolves the remote id first. With no mapping it requests a session and
		// returns false, and the data passed in is not queued.
		long remote = getRemoteId(userId);
		
		if (remote == -1) {
			ensureSession(sessionId, userId);
			return false;
		}
		
		// The text goes in as payload; the frame carries session id, remote id, channel, voice
		// bytes and the time increment.
		LongsAndBytesSwappedWriter bl = (LongsAndBytesSwappedWriter)RequestType.C2U_REQ_CHAT_VOICEDATA.create();
		bl.setPayload(txt);
		return LoginManager.getInstance().send(bl.writeLongsAndBytesSwapped(sessionId, remote, channel, bs, timeInc));
	}
	
	public boolean sendVoiceBegin(long sessionId, long userId, String txt) {
		long remote = getRemoteId(userId);
		
		if (remote == -1) {
			ensureSession(sessionId, userId);
			return false;
		}
		
		ChatVoiceBeginWriter bl = (ChatVoiceBeginWriter)RequestType.C2U_REQ_CHAT_VOICEBEGIN.create();
		bl.setPayload(txt);
		return LoginManager.getInstance().send(bl.writeTwoLongs(sessionId, remote));
	}
	
	public boolean sendText(long sessionId, long remoteUserId, String text, String ext) {
		long remote = getRemoteId(remoteUserId);
		
		if (remote == -1) {
			ensureSession(sessionId, remoteUserId);
			return false;
		}
		
		LongsAndBytesWriter bl = (LongsAndBytesWriter)RequestType.C2U_REQ_CHAT_SENDMSG.create();
		// The length written is the byte length of the encoded text, not its character count.
		byte[] bts = StringUtil.encodeString(text);		
		bl.setPayload(ext);
		return LoginManager.getInstance().send(bl.writeLongsAndBytes(sessionId, remote, MessageType.EMT_TEXT.ordinal(), bts, bts.length));
	}
	
	public boolean sendPicture(long sessionId, long remoteUserId, byte[] bts, String ext) {
		long remote = getRemoteId(remoteUserId);
		
		if (remote == -1) {
			ensureSession(sessionId, remoteUserId);
			return false;
		}
		
		LongsAndBytesWriter bl = (LongsAndBytesWriter)RequestType.C2U_REQ_CHAT_SENDMSG.create();
		bl.setPayload(ext);
		// Same request type as sendText; only the message type ordinal and the raw bytes differ.
		return LoginManager.getInstance().send(bl.writeLongsAndBytes(sessionId, remote, MessageType.EMT_PIC.ordinal(), bts, bts.length));
	}
	
	public boolean sendVoiceEnd(long sessionId, long userId, String txt) {
		Logger.log("", "voice send stop2");
		
		long remote = getRemoteId(userId);
		
		if (remote == -1) {
			ensureSession(sessionId, userId);
			return false;
		}
		
		ChatVoiceEndWriter bl = (ChatVoiceEndWriter)RequestType.C2U_REQ_CHAT_VOICEEND.create();
		bl.setPayload(txt);
		return LoginManager.getInstance().send(bl.writeTwoLongs(sessionId, remote));
	}
	
	public boolean sendPicEx(long sessionId, long remoteUserId, byte[] bts, String ext) {
		long remote = getRemoteId(remoteUserId);
		
		if (remote == -1) {
			ensureSession(sessionId, remoteUserId);
			return false;
		}
		
		LongsAndBytesWriter bl = (LongsAndBytesWriter)RequestType.C2U_REQ_CHAT_SENDMSG.create();
		bl.setPayload(ext);
		// Same message request as sendPicture, tagged EMT_PICEX.
		return LoginManager.getInstance().send(bl.writeLongsAndBytes(sessionId, remote, MessageType.EMT_PICEX.ordinal(), bts, bts.length));
	}
	
	public boolean sendShortMessage(long sessionId, long userId, String body) {
		// This send skips the mapping check and goes out at once under the given session id,
		// tagged EMT_NOTIFY, with a random UUID as payload.
		EnumAndBytesWriter bl = (EnumAndBytesWriter)RequestType.C2U_REQ_SHORT_MSG.create();
		bl.setPayload(UUID.randomUUID().toString());
		// buildPacket wraps the body and uses userId as its id field.
		return LoginManager.getInstance().send(bl.writeEnumAndBytes(sessionId, MessageType.EMT_NOTIFY, buildPacket(userId, body, "123")));
	}
	
	private void dispatchSessionEvent(int code, long remoteId, long userId, long roomId) {
		Object[] objects = null;
		
		// Only result code 0 binds the ids and notifies listeners; any other code is dropped
		// silently.
		switch (code) {
		case 0:				
			// roomId becomes the key for getRemoteId and remoteId the key for getLocalSessionId.
			bindSessionIds(roomId, remoteId);
			objects = listeners.toArray();
			mainHandler.post(new NotifySessionBeginTask(this, objects, code, remoteId, roomId));
			break;
		}
	}
	
	private void bindSessionIds(long sid, long remoteId) {
		// Both puts run under the lock the lookups use, so a reader never sees one direction
		// updated without the other.
		synchronized (this) {
			remoteIdBySessionId.put(sid, remoteId);
			sessionIdByRemoteId.put(remoteId, sid);
		}
	}
	
	private void removeSession(long sessionId) {
		synchronized (this) {
			// The given id is looked up in sessionIdByRemoteId, and the value returned is then
			// removed as a key of remoteIdBySessionId. When the first remove finds nothing, the
			// second gets null and removes nothing.
			Long remoteId = (Long)sessionIdByRemoteId.remove(sessionId);
			remoteIdBySessionId.remove(remoteId);
		}
	}
	
	private void removeSessionMapping(long sessionId, long userId) {
		removeSession(sessionId);
	}
	
	private void dispatchVoiceStateEvent(int state, long sessionId, long roomId, String url) {
		// getLocalSessionId returns -1 rather than null for an unknown id, so value is -1 in that
		// case.
		Long localSessionId = getLocalSessionId(roomId);
		long value = (localSessionId == null) ? -1 : localSessionId.longValue();
		// Snapshot taken on the packet thread; the posted task delivers it to listeners on the
		// main thread.
		Object[] objects = listeners.toArray();
		mainHandler.post(new NotifySendMessageTask(this, objects, state, value, url));
	}
	
	private void logInviteResult(long sessionId, int resultCode) {
		 Logger.log("", "send invite result : " + resultCode + " " + sessionId);
	}
	
	private void handleNotify(long sessionId, long remoteId, long volume) {
		Logger.log("", "notify " + sessionId + " id " + remoteId);
		
		// volume is stored as the key for getRemoteId and remoteId as the key for the reverse
		// lookup.
		bindSessionIds(volume, remoteId);
		
		bindSessionIds(volume, remoteId);
		Object[] objects = listeners.toArray();
		
		mainHandler.post(new NotifySessionBeginDefaultTask(this, objects, remoteId, volume));
	}
	
	
	
	private void handleSessionMessage(long sessionId, long seq, MessageType type, long timestamp, byte[] payload) {
		// A negative result means no mapping, and the message is dropped before decoding or
		// storing.
		long local = getLocalSessionId(seq);
		
		if (local < 0) {
			Logger.log("single", "single invalidate session id : " + seq);
			return;
		}
		
		// Messages are stored and delivered only while the client is in this chat or its chat
		// state is active.
		if (!LorvoroClient.getInstance().isInChat(local) && !LorvoroClient.getInstance().getChatState().isActive()) return;
		
		ChatMessage msg = ChatMessage.decodeMessage(local, type, timestamp, payload);
		
		// Stays -1 for types with no case below, so such messages reach listeners without a
		// history row.
		long id = -1;
		
		switch (type) {
		case EMT_TEXT:
			// Every insert here passes LoginConfig.sessionId and the local id first and 1, 0 last.
			id = ChatHistoryDb.getInstance().insertTextMessage(LoginConfig.sessionId, local, timestamp, ((DecodedTextMessage)msg).getText(), 1, 0);
			break;
			
		case EMT_PIC:
			id = ChatHistoryDb.getInstance().insertPicMessage(LoginConfig.sessionId, local, timestamp, ((TextMessage)msg).getText(), 1, 0);
			break;
			
		case EMT_PICEX:
			String thumbPath = "";
			String imagePath = "";
			
			// A failing accessor, such as one returning a null File, leaves the path empty instead
			// of aborting the insert.
			try {
				thumbPath = ((PicExMessage) msg).getSourceFile().getAbsolutePath();
			} catch (Exception e) {
				Logger.log("", "big thumb image path is null");
			}
			
			try {
				imagePath = ((PicExMessage) msg).getFilePath().getAbsolutePath();
			} catch (Exception e) {
				Logger.log("", "big image path is null");
			}
			
			id = ChatHistoryDb.getInstance().insertPicExMessage(LoginConfig.sessionId, local, timestamp, 
					thumbPath, ((PicExMessage) msg).getResUrl(), imagePath
					, 1, 0);
			break;
		case EMT_NOTIFY:
			id = ChatHistoryDb.getInstance().insertNotifyMessage(LoginConfig.sessionId, local, timestamp, ((DecodedTextMessage) msg).getText(), 1, 0);
			break;	
		case EMT_VOICEFILE:
			id = ChatHistoryDb.getInstance().insertRemoteVoice(LoginConfig.sessionId, local, timestamp, ((VoiceMessage)msg).getResUrl(), 1, 0, null, -1);
			break;
		case EMT_MULTI:
			MultiMessage multiMessage = ((MultiMessage)msg);
			String path = "";
			
			try {				
				path = multiMessage.getImageFile().getAbsolutePath();
			} catch (Exception e) {
				Logger.log("", "multi image path is null");			
			}
			id = ChatHistoryDb.getInstance().insertMultiMessage(LoginConfig.sessionId, local, timestamp
					, multiMessage.getText(), 
					multiMessage.getResUrl(), 
					path, 
					1, 0);
			break;
		}
		
		// The row id, or -1, is attached before posting so listeners receive it with the message.
		msg.setLocalId(id);
		
		Object[] objects = listeners.toArray();		
		mainHandler.post(new NotifyReceiveMessageTask(this, objects, msg));		
		Logger.log("", "receive isInChatActivity: " + LorvoroClient.getInstance().isInChatActivity());
	}
	
	private void handleIncomingMessage(long sessionId, long timestamp, MessageType type, byte[] payload) {
		// Same gate as handleSessionMessage, but the packet's session id is used directly without
		// a map lookup.
		if (!LorvoroClient.getInstance().isInChat(sessionId) && !LorvoroClient.getInstance().getChatState().isActive()) return;
		
		ChatMessage msg = ChatMessage.decodeMessage(sessionId, type, timestamp, payload);
		
		long id;
		
		switch (type) {
		case EMT_NOTIFY:
			id = -1;
			
			try {
				// ISO-8859-1 maps each byte to one character, so the stored text mirrors the raw
				// payload byte for byte. The local id is set only when the insert returns.
				id = ChatHistoryDb.getInstance().insertNotifyMessage(LoginConfig.sessionId, sessionId, timestamp, new String(msg.getPayload(), "ISO-8859-1"), 1, 0);
				msg.setLocalId(id);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case EMT_MULTI:
			MultiMessage multiMessage = ((MultiMessage)msg);
			String path = "";
			
			try {				
				path = multiMessage.getImageFile().getAbsolutePath();
			} catch (Exception e) {
				Logger.log("", "multi image path is null");			
			}
			id = ChatHistoryDb.getInstance().insertMultiMessage(LoginConfig.sessionId, sessionId, timestamp
					, multiMessage.getText(), 
					multiMessage.getResUrl(), 
					path, 
					1, 0);
			break;
		default:
			id = -1;
			break;
		}
		
		// notify messages are forwarded only once stored, multi messages always
		if (id != -1 && type == MessageType.EMT_NOTIFY || type == MessageType.EMT_MULTI) {
			Object[] objects = listeners.toArray();
			// ListenerNotifier calls onSingleReceiveMessage on each listener in the snapshot.
			mainHandler.post(new ListenerNotifier(this, objects, msg));
		}
	}
	
	private void handleReceiveData(long remoteId, long sessionId, byte[] bytes, int timeInc) {
		Logger.log("", "receive data");
		
		long id = -1;
		
		Long localSessionId = getLocalSessionId(remoteId);
		// An unknown remote id gives -1 here, and that -1 is still sent to listeners.
		long localId = localSessionId == null ? -1 : localSessionId.longValue();
		
		HashMap inf = (HashMap) receiveFileStreams.get(remoteId);
		// Data arrives only for streams opened by a ChatVoiceBeginNotifyPacket. Without an open record, the
		// chunk is discarded.
		if (inf == null) return;
		
		BufferedOutputStream bo = (BufferedOutputStream) inf.get("file");
		
		if (bo != null) {
			try {
				// Each chunk is written and flushed at once, so the file grows as data arrives. An
				// IOException is logged and the duration still advances.
				bo.write(bytes, 0, bytes.length);
				bo.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Each packet adds 20 per timeInc unit to the running total; for example, a total of 40
		// and timeInc 3 gives 100.
		long time = (Long)inf.get("time") + 20 * timeInc;
		
		// The history row exists only if startVoiceRecording inserted one; otherwise only the
		// in-memory total grows.
		if (inf.containsKey("id")) {
			id = (Long) inf.get("id");
			ChatHistoryDb.getInstance().updateDuration(id, time);			
		}
		
		inf.put("time", time);
		
		// Listeners receive the local session id, not the history row id read above.
		id = localId;
		
		Object[] objects = listeners.toArray();
		mainHandler.post(new NotifyVoiceDataTask(this, objects, id, bytes, timeInc));
	}
	
	private void onSendVoice(int state, long sessionId, long remoteId, String extMsg) {
		Logger.log("", "on send voice " + state);
		Long localSessionId = getLocalSessionId(sessionId);
		long value = (localSessionId == null) ? -1 : localSessionId.longValue();
		
		Object[] objects = listeners.toArray();
		mainHandler.post(new NotifyReqVoiceBeginTask(this, objects, state, value, extMsg));
	}
	
	private long getRemoteId(long remoteId) {
		synchronized (this) {
			// The argument is used as the key of remoteIdBySessionId, and -1 means unmapped.
			Long u = (Long) remoteIdBySessionId.get(remoteId);
			return u == null ? -1 : u.longValue();
		}
	}
	
	private long getLocalSessionId(long userId) {		
		synchronized (this) {
			Long u = (Long) sessionIdByRemoteId.get(userId);
			return u == null ? -1 : u.longValue();
		}
	}
	
	private void startVoiceRecording(long remoteId, long userId, long id) {
		Logger.log("", "id voice " + remoteId + userId);
		
		Long localId = getLocalSessionId(remoteId);
		
		// Without a local mapping no file or record is created, so later data for this remote id
		// is discarded.
		if (localId == -1) return;
		
		// One random UUID is the message's first argument; a second one names a new file in the
		// voice directory.
		VoiceMessage msg = ChatMessage.createVoiceMessage(UUID.randomUUID().toString(), 
				StorageUtil.getVoiceDir().getAbsolutePath() + "/" + UUID.randomUUID().toString(),
				null, localId.longValue(), LoginConfig.sessionId, id, 
				0, 0, 1, 1);
		
		HashMap fileInf = new HashMap();		
		// The running duration starts at zero, and handleReceiveData adds to it.
		fileInf.put("time", 0L);
		fileInf.put("date", id);
		fileInf.put("path", msg.getVoiceFile().getAbsolutePath());
		fileInf.put("msg", msg);
		
		// If creating or opening the file fails, the record is still stored without a file stream,
		// so data packets only advance the duration.
		try {
			msg.getVoiceFile().createNewFile();
			
			BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(msg.getVoiceFile()));
			fileInf.put("file", bo);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// A second begin for the same remote id replaces the earlier record.
		receiveFileStreams.put(remoteId, fileInf);
		
		// The row insert and listener notice happen only while in this chat or the chat state is
		// active. Otherwise the file still receives data, but no row is written and durations are
		// not saved.
		if (LorvoroClient.getInstance().isInChat(localId.longValue())
				|| LorvoroClient.getInstance().getChatState().isActive()) {
			long idd = -1;
			
			// The two inserts differ only in the fifth argument: 1 when isInChatActivity is true,
			// 0 otherwise.
			if (LorvoroClient.getInstance().isInChatActivity()) {
				idd = ChatHistoryDb.getInstance().insertLocalVoice(LoginConfig.sessionId, localId.longValue(), id, 1, 1, msg.getVoiceFile().getAbsolutePath());				
				msg.setLocalId(idd);				
				fileInf.put("id", idd);
			}
			else {
				idd = ChatHistoryDb.getInstance().insertLocalVoice(LoginConfig.sessionId, localId.longValue(), id, 1, 0, msg.getVoiceFile().getAbsolutePath());				
				msg.setLocalId(idd);
				fileInf.put("id", idd);
			}
			
			Object[] objects = listeners.toArray();
			mainHandler.post(new NotifyVoiceBeginTask(this, objects, msg, localId.longValue(), id));
		}
	}
	
	private void stopDataReceive(long remoteId, long userId) {
		Logger.log("", "stop data");
		
		long id = -1;
		
		Long localSessionId = getLocalSessionId(remoteId);
		
		// The Long is unboxed and compared numerically, and an unmapped remote id stops here with
		// no end notification.
		if (localSessionId == -1) {
			return;
		}
		
		id = localSessionId.longValue();
		
		HashMap inf = (HashMap) receiveFileStreams.get(remoteId);
		
		if (inf != null) {
			BufferedOutputStream bo = (BufferedOutputStream) inf.get("file");
			
			if (bo != null) {
				try {
					Logger.log("", "write stop ");
					// AudioPlayer.AMR_HEADER is written after the last data chunk, then the stream
					// is flushed and closed.
					bo.write(AudioPlayer.AMR_HEADER);
					bo.flush();
					bo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// With the record gone, later data for this remote id is discarded until the next begin
		// notification.
		receiveFileStreams.remove(remoteId);
		
		Object[] objects = listeners.toArray();
		mainHandler.post(new NotifyVoiceEndTask(this, objects, id));
	}
	
	private void onStopVoice(int memberCount, long sessionId, long remoteId, String extMsg) {
		Logger.log("", "on stop voice " + memberCount);
		Long localSessionId = getLocalSessionId(sessionId);
		
		// getLocalSessionId already yields -1 for unknown ids; this check keeps the value non-null
		// before unboxing.
		if (localSessionId == null) {
			localSessionId = Long.valueOf(-1);
		}
		
		Object[] objects = listeners.toArray();
		mainHandler.post(new NotifyReqVoiceEndTask(this, objects, memberCount, localSessionId.longValue(), extMsg));
	}
	
	/**
	 * Layout: byte 0 is a zero tag, bytes 1 to 4 take four bytes of the id and byte 5 holds the
	 * content length. The content follows, then two bytes of URL length, then the URL.
	 */
	public byte[] buildPacket(long uniqueId, String text, String picURL) {
		byte[] data = null;
		byte[] result;
		int count = 0;
		byte[] pureIdBts = ByteUtil.longToBytes(uniqueId);
		byte[] contentBts = StringUtil.encodeString(text);
		byte[] picUrlBts = StringUtil.encodeString(picURL);
		
		// The size is 6 fixed bytes plus the content plus 2 length bytes plus the URL. For
		// example, 2 content bytes and 3 URL bytes give 13.
		data = new byte[6 + contentBts.length + 2 + picUrlBts.length];
		data[count ++] = 0;//tag
		// Only the first four bytes returned by ByteUtil.longToBytes are copied.
		System.arraycopy(pureIdBts, 0, data, count, 4);
		count = count + 4;
		
		// The narrowing cast keeps the low eight bits of the length, so for example 300 is written
		// as 44.
		data[count ++] = (byte) contentBts.length;
		System.arraycopy(contentBts, 0, data, count, contentBts.length);
		count = count + contentBts.length;
		
		// The URL length is taken from the first two bytes returned by ByteUtil.intToBytes, in
		// that helper's byte order.
		data[count ++] = ByteUtil.intToBytes(picUrlBts.length)[0];
		data[count ++] = ByteUtil.intToBytes(picUrlBts.length)[1];
		
		System.arraycopy(picUrlBts, 0, data, count, picUrlBts.length);
		count = count + picUrlBts.length;
		
		result = data;
		return result;
	}

	@Override
	public void onLogout(LoginError error) {
		clearAll();
	}

	@Override
	public void onLoginFailed(LoginError error) {
		clearAll();
	}
	
	/**
	 * Clears both id maps and the stream records under the lock, so any send after this must
	 * request a new session first.
	 */
	private void clearAll() {
		synchronized (this) {
			remoteIdBySessionId.clear();
			sessionIdByRemoteId.clear();
			receiveFileStreams.clear();
		}
	}

	/**
	 * A successful login needs no action; mappings are rebuilt as sessions begin again.
	 */
	@Override
	public void onLoginSuccess() {}

	@Override
	public void onLoginCanceled() {
		clearAll();
	}
}
