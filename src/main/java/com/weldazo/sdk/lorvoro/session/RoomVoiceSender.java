/*
 * Sends push-to-talk clips one at a time, with one queue for the current room and one for single
 * chats, each drained by its own handler thread. Each clip is a VoiceTask that wraps the
 * recorder's packet queue, and the handlers are given the head clip. Server callbacks drive each
 * step. A begin request is answered, the head is streamed, then it is removed and end is
 * requested. The end reply then triggers a begin request for the new head. Room, login and logout
 * callbacks reset the room id to -1 and clear queues, which drops the clips that were waiting.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.message.RoomManager;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class RoomVoiceSender implements LoginListener, RoomListener, SingleChatListener {
	private static RoomVoiceSender instance = new RoomVoiceSender();
	/**
	 * -1 means no room is joined. onEnterRoom sets a real id only on result 0, and queueRoomVoice
	 * refuses clips while the value is -1.
	 */
	private long roomId = -1;

	/**
	 * Room clips in arrival order. The head is the clip being negotiated or streamed, and
	 * RoomVoiceSendHandler removes it once streaming ends.
	 */
	LinkedBlockingQueue roomVoiceQueue = new LinkedBlockingQueue();
	/**
	 * Single-chat clips in arrival order. The target user id of each is stored in roomId, and
	 * SingleVoiceSendHandler removes the head once it is streamed.
	 */
	LinkedBlockingQueue singleVoiceQueue = new LinkedBlockingQueue();
	private Handler roomHandler;
	private Handler singleHandler;

	private RoomVoiceSender() {
		// Each Handler is bound to its own thread's looper, so packet sending never runs on the
		// caller's thread.
		HandlerThread handlerThread = new HandlerThread("voice sender", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		this.roomHandler = new RoomVoiceSendHandler(this, handlerThread.getLooper());

		// Single sends have the second thread, so a single-chat clip does not wait behind a room
		// clip that is still draining.
		HandlerThread singleThread = new HandlerThread("voice sender2", Process.THREAD_PRIORITY_BACKGROUND);
		singleThread.start();
		this.singleHandler = new SingleVoiceSendHandler(this, singleThread.getLooper());

		// Registering in the constructor ties the callbacks to the static instance that is created
		// when the class loads.
		LorvoroClient.getInstance().addSingleChatListener(this);
		LorvoroClient.getInstance().addRoomListener(this);
	}

	public static RoomVoiceSender getInstance() {
		return instance;
	}

	/**
	 * Clips for any room other than the joined one are dropped without any signal. Begin is
	 * requested only when the new task is the only entry; otherwise an earlier clip is in
	 * progress, and onReqVoiceEnd starts this one after it.
	 */
	public synchronized void queueRoomVoice(long roomId, LinkedBlockingQueue voiceQueue, String className) {
		Logger.log("", "send room voice " + this.roomId + " " + roomId + " " + className);
		if (this.roomId == -1L)
			return;
		if (roomId != this.roomId) {
			return;
		}

		VoiceTask task = new VoiceTask(this);
		task.dataQueue = voiceQueue;
		task.roomId = roomId;
		task.token = className;
		try {
			this.roomVoiceQueue.put(task);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		Logger.log("", "room voice queue size  " + this.roomVoiceQueue.size());
		if (this.roomVoiceQueue.size() == 1)
			RoomManager.getInstance().requestVoiceBegin(task.roomId, className);
	}

	/**
	 * Begin is sent now only if a session with the user already exists and nothing else is queued.
	 * Otherwise onSessionBegin or onSingleReqVoiceEnd begins the head later.
	 */
	public synchronized void queueSingleVoice(long userid, LinkedBlockingQueue data, String className) {
		VoiceTask voiceTask = new VoiceTask(this);
		voiceTask.dataQueue = data;
		voiceTask.roomId = userid;
		voiceTask.token = className;
		try {
			this.singleVoiceQueue.put(voiceTask);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if ((MessageManager.getInstance().hasSession(LoginConfig.serverTime, userid))
				&& (this.singleVoiceQueue.size() == 1))
			MessageManager.getInstance().sendVoiceBegin(LoginConfig.serverTime, userid, className);
	}

	public void onDelRoom(int result, long roomId) {
		synchronized (this) {
			// Leaving, deleting or being kicked from the room resets to no room and discards the
			// queued room clips. A task already handed to the handler still streams, because the
			// handler holds its own reference to it.
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
		}
	}

	public void onEnterRoom(int result, long roomId) {
		Logger.log("", "onEnterRoom " + roomId + " " + roomId);
		if (result == 0) {
			this.roomId = roomId;
		} else {
			return;
		}
	}

	public void onGetRoomInfo(List infos) {
	}

	public void onKicked(long room, String msg) {
		synchronized (this) {
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
		}
	}

	public void onLeaveRoom(int result, long roomId) {
		synchronized (this) {
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
		}
	}

	public void onLoginCanceled() {
		synchronized (this) {
			// Losing the login clears both queues, not only the room queue.
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
			this.singleVoiceQueue.clear();
		}
	}

	public void onLoginFailed(LoginError error) {
		synchronized (this) {
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
			this.singleVoiceQueue.clear();
		}
	}

	public void onLoginSuccess() {
	}

	public void onLogout(LoginError error) {
		synchronized (this) {
			this.roomId = -1L;
			this.roomVoiceQueue.clear();
			this.singleVoiceQueue.clear();
		}
	}

	public void onNotifyRoomRecord(long roomid, long userid) {
	}

	public void onNotifyShutUp(int ntype, String msg) {
	}

	public void onNotifyVoiceBegin(VoiceMessage vmsg, long roomId, long sessionid, long userid) {
	}

	public void onNotifyVoiceData(long roomId, long sessionid, byte[] data, int length) {
	}

	public void onNotifyVoiceEnd(long roomId, long sessionid) {
	}

	public void onReceiveMessage(ChatMessage msg, long roomId) {
	}

	public void onReqUserList(int result, long roomId, List listUser) {
	}

	/**
	 * Result 1 ends the voice and keeps the clip queued, so onReqVoiceEnd asks for begin again.
	 * Result 2 drops the head clip first. Any other result hands the head clip to roomHandler to
	 * stream; it stays the head until streamed.
	 */
	public void onReqVoiceBegin(int result, long roomId, String ret) {
		Logger.log("", "voice begin result " + result);
		if (result == 1) {
			RoomManager.getInstance().requestVoiceEnd(roomId, ret);
			return;
		} else if (result == 2) {
			// Dropping the head before ending means the next onReqVoiceEnd begins the following
			// clip instead of retrying this one.
			this.roomVoiceQueue.poll();
			RoomManager.getInstance().requestVoiceEnd(roomId, ret);
			return;
		} else {
			synchronized (this) {
				Message msg = new Message();
				msg.what = 0;
				// Peeks rather than polls, so the task stays at the head while it streams.
				// queueRoomVoice therefore sees a non-empty queue and does not start a second
				// begin.
				msg.obj = this.roomVoiceQueue.peek();
				if (msg.obj != null)
					this.roomHandler.sendMessage(msg);
			}
		}
	}

	public void onReqVoiceEnd(int result, long roomId, String ret) {
		Logger.log("", "voice end result" + result);
		synchronized (this) {
			// Runs after every end reply, whatever the result. If the refused head is still
			// queued, begin is retried for it; otherwise begin is requested for the next clip.
			VoiceTask obj = (VoiceTask) this.roomVoiceQueue.peek();
			if (obj != null) {
				RoomManager.getInstance().requestVoiceBegin(obj.roomId, obj.token);
			}
		}
	}

	public void onSendMessage(int result, long sessionId, String className) {
	}

	/**
	 * On result 0 the session exists, so the head clip, which queueSingleVoice may have held back,
	 * is begun now.
	 */
	public void onSessionBegin(int result, long id, long sessionid) {
		synchronized (this) {
			if (result == 0) {
				VoiceTask voiceTask = (VoiceTask) this.singleVoiceQueue.peek();
				if (voiceTask != null)
					MessageManager.getInstance().sendVoiceBegin(LoginConfig.serverTime, voiceTask.roomId,
							voiceTask.token);
			} else {
				return;
			}
		}
	}

	public void onSingleNotifyVoiceBegin(VoiceMessage vmsg, long roomId, long sessionId) {
	}

	public void onSingleNotifyVoiceData(long sessionid, byte[] data, int length) {
	}

	public void onSingleNotifyVoiceEnd(long sessionId) {
	}

	public void onSingleReceiveMessage(ChatMessage msg) {
	}

	/**
	 * Any nonzero result ends the voice without removing the clip, so onSingleReqVoiceEnd retries
	 * begin for the same head. Zero hands the head to singleHandler, which removes it once streamed.
	 */
	public void onSingleReqVoiceBegin(int result, long sessionid, String ret) {
		if (result != 0)
			MessageManager.getInstance().sendVoiceEnd(LoginConfig.serverTime, sessionid, ret);
		else
			synchronized (this) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = this.singleVoiceQueue.peek();
				if (msg.obj != null)
					this.singleHandler.sendMessage(msg);
			}
	}

	public void onSingleReqVoiceEnd(int result, long sessionId, String className) {
		Logger.log("", "end on ");
		synchronized (this) {
			// Requests begin after every single-chat end reply while a clip is queued. This either
			// retries a refused head or starts the next clip after one has streamed.
			VoiceTask voiceTask = (VoiceTask) this.singleVoiceQueue.peek();
			if (voiceTask != null)
				MessageManager.getInstance().sendVoiceBegin(LoginConfig.serverTime, voiceTask.roomId, voiceTask.token);
		}
	}

	public void onSingleSendMessage(int result, long sessionid, String ret) {
	}
}
