package com.weldazo.sdk.lorvoro.session;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;

/**
 * 单聊会话
 */
public class SingleSessionManager implements LoginListener, SingleChatListener {
	/**
	 * Single shared instance; sessionId -1 means no chat is open.
	 */
	private static SingleSessionManager instance = new SingleSessionManager();
	private long sessionId = -1;
	private Cursor cursor;
	private Handler handler;
	Context context;
	private boolean recordEnabled = true;
	private SingleSessionManager() {

	}

	public static SingleSessionManager getInstance() {
		return instance;
	}
	
	/**
	 * 获取未读陌生人的数量
	 * @return
	 */
	final int getStrangerUnreadCount() {
		// Returns 0 when the query throws.
		int count = 0;
		try {
			count = LorvoroClient.getInstance().countUnreadExcluding();
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * 获取未读好友数量
	 * @return
	 */
	final int getFriendUnreadCount() {
		return LorvoroClient.getInstance().countUnreadInFriends();
	}

	/**
	 * 开通单聊会话
	 * @param sessionId
	 * @return
	 */
	public Cursor openSession(long sessionId) {
		// The previous cursor is not closed here; close() releases only the current one.
		this.sessionId = sessionId;
		// 取得消息
		cursor = LorvoroClient.getInstance().getChatHistory(sessionId);
		return cursor;
	}
	
	/**
	 * 单聊初始化
	 * @param context
	 */
	public void init(Context context) {

		// The application context is kept so the unread broadcast does not hold on to the caller's
		// context.
		this.context = context.getApplicationContext();

		LorvoroClient.getInstance().addSingleChatListener((SingleChatListener) this);
		LorvoroClient.getInstance().addLoginListener((LoginListener) this);

		// A background looper at priority 10 is started for this manager's handler.
		HandlerThread handlerThread = new HandlerThread("", 10);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	
	public void setRecordEnabled(boolean isEnabled) {
		recordEnabled = isEnabled;
	}
	

	/**
	 * 关闭会话
	 */
	public void close() {
		// Voice playback is stopped only if a session was open; the cursor is closed either way.
		if (sessionId != -1) {
			VoiceQueue.getInstance().stopAll();
		}
		if (cursor != null)
			cursor.close();
		cursor = null;
		sessionId = -1;
	}

	public long getSessionId() {
		return sessionId;
	}
	
	/**
	 * 广播未读变化
	 */
	public void broadcastUnreadChange() {
		// Runs on the client's handler thread, so the counts are read off the caller's thread.
		LorvoroClient.getInstance().getWorkerHandler().post(new UnreadBroadcastTask(this));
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
	public void onLogout(LoginError error) {

	}

	@Override
	public void onSessionBegin(int result, long userId, long timestamp) {

	}

	// 收到语音的监听
	@Override
	public void onSingleNotifyVoiceBegin(VoiceMessage message, long userId,
			long duration) {
		// 当前是这个面板的记录
		Cursor c = cursor;
		// Marks read and queues playback only for the open chat partner; unread counts are
		// broadcast in every case.
		if (userId == sessionId && null != c) {
			LorvoroClient.getInstance().markAsRead(userId);
			if (recordEnabled && message instanceof VoiceMessage && message.getFromFlag() != 0)
				VoiceQueue.getInstance().enqueue(message);
		}
		// 广播提醒未读信息
		broadcastUnreadChange();
	}

	@Override
	public void onSingleNotifyVoiceData(long userId, byte[] data, int offset) {

	}

	@Override
	public void onSingleNotifyVoiceEnd(long userId) {

	}

	@Override
	public void onSingleReceiveMessage(ChatMessage message) {
		// 当前是这个面板的记录
		Cursor c = cursor;
		// Messages from the open chat partner are marked read at once.
		if (sessionId == message.getSendUserId() && null != c) {
			LorvoroClient.getInstance().markAsRead(sessionId);
		}
		broadcastUnreadChange();
	}

	@Override
	public void onSingleReqVoiceBegin(int status, long rid, String timestamp) {

	}

	@Override
	public void onSingleReqVoiceEnd(int status, long rid, String timestamp) {

	}

	@Override
	public void onSingleSendMessage(int status, long userid, String timestamp) {
	}

}
