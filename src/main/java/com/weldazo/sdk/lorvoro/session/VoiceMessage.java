/*
 * Voice message holding the cached audio file, its resource URL, a duration and a progress value.
 */
package com.weldazo.sdk.lorvoro.session;

import java.io.File;

public class VoiceMessage extends ChatMessage {
	private File voiceFile;
	private String resUrl;
	/**
	 * The duration is -1 when decoded without a readable cached file; otherwise it comes from the
	 * file's last two bytes or from the duration column.
	 */
	private long duration;
	private int status = 0;
	private int progress;

	public File getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(File voiceFile) {
		this.voiceFile = voiceFile;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getResUrl() {
		return resUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
