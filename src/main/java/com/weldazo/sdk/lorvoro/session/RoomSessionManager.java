package com.weldazo.sdk.lorvoro.session;

import android.content.Context;

import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.MessageRecord;
import com.weldazo.sdk.lorvoro.message.RoomListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 群的会话管理
 * 
 */
public class RoomSessionManager implements LoginListener, RoomListener {

	/**
	 * Single shared instance; only one room session is open at a time, and roomId -1 means none.
	 */
	private static RoomSessionManager instance = new RoomSessionManager();
	private String sessionName;
	private long roomId = -1;
	private MessageCursor session;
	
	private ArrayList userIds = new ArrayList();
	private HashMap pendingRequests = new HashMap();
	private long timestamp = 0;
	private boolean recordEnabled = true;
	
	private RoomSessionManager() {

	}

	public static RoomSessionManager getInstance() {
		return instance;
	}


	/**
	 * 开通room会话
	 * 
	 * @param rid
	 * @param name
	 */
	public MessageCursor openSession(long rid, String name) {
		// Reopening the same room keeps the existing cursor and does not enter the room again; a
		// different room closes the old one first.
		if (roomId != rid) {
			closeSession();
			session = new MessageCursor();
			LorvoroClient.getInstance().enterRoom(rid);
		}
		roomId = rid;
		this.sessionName = name;
		return session;
	}
	
	public void setTimestamp(long t) {
		timestamp = t;
	}

	/**
	 * 初始化开通会话
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Must be called before use, otherwise room and login events never reach this manager.
		LorvoroClient.getInstance().addRoomListener((RoomListener) this);
		LorvoroClient.getInstance().addLoginListener((LoginListener) this);
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 */
	public void sendMessage(ChatMessage message) {
		try {
			// Fails silently when no session is open, because getSession returns null then.
			getSession().addLast(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRecordEnabled(boolean isEnabled) {
		recordEnabled = isEnabled;
	}

	/**
	 * 获取到会话
	 * 
	 * @return
	 */
	public MessageCursor getSession() {
		return session;
	}

	/**
	 * 撤回消息
	 * 
	 * @param message
	 */
	public void revokeMessage(ChatMessage message) {
		try {
			// Inserts at the head of the session, unlike sendMessage which appends.
			getSession().addFirst(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭会话
	 */
	public void closeSession() {
		// Leaving the room, clearing users, stopping voice and dropping pending requests happen
		// only when a room was open; the fields are reset regardless.
		if (roomId != -1) {
			LorvoroClient.getInstance().leaveRoom(roomId);
			userIds.clear();
			VoiceQueue.getInstance().stopAll();
			pendingRequests.clear();
		}
		timestamp = 0;
		session = null;
		roomId = -1;
	}

	public String getSessionName() {
		return sessionName;
	}

	public long getRoomId() {
		return roomId;
	}
	
	/**
	 * 首列号
	 * @return
	 */
	public long getSessionId() {
		long nextId = -1;
		try {
			// Returns -1 when no session is open, because the null session throws and the
			// exception is swallowed.
			nextId = getSession().nextId();
		} catch (Exception e) {
		}
		return nextId;
	}
	
	@Override
	public void onDelRoom(int status, long rid) {

	}

	@Override
	public void onEnterRoom(int status, long rid) {
		// Room setup runs only on a successful enter for the room currently open; late replies for
		// older rooms are ignored.
		if (status == 0 && roomId == rid) {
			LorvoroClient.getInstance().requestUserList(rid);
		}
	}

	@Override
	public void onGetRoomInfo(List rooms) {

	}

	@Override
	public void onKicked(long rid, String message) {

	}

	@Override
	public void onLeaveRoom(int status, long rid) {

	}

	@Override
	public void onLoginCanceled() {

	}

	@Override
	public void onLoginFailed(LoginError error) {

	}

	@Override
	public void onLoginSuccess() {
		// Re-enters the open room after a reconnect login.
		if (roomId != -1)
			LorvoroClient.getInstance().enterRoom(roomId);
	}

	@Override
	public void onLogout(LoginError error) {

	}

	@Override
	public void onNotifyRoomRecord(long rid, long autoId) {

	}

	@Override
	public void onNotifyShutUp(int status, String message) {

	}

	@Override
	public void onNotifyVoiceBegin(VoiceMessage message, long rid,
			long timestamp, long duration) {
		// Reads session into a local so a concurrent closeSession cannot null it between check and
		// use.
		MessageCursor currentSession = session;
		if (rid == roomId && null != currentSession) {
			// 保存信息列表
			currentSession.addLast(message);
			// Only voice from other senders (nonzero from-flag) is queued for automatic playback,
			// and only while recording is enabled.
			if (recordEnabled && message instanceof VoiceMessage && message.getFromFlag() != 0)
				// 开始放语音文件
				VoiceQueue.getInstance().enqueue(message);
		}
	}

	@Override
	public void onNotifyVoiceData(long rid, long timestamp, byte[] data,
			int offset) {

	}

	@Override
	public void onNotifyVoiceEnd(long rid, long timestamp) {

	}

	@Override
	public void onReceiveMessage(ChatMessage message, long rid) {
		MessageCursor currentSession = session;
		if (rid == roomId && null != currentSession) {
			// 保存信息列表
			currentSession.addLast(message);
		}
	}

	@Override
	public void onReqUserList(int status, long rid, List users) {
		if (status == 0 && rid == roomId) {
			// Locks the supplied list while copying its record timestamps into userIds.
			synchronized (users) {
				userIds.clear();
				for (Iterator i = users.iterator(); i.hasNext();) {
					MessageRecord r = (MessageRecord) i.next();
					userIds.add(r.getTimestamp());
				}
			}
		}
	}

	@Override
	public void onReqVoiceBegin(int status, long rid, String timestamp) {
		// Status is stored keyed by request timestamp, but only for the current room.
		if (rid == roomId)
			pendingRequests.put(timestamp, status);
	}

	@Override
	public void onReqVoiceEnd(int status, long rid, String timestamp) {

	}

	@Override
	public void onSendMessage(int status, long rid, String timestamp) {
		if (rid == roomId)
			pendingRequests.put(timestamp, status);
	}


	public ArrayList getUserIds() {
		return userIds;
	}

	public HashMap getPendingRequests() {
		return pendingRequests;
	}
	
	public long getTimestamp(){
		return timestamp;
	}
}
