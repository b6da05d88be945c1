package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.audio.PlaybackListener;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays queued voice messages one at a time through the shared AudioPlayer; currentMessage
 * non-null means playing.
 */
public class VoiceQueue implements PlaybackListener{
	private LinkedBlockingQueue queue;
	private VoiceMessage currentMessage;
	private static VoiceQueue instance = new VoiceQueue();
	private VoiceListener listener;
	/**
	 * 语音播放进度
	 */
	private float progress = 0;
	private VoiceQueue() {
		queue = new LinkedBlockingQueue();
	}

	@Override
	public void onPlayStart() {
		progress = 0;
		if (listener != null)
			listener.onVoiceBegin(currentMessage);
	};

	@Override
	public void onPlayProgress(float percent) {
		progress = percent;
		if (listener != null)
			listener.onVoiceProgress(currentMessage, percent);

	}
	
	/**
	 * 设置语音监听
	 * @param listener
	 */
	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}

	public static VoiceQueue getInstance() {
		return instance;
	}

	private synchronized void playMessage(VoiceMessage message) {
		currentMessage = message;
		// Registers as listener before play so start, progress and completion events come back
		// here.
		AudioPlayer.getInstance().setListener(this);
		String fileName = message.getVoiceFile().getAbsolutePath();
		//播放
		AudioPlayer.getInstance().play(fileName,true);
	}

	/**
	 * 压入队列
	 * 
	 * @param message
	 */
	public synchronized void enqueue(VoiceMessage message) {
		try {
			queue.put(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Starts playback only when idle; otherwise the message waits for onPlayComplete to call
		// playNext.
		if (!isPlaying())
			playNext();
	}

	@Override
	public void onPlayComplete() {
		if (listener != null)
			listener.onVoiceEnd(currentMessage);
		// Completion chains to the next queued message; FilePlayer reports it after an error too.
		playNext();
	}

	@Override
	public void onPlayError() {
		if (listener != null)
			listener.onVoiceCancel(currentMessage);
	}
	/**
	 * 停止所有
	 */
	public synchronized void stopAll() {
		clearQueue();
		AudioPlayer.getInstance().stop();
		progress = 0;
		if (listener != null)
			listener.onVoiceEnd(currentMessage);
		// Listeners get onVoiceEnd before the current message is cleared, possibly with null if
		// nothing was playing.
		currentMessage = null;
	}

	/**
	 * 清除队列
	 */
	public synchronized void clearQueue() {
		queue.clear();
	}

	/**
	 * 播放下一个
	 */
	public synchronized void playNext() {
		progress = 0;
		stopPlayback();
		VoiceMessage message = (VoiceMessage) queue.poll();
		if (message != null) {
			playMessage(message);
		} else
			currentMessage = null;
	}

	public synchronized void stopPlayback() {
		AudioPlayer.getInstance().stop();
	}

	/**
	 * 是否在播放中
	 * 
	 * @return
	 */
	public synchronized boolean isPlaying() {
		return currentMessage != null;
	}

	/**
	 * 当前消息
	 * 
	 * @return
	 */
	public VoiceMessage getCurrentMessage() {
		return currentMessage;
	}
	
	
	/**
	 * 播放进度
	 * @return
	 */
	public float getProgress() {
		return progress;
	}
}
