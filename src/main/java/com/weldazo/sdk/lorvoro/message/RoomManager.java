/*
 * Singleton bridge between the login connection and room UI code. Outgoing calls create a protocol
 * writer from a ProtocolType and send it through LoginManager, while inbound packets arrive in
 * onEvent, which picks a handler by packet class. Every handler copies the listener list to an
 * array and posts a notifier Runnable to a main-looper Handler, so RoomListener callbacks run on
 * the Android main thread whichever thread delivers the packet. Incoming voice streams are also
 * saved to files: a begin notice opens a file per room and user, data packets append to it, and an
 * end notice closes it, with the open stream held in voiceFiles between the three.
 */
package com.weldazo.sdk.lorvoro.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.login.LoginManager;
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
import com.weldazo.sdk.lorvoro.tlv.EnterRoomWriter;
import com.weldazo.sdk.lorvoro.tlv.LongBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.LongIntBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceEndWriter;
import com.weldazo.sdk.lorvoro.tlv.LongPlainWriter;
import com.weldazo.sdk.lorvoro.tlv.LeaveRoomWriter;
import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.PacketListener;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.net.ProtocolRegistry;
import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public class RoomManager implements LoginListener, PacketListener {
	private Context	context;
	/**
	 * Bound to the main looper in the constructor; every listener callback is posted through it.
	 */
	private Handler handler;
	/**
	 * Created eagerly at class load, so the constructor's registration with LoginManager runs the
	 * first time RoomManager is used.
	 */
	private static RoomManager		INSTANCE	= new RoomManager();
	/**
	 * Starts at -1 and is set only by an enter result with code 0; notifyKicked compares against
	 * it.
	 */
	private AtomicLong currentRoomId = new AtomicLong(-1);
	/**
	 * Maps a roomKey string such as "12_345" to a map with keys time (accumulated milliseconds),
	 * date, path, msg (the VoiceMessage) and file (the open stream, missing if opening failed).
	 */
	private HashMap voiceFiles = new HashMap();
	/**
	 * A Vector, so add, remove, contains and toArray are each synchronized; notifiers iterate a
	 * toArray copy, so changes to the list during delivery do not disturb a posted task.
	 */
	private List listeners = new Vector();

	public static RoomManager getInstance() {
		return INSTANCE;
	}

	private RoomManager() {
		synchronized (this) {
			// Protocol registration happens before this manager subscribes to LoginManager below.
			ProtocolRegistry.register(ProtocolType.DEFUALT);

			if (null == handler) {
				handler = new Handler(Looper.getMainLooper());
			}
			// Subscribes to LoginManager twice, as a push listener and as a login listener; the
			// login callbacks in this class do nothing.
			LoginManager.getInstance().addPushListener(this);
			LoginManager.getInstance().addLoginListener(this);
		}
	}

	/**
	 * The second value is the packet's getUserId from onEvent; on code 0 it becomes the current
	 * room id, while listeners are told the result for any code.
	 */
	private void notifyRoomStatus(int resultCode, long reason) {
		if (resultCode == 0) { // success
			currentRoomId.set(reason);
		}
		final Object[] listeners = this.listeners.toArray();
		handler.post(new RoomEnterNotifier(this, listeners, resultCode, reason));
	}

	private void notifySendMessage(int code, long roomId, String ext) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new MessageSentNotifier(this, listeners, code, roomId, ext));
	}

	private void notifyReqUserList(int code, long roomId, List members) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new UserListNotifier(this, listeners, code, roomId, members));
	}

	private void notifyShutUp(int code, String message) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new NotifyShutUpTask(this, listeners, code, message));
	}

	private void notifyRoomRecord(long roomId, long timestamp) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new RoomRecordNotifier(this, listeners, roomId, timestamp));
	}

	private void dispatchReceivedMessage(long roomId, long seq, int type,
			long timestamp, byte[] payload) {
		MessageType messageType;
		try {
			// A type outside the MessageType range throws ArrayIndexOutOfBoundsException, so
			// unknown types fall back to text and are still decoded rather than dropped.
			messageType = MessageType.values()[type];
		} catch (Exception e) {
			messageType = MessageType.EMT_TEXT;
		}
		final ChatMessage message = ChatMessage.decodeMessage(
				seq, messageType, timestamp, payload);
		// The switch has only a default branch, so every decoded message type is posted to
		// listeners the same way.
		switch (message.getType()) {
		default:
			final Object[] listeners = RoomManager.this.listeners.toArray();
			handler.post(new MessageReceivedNotifier(this, listeners, message, roomId));
			break;
		}
	}

	private void startVoiceRecording(long roomId, long userId, long date) {
		Logger.log("", "room onNotifyVoiceBegin " + roomId+" "+userId);
		// Two random UUIDs are drawn, one as the message id and one as the file name inside the
		// voice directory.
		final VoiceMessage messager = ChatMessage.createVoiceMessage(
				UUID.randomUUID().toString(),
				StorageUtil.getVoiceDir().getAbsolutePath() + "/"
						+ UUID.randomUUID().toString(), null, userId, roomId, date,
						0, 0, 0, 1);

		final HashMap params = new HashMap();
		// Duration starts at 0 ms and grows by 20 ms per frame in writeVoiceData.
		params.put("time", 0L);
		params.put("date", date);
		params.put("path", messager.getVoiceFile().getAbsolutePath());
		params.put("msg", messager);
		// If creating or opening the file fails, the map is still stored without a file entry, so
		// later data packets only update the duration and the end notice only sets it.
		try {
			messager.getVoiceFile().createNewFile();
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(
					messager.getVoiceFile()));
			params.put("file", os);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A second begin for the same room and user replaces the earlier entry for that key.
		voiceFiles.put(roomKey(roomId, userId), params);
		final Object[] listeners = this.listeners.toArray();
		handler.post(new VoiceBeginNotifier(this, listeners, messager, roomId, userId, date));

	}

	/**
	 * Data for a key that has no begin entry is ignored entirely, with no listener callback.
	 */
	private void writeVoiceData(long roomId, long userId, byte[] voiceData, int n) {
		Logger.log("", "room onNotifyVoiceData" + roomId+" "+userId);
		HashMap params = (HashMap) voiceFiles.get(roomKey(roomId, userId));
		if (null != params) {
			BufferedOutputStream os = (BufferedOutputStream) params.get("file");
			if (null != os) {
				try {
					// The whole array is written; n is used only as a frame count for the
					// duration, never as a byte count.
					os.write(voiceData, 0, voiceData.length);
					// Flushing after each packet keeps the file on disk current with everything
					// received so far.
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Long seconds = (Long) params.get("time");
			// Example: with time at 40 and n equal to 3, the new value is 40 + 3 * 20 = 100 ms.
			seconds = seconds + n * 20;// each frame is 20 ms

			try {
				((VoiceMessage) params.get("msg")).setDuration(seconds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The running total is stored back so the next packet and stopVoiceRecording continue
			// from it.
			params.put("time", seconds);
			final Object[] listeners = this.listeners.toArray();
			handler.post(new VoiceDataNotifier(this, listeners, roomId, userId, voiceData,
					n));
		}
	}

	private void notifyGetRoomInfo(List infos) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new RoomInfoNotifier(this, listeners, infos));
	}

	/**
	 * Posts a RoomDeleteNotifier; leaveRoom calls this with code 0 before sending its request.
	 */
	private void notifyEnterRoom(int code, long roomId) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new RoomDeleteNotifier(this, listeners, code, roomId));
	}

	private void notifyReqVoiceBegin(int code, long roomId, String data) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new ReqVoiceBeginTask(this, listeners, code, roomId, data));
	}

	private void stopVoiceRecording(long roomId, long userId) {
		Logger.log("", "onNotifyVoiceEnd "+roomId+" "+userId);
		HashMap params = (HashMap) voiceFiles.get(roomKey(roomId, userId));
		if (null != params) {
			BufferedOutputStream os = (BufferedOutputStream) params.get("file");
			if (null != os) {
				try {
					Logger.log("", "write stop ");
					// AMR_HEADER is written after all received data, just before the stream is
					// closed.
					os.write(AudioPlayer.AMR_HEADER);
					os.flush();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				VoiceMessage msg = ((VoiceMessage) params.get("msg"));
				// The final duration is the total accumulated from all data packets for this key.
				msg.setDuration((Long) params.get("time"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Unlike writeVoiceData, listeners are told of the end even when no begin entry existed,
		// and the key is removed either way.
		voiceFiles.remove(roomKey(roomId, userId));
		final Object[] listeners = this.listeners.toArray();
		handler.post(new VoiceEndNotifier(this, listeners, roomId, userId));
	}

	private void notifyLeaveRoom(int code, long roomId) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new RoomLeaveNotifier(this, listeners, code, roomId));
	}

	private void notifyReqVoiceEnd(int code, long roomId, String data) {
		final Object[] listeners = this.listeners.toArray();
		handler.post(new ReqVoiceEndTask(this, listeners, code, roomId, data));
	}

	private void notifyKicked(long roomId, String reason) {
		// Example: after an enter result with code 0 and value 42, a kick whose value is 42
		// reaches listeners, while one carrying 7 is dropped silently.
		if (roomId == currentRoomId.get()) {
			final Object[] listeners = this.listeners.toArray();
			handler.post(new KickedNotifier(this, listeners, roomId, reason));
		}
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onLoginCanceled() {
	}

	@Override
	public void onLoginFailed(LoginError error) {
	}

	@Override
	public void onLoginSuccess() {
	}

	@Override
	public void onLogout(LoginError localLoginError) {
	}

	/**
	 * Example: room 12 and user 345 give "12_345"; the separator keeps pairs such as 1 and 23
	 * apart from 12 and 3.
	 */
	private String roomKey(long roomId, long userId) {
		return new StringBuilder(String.valueOf(roomId)).append("_")
				.append(userId).toString();
	}

	@Override
	public void onEvent(PacketEvent event) {
		// Dispatch goes by packet class through an instanceof chain; packet types not listed here,
		// and CloseSessionPacket, produce no callback.
		InboundPacket inpacket = event.getBuilder();
		if (inpacket instanceof EnterRoomResultPacket) {
			EnterRoomResultPacket stPack = (EnterRoomResultPacket) inpacket;
			notifyRoomStatus(stPack.getStatus(), stPack.getUserId());
		} else if (inpacket instanceof CloseSessionPacket) {
			CloseSessionPacket closePack = (CloseSessionPacket) inpacket;
		} else if (inpacket instanceof RoomMemberListPacket) {
			final RoomMemberListPacket mcgPack = (RoomMemberListPacket) inpacket;
			notifyReqUserList(mcgPack.getMode(),
					mcgPack.getSessionId(), mcgPack.getMembers());
		} else if (inpacket instanceof LeaveRoomResultPacket) {
			final LeaveRoomResultPacket rPack = (LeaveRoomResultPacket) inpacket;
			notifyLeaveRoom(rPack.getCode(), rPack.getSessionId());
		} else if (inpacket instanceof KickedPacket) {
			KickedPacket kicked = (KickedPacket) inpacket;
			notifyKicked(kicked.getUserId(), kicked.getText());
		} else if (inpacket instanceof RoomVoiceBeginResultPacket) {
			final RoomVoiceBeginResultPacket beginPack = (RoomVoiceBeginResultPacket) inpacket;
			// A null payload becomes "" so listeners never see a null detail; a non-null payload
			// is cast to String.
			notifyReqVoiceBegin(beginPack.getCode(), beginPack.getSessionId(), beginPack.getPayload()==null?"":(String) beginPack.getPayload());
		} else if (inpacket instanceof RoomVoiceBeginNotifyPacket) {
			RoomVoiceBeginNotifyPacket beginNotify = (RoomVoiceBeginNotifyPacket) inpacket;
			startVoiceRecording(beginNotify.getSessionId(),
					beginNotify.getUserId(), beginNotify.getMode());
		} else if (inpacket instanceof RoomVoiceDataPacket) {
			RoomVoiceDataPacket aPack = (RoomVoiceDataPacket) inpacket;
			// The packet's seq fills the user half of the key and its flags the frame count, so
			// seq must match the user id from the begin notice for data to reach the file.
			writeVoiceData(aPack.getSessionId(),
					aPack.getSeq(),
					aPack.getVoiceData(), aPack.getFlags());
		} else if (inpacket instanceof RoomVoiceEndResultPacket) {
			RoomVoiceEndResultPacket lPack = (RoomVoiceEndResultPacket) inpacket;
			notifyReqVoiceEnd(lPack.getStatus(), lPack.getUserId(), lPack.getPayload()==null?"":(String) lPack.getPayload());
		} else if (inpacket instanceof RoomVoiceEndNotifyPacket) {
			RoomVoiceEndNotifyPacket mPackage = (RoomVoiceEndNotifyPacket) inpacket;
			stopVoiceRecording(mPackage.getSessionId(),
					mPackage.getUserId());
		} else if (inpacket instanceof RoomMessagePacket) {
			RoomMessagePacket vPack = (RoomMessagePacket) inpacket;
			dispatchReceivedMessage(vPack.getSessionId(), vPack.getSeq(), vPack.getMessageType(),vPack.getTimestamp(), vPack.getContent());
		} else if (inpacket instanceof RoomSendResultPacket) {
			RoomSendResultPacket lPack = (RoomSendResultPacket) inpacket;
			notifySendMessage(lPack.getCode(),
					 lPack.getUserId(), lPack.getPayload()==null?"":(String) lPack.getPayload());
		} else if (inpacket instanceof MemberListPacket) {
			MemberListPacket memPack = (MemberListPacket) inpacket;
			// A null member list is replaced by an empty list so listeners never receive null.
			notifyGetRoomInfo((null == memPack.getMembers()) ? new ArrayList() : memPack.getMembers());
		} else if (inpacket instanceof RoomRecordPacket) {
			RoomRecordPacket kPack = (RoomRecordPacket) inpacket;
			notifyRoomRecord(kPack.getSessionId(), kPack.getUserId());
		} else if (inpacket instanceof ShutUpPacket) {
			ShutUpPacket ePack = (ShutUpPacket) inpacket;
			notifyShutUp(ePack.getErrorCode(), ePack.getErrorMessage());
		}
	}

	public void addListener(RoomListener listener) {
		// Null and listeners already present are ignored, so each listener is called at most once
		// per event.
		if ((null != listener) && (!this.listeners.contains(listener))) {
			this.listeners.add(listener);
		}
	}

	/**
	 * The return value only reports whether send accepted the packet; the server's answer arrives
	 * later as an EnterRoomResultPacket through onEvent.
	 */
	public boolean enterRoom(long sessionId) {
		EnterRoomWriter enterRoom = (EnterRoomWriter) ProtocolType.C2U_REQ_ENTER_ROOM.create();
		return LoginManager.getInstance().send(enterRoom.writeHeaderLong(sessionId));
	}

	public boolean sendVoice(long sessionId, int length, byte[] payload,
			int voiceTime, String captcha) {
		LongBytesSwappedWriter sendVoice = (LongBytesSwappedWriter) ProtocolType.C2U_REQ_ROOM_SENDVOICE
				.create();
		// The captcha travels as the writer's payload, separate from the voice bytes.
		sendVoice.setPayload(captcha);
		return LoginManager.getInstance().send(sendVoice.writeLongBytesSwapped(sessionId, length, payload, voiceTime));
	}

	public boolean requestVoiceBegin(long reason, String reasonMsg) {
		Logger.log("", "reqVoiceBegin " + reason+" "+reasonMsg);
		RoomVoiceBeginWriter voiceBegin = (RoomVoiceBeginWriter) ProtocolType.C2U_REQ_ROOM_VOICEBEGIN
				.create();
		voiceBegin.setPayload(reasonMsg);
		return LoginManager.getInstance().send(voiceBegin.writeLongOnly(reason));
	}

	public boolean sendTextMessage(long sessionId, String content, String captcha) {
		LongIntBytesWriter textMsgSender = (LongIntBytesWriter) ProtocolType.C2U_REQ_ROOM_SENDMSG
				.create();
		// encodeString turns null content into an empty byte array, so a null text is sent as an
		// empty message.
		byte[] bytes = StringUtil.encodeString(content);
		textMsgSender.setPayload(captcha);
		return LoginManager.getInstance().send(textMsgSender.writeLongIntBytes(sessionId, 
				MessageType.EMT_TEXT.ordinal(), bytes, bytes.length));

	}

	/**
	 * Uses the same SENDMSG command as text, told apart only by the MessageType ordinal, which
	 * dispatchReceivedMessage maps back with values()[type].
	 */
	public boolean sendPicMessage(long roomId, byte[] payload, String ext) {
		LongIntBytesWriter picSender = (LongIntBytesWriter) ProtocolType.C2U_REQ_ROOM_SENDMSG
				.create();
		picSender.setPayload(ext);
		return LoginManager.getInstance().send(picSender.writeLongIntBytes(roomId,
				MessageType.EMT_PIC.ordinal(), payload, payload.length));
	}

	public void removeListener(RoomListener roomListener) {
		if (null != roomListener) {
			this.listeners.remove(roomListener);
		}
	}

	/**
	 * Listeners are told with code 0 before the request is sent and whatever send returns; the
	 * server's own answer later arrives as a LeaveRoomResultPacket.
	 */
	public boolean leaveRoom(long reason) {
		notifyEnterRoom(0, reason);
		LeaveRoomWriter exitRoomPack = (LeaveRoomWriter) ProtocolType.C2U_REQ_LEAVE_ROOM
				.create();
		return LoginManager.getInstance().send(exitRoomPack.writeLongOnly(reason));
	}

	public boolean requestVoiceEnd(long roomId, String ext) {
		RoomVoiceEndWriter voiceEndSender = (RoomVoiceEndWriter) ProtocolType.C2U_REQ_ROOM_VOICEEND
				.create();
		voiceEndSender.setPayload(ext);
		return LoginManager.getInstance().send(voiceEndSender.writeLongOnly(roomId));
	}

	/**
	 * Same as sendPicMessage except for the EMT_PICEX ordinal sent as the message type.
	 */
	public boolean sendPicExMessage(long roomId, byte[] payload, String ext) {
		LongIntBytesWriter picSender = (LongIntBytesWriter) ProtocolType.C2U_REQ_ROOM_SENDMSG
				.create();
		picSender.setPayload(ext);
		return LoginManager.getInstance().send(picSender.writeLongIntBytes(roomId,
				MessageType.EMT_PICEX.ordinal(), payload, payload.length));
	}

	public boolean requestUserList(long roomId) {
		LongPlainWriter userListSender = (LongPlainWriter) ProtocolType.C2U_REQ_USER_LIST
				.create();
		return LoginManager.getInstance()
				.send(userListSender.writeLongPlain(roomId));
	}
}
