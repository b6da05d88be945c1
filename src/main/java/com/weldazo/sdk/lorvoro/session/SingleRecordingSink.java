/*
 * Receives encoded audio frames from a recorder for one voice message. Each frame is put on the
 * shared queue, written to a file under the voice directory, and passed to the DataCallback. The
 * first frame also inserts a local voice record in ChatHistoryDb and hands the queue to
 * RoomVoiceSender; while recordId is not -1, each frame updates the record's duration.
 * onRecordStart must come first so the file exists, and onRecordStop queues an end-of-stream
 * packet and closes the file.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.sdk.lorvoro.audio.AudioPacket;
import com.weldazo.sdk.lorvoro.audio.DataCallback;
import com.weldazo.sdk.lorvoro.audio.RecorderListener;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.util.DateUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AMR音频录制时的回调
 *
 */
class SingleRecordingSink implements RecorderListener {

	FileOutputStream fileStream;

	BufferedOutputStream bufferedStream;
	final LorvoroClient session;

	private final LinkedBlockingQueue queue;

	private final long sessionId;

	private final String tag;

	private final DataCallback listener;
	/**
	 * 是否尚未处理第一帧音频
	 */
	boolean recording;
	long recordId;
	String filePath;
	int frameCount;

	SingleRecordingSink(final LorvoroClient session, LinkedBlockingQueue queue, long sessionId, String tag, DataCallback listener) {
		this.session = session;
		this.queue = queue;
		this.sessionId = sessionId;
		this.tag = tag;
		this.listener = listener;
		recording = true;
		recordId = -1;
		filePath = null;
		frameCount = 0;
	}

	/**
	 * A failed create leaves both streams null; frames are then still queued and reported but not
	 * written to disk.
	 */
	public void openFile() {
		filePath = new StringBuilder().append(StorageUtil.getVoiceDir().getAbsolutePath()).append("/")
				.append(UUID.randomUUID().toString()).toString();
		File log = new File(filePath);
		try {
			log.createNewFile();
			fileStream = new FileOutputStream(log);
			bufferedStream = new BufferedOutputStream(fileStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFrameEncoded(byte[] audioData, int length, int nbSample, int samplingRate) {
		Logger.debug("", "recording" + frameCount);
		// frameCount counts samples, not calls: calls with nbSample 1, 1 and 2 give 4, and the
		// stored duration is 4 * 20 = 80.
		frameCount += nbSample;
		AudioPacket audioMessage = new AudioPacket(audioData, 0, length, nbSample);
		try {
			// put blocks while a bounded queue is full. An interrupt drops this packet from the
			// queue, but the frame is still saved and reported.
			queue.put(audioMessage);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		/**
		 * 第一帧音频时创建记录并开始发送
		 */
		if (recording) {
			recording = false;
			// 插入记录
			recordId = ChatHistoryDb.getInstance().insertLocalVoice(LoginConfig.sessionId, sessionId,
					DateUtil.currentUnixTime(), 0, 1, filePath);
			/**
			 * 发送语音
			 */
			RoomVoiceSender.getInstance().queueSingleVoice(sessionId, queue, tag);
			if (listener != null) {
				listener.onMessage(tag, filePath);
			}

		}
		// recordId stays -1 until the first frame's insert, so the duration is only updated once a
		// record exists.
		if (recordId != -1) {
			Logger.debug("", "total frame " + frameCount);
			ChatHistoryDb.getInstance().updateDuration(recordId, frameCount * 20);
		}
		if (bufferedStream != null) {
			try {
				bufferedStream.write(audioData, 0, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (listener != null) {
			listener.onDataReady(audioData, 0, length, nbSample, frameCount,samplingRate);
		}
	}

	// The file is opened before the first frame arrives.
	@Override
	public void onRecordStart() {
		openFile();
		if (listener != null) {
			listener.onStart();
		}
	}

	public void notifyStopped() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	@Override
	public void onRecordStop() {
		session.recorder = null;
		// empty packet marking end of stream
		AudioPacket audioMessage = new AudioPacket();
		try {
			audioMessage.endOfStream = true;
			queue.put(audioMessage);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// try once more
			audioMessage.endOfStream = true;
			try {
				queue.put(audioMessage);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if (bufferedStream != null) {
			try {
				// The AMR marker bytes are appended after the frames, then the stream is flushed
				// and closed.
				bufferedStream.write(AudioPlayer.AMR_HEADER);
				bufferedStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					bufferedStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (listener != null) {
			// onStateChanged gets the final sample count, then onFinish is called through
			// notifyStopped.
			listener.onStateChanged(frameCount);
		}
		notifyStopped();
	}

	@Override
	public void onRecordError() {
	}

	@Override
	public void onMaxLengthReached() {
	}

	@Override
	public void onRecordTooShort() {
		if (listener != null) {
			listener.onRecordTooShort();
		}
	}
}
