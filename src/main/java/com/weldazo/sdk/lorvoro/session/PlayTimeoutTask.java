package com.weldazo.sdk.lorvoro.session;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Watchdog for FilePlayer: ends waiting for more data and closes the file so the read loop exits.
 */
class PlayTimeoutTask extends TimerTask {
	final FilePlayer owner;

	PlayTimeoutTask(FilePlayer audioPlayer) {
		this.owner = audioPlayer;
	}

	@Override
	public void run() {
		try {
			// 丢弃等待
			owner.keepWaiting = false;
			// 关闭随机文件
			owner.raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
