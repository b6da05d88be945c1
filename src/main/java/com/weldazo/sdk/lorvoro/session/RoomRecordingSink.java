/*
 * Receives recorder events for one room voice recording and sends each encoded frame three ways:
 * into the shared packet queue, into a local file and to the optional DataCallback. The first
 * frame also builds a voice message, hands the queue to RoomVoiceSender and sends the message
 * through RoomSessionManager. onRecordStart has to come before any frame so that the file path and
 * stream exist. onRecordStop ends the queue with an end-of-stream packet, closes the file and
 * clears the client's recorder.
 */
package com.weldazo.sdk.lorvoro.session;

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

class RoomRecordingSink implements RecorderListener {
    final LorvoroClient owner;
	private final LinkedBlockingQueue queue;
        private final String userKey;
        private final long startTime;
        private final DataCallback listener;

        /**
         * Created on the first frame; later frames only update its duration.
         */
        VoiceMessage fileInfo;
        boolean firstWrite;
        long lastTimestamp;

        FileOutputStream fileStream;
        BufferedOutputStream bufferedStream;

        String filePath;
        /**
         * Running sum of recordingType over all frames received; the duration is this value times
         * 20.
         */
        int frameCount;

	RoomRecordingSink(LorvoroClient sessionClient, LinkedBlockingQueue audioQueue,
                  String userKey, long startTime, DataCallback listener) {
        owner = sessionClient;

		this.queue = audioQueue;
                this.userKey = userKey;
                this.startTime = startTime;
                this.listener = listener;

                firstWrite = true;
                lastTimestamp = -1;
                filePath = null;
                frameCount = 0;
	}

	/**
	 * A failed create or open is only printed. That leaves bufferedStream null, so frames skip the
	 * file write while filePath still names the file.
	 */
	public void prepareFile() {
		filePath = StorageUtil.getVoiceDir().getAbsolutePath() + "/"
                + UUID.randomUUID().toString();
		File voiceFile = new File(filePath);
		try {
			voiceFile.createNewFile();

			fileStream = new FileOutputStream(voiceFile);
			bufferedStream = new BufferedOutputStream(fileStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// The file is opened before the first frame arrives.
	@Override
	public void onRecordStart() {
		prepareFile();
		if (this.listener != null) {
			this.listener.onStart();
		}
	}

	public void onRecordFinished() {
		if (this.listener != null) {
			this.listener.onFinish();
		}
	}

	@Override
	public void onFrameEncoded(byte[] data, int length,
			int recordingType, int maxFrameSize) {
		// Logs the count as it was before this frame is added.
		Logger.log("", "recording" + frameCount);
		// Three frames with recordingType 1 give frameCount 3, and the duration below becomes 60.
		frameCount += recordingType;
		AudioPacket audio = new AudioPacket(data, 0, length, recordingType);
		try {
			// put waits if the queue has a capacity limit and is full. If it is interrupted, the
			// frame is missing from the queue but is still written to the file.
			this.queue.put(audio);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Only the first frame creates and sends the message and starts the sender. If
		// onRecordStart never ran, filePath is still null here.
		if (this.firstWrite) {
			this.fileInfo = ChatMessage.createVoiceMessage(
					this.userKey, this.filePath, "",
					LoginConfig.sessionId, this.startTime,
					DateUtil.currentUnixTime(), this.frameCount * 20,
					0, 0, 0);
			this.firstWrite = false;
			RoomVoiceSender.getInstance().queueRoomVoice(this.startTime,
					this.queue, userKey);
			RoomSessionManager.getInstance().sendMessage(this.fileInfo);
			if (this.listener != null) {
				this.listener.onMessage(userKey, filePath);
			}
		}
		this.fileInfo.setDuration(this.frameCount * 20);
		if (this.bufferedStream != null) {
			try {
				this.bufferedStream.write(data, 0, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (this.listener != null) {
			this.listener.onDataReady(data, 0, length, recordingType,
					this.frameCount, maxFrameSize);
		}
	}

	@Override
	public void onRecordError() {
	}

	@Override
	public void onMaxLengthReached() {
	}

	@Override
	public void onRecordTooShort() {
		if (this.listener != null) {
			this.listener.onRecordTooShort();
		}
	}

	@Override
	public void onRecordStop() {
		owner.recorder = null;
		AudioPacket audio = new AudioPacket();
		try {
			audio.endOfStream = true;
			// The end-of-stream packet tells the queue's consumer the recording is over. An
			// interrupted put is retried once, and since the thrown interrupt clears the thread's
			// interrupt flag, the retry can go through.
			this.queue.put(audio);
		} catch (InterruptedException e) {
			e.printStackTrace();
			audio.endOfStream = true;
			try {
				this.queue.put(audio);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if (this.bufferedStream != null) {

			try {
				// AudioPlayer.AMR_HEADER is written after all frame data, then the stream is
				// flushed and closed.
				this.bufferedStream.write(AudioPlayer.AMR_HEADER);
				this.bufferedStream.flush();
				this.bufferedStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (this.listener != null) {
			// Listeners see onStateChanged(0) before onFinish.
			this.listener.onStateChanged(0);
		}
		onRecordFinished();
	}

}
