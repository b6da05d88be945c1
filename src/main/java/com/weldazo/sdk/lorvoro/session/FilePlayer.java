package com.weldazo.sdk.lorvoro.session;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.zenlatix.codec.AmrDecoder;
import com.weldazo.sdk.lorvoro.audio.AmrFrameTable;
import com.weldazo.sdk.lorvoro.audio.Decoder;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.TimerTask;

/**
 * 文件播放器
 * 
 */
class FilePlayer extends Thread {

	final AudioPlayer owner;
	boolean keepWaiting;
	volatile boolean stopped = false;
	boolean notifyOnStop = true;
	RandomAccessFile raf;
	AudioTrack track;
	File file;
	Decoder decoder;

	private TimerTask timeoutTask;

	/**
	 * 播放器
	 * 
	 * @param audioPlayer
	 * @param file
	 *            播放文件
	 * @param waiting
	 *            是否等待
	 */
	public FilePlayer(AudioPlayer audioPlayer, File file,
			boolean waiting) {
		this.owner = audioPlayer;
		this.keepWaiting = waiting;
		// 音轨
		int bufferSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 初始化音频播放器
		track = audioPlayer
				.createTrack(bufferSize);
		this.file = file;
		// The field is always null here, so a fresh decoder is always created and set up.
		if (decoder == null) {
			decoder = new AmrDecoder();
			decoder.setup();
		}
		try {
			// Read only; a file another writer is still growing reads as far as it goes. A missing
			// file leaves raf null and the player stopped.
			this.raf = new RandomAccessFile(file, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			stopped = true;
			if (audioPlayer.listener != null)
				audioPlayer.listener.onPlayError();
		} catch (NullPointerException e) {
			Logger.error(AudioPlayer.TAG, "file not found");
			stopped = true;
			if (audioPlayer.listener != null)
				audioPlayer.listener.onPlayError();
		}
	}

	// 停止播放
	public void stopPlaying() {
		// Clearing notifyOnStop suppresses onPlayComplete in run's finally block, so an explicit
		// stop reports nothing.
		stopped = true;
		// 是否等待
		keepWaiting = false;
		// 通知停止
		notifyOnStop = false;
		// 关闭要害资源
		closeResources(track, raf);
	}

	/**
	 * 关闭要害资源
	 * 
	 * @param tmpTrack
	 * @param tmpRaf
	 */
	void closeResources(AudioTrack tmpTrack, RandomAccessFile tmpRaf) {
		if (tmpRaf != null) {
			try {
				tmpRaf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (tmpTrack != null) {
			tmpTrack.flush();
			try {
				tmpTrack.stop();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Streams AMR frames from a file that may still be growing. With keepWaiting it pauses and
	 * retries every 20 ms at end of data. Without it, it stops there.
	 */
	@Override
	public void run() {
		// 采样过程中采样的PCM数据
		short[] samples = new short[32768];

		byte[] amrData;
		int written = 0;
		int offset = 0;
		int count = 100;
		float lastProgress = -1;
		try {
			// 开始播放
			if (owner.listener != null)
				owner.listener.onPlayStart();
			// 开始播放音乐
			track.play();
			Logger.debug(AudioPlayer.TAG, "start play");
			// 没有文件时直接结束
			if (null == raf)
				return;
			// offset is the byte position of the next frame header; every iteration re-seeks to
			// it, so a partial read never advances it.
			do {
				// 停止
				if (stopped)
					break;
				// 定长度,进度
				float progress = 1.0f * track.getPlaybackHeadPosition()
						/ track.getPlaybackRate();
				// 进度进度变化
				if (lastProgress != progress && !stopped) {
					if (null != owner.listener)
						// 播放进度
						owner.listener.onPlayProgress(progress);
					lastProgress = progress;
				}
				Logger.debug(AudioPlayer.TAG, "play ok");
				// One 20 s watchdog is armed until a frame is decoded; if it fires it clears
				// keepWaiting and closes raf, ending the wait.
				if (timeoutTask == null) {
					timeoutTask = new PlayTimeoutTask(this);
					AudioPlayer.PLAY_TIMER
							.schedule(timeoutTask, 20 * 1000);
				}
				// 开始读取
				raf.seek(offset);
				int i = 0;
				int matched;
				int read = 0;
				// 检测amr文件头
				while (true) {
					int b = raf.read();
					if (b == -1) {
						matched = i;
						break;
					}
					matched = i + 1;
					if (b != (AudioPlayer.AMR_HEADER[i] & 0xFF)
							|| matched == AudioPlayer.AMR_HEADER.length)
						break;
					i = matched;
				}
				// 重新回到起点
				raf.seek(offset);
				// 读取AMR的头
				read = raf.read();
				if (matched == AudioPlayer.AMR_HEADER.length) {
					break;
				}
				// 读取失败
				if (read == -1) {
					// 等待读取
					if (!keepWaiting) {
						// 开始播放音乐
						track.play();
						break;
					}
					// 回到帧起点
					raf.seek(offset);
					// 暂停音轨
					track.pause();
					// 开始同步代码
					synchronized (this) {
						try {
							// 等待20毫秒
							wait(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}
				// Counts the header byte just read; the frame body follows it.
				offset++;
				Logger.debug("","play end frame 1");
				// 计算amr的长度
				int frameSize = AmrFrameTable.getFrameSize(read);
				Logger.debug(AudioPlayer.TAG, "play ok11,"+frameSize);
				// Slot 0 holds the frame header byte so the decoder gets a complete frame.
				amrData = new byte[frameSize + 1];

				try {
					// 读取amr数据
					raf.readFully(amrData, 1, frameSize);
					amrData[0] = (byte) read;
				} catch (IOException ignored) {
					// 等待读取
					if (!keepWaiting) {
						// 开始播放音乐
						track.play();
						break;
					}
					// 回到帧起点，下次重新读取整帧
					offset--;
					raf.seek(offset);
					// 暂停音轨
					track.pause();
					// 开始同步代码
					synchronized (this) {
						try {
							// 等待20毫秒
							wait(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}
				offset += frameSize;
				try {
					// 解码
					Logger.debug(AudioPlayer.TAG, "play ok2");
					decoder.decode(amrData, samples, 0, 1);
					// 播放音乐
					track.play();
					// 写入音轨
					track.write(samples, 0, 160);
					written += 160;
				} catch (Exception e1) {
					e1.printStackTrace();
					break;
				}
				// A successful frame disarms the watchdog; the next iteration arms a new one.
				try {
					if (timeoutTask != null) {
						timeoutTask.cancel();
						AudioPlayer.PLAY_TIMER.purge();
						timeoutTask = null;
					}
					Logger.debug(AudioPlayer.TAG, "play ok3");
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

			} while (true);
		} catch (Exception e) {
			Logger.error(AudioPlayer.TAG, e.getMessage() + "");
			// A read of the file that stopPlaying closed is no error.
			if (!stopped && owner.listener != null)
				owner.listener.onPlayError();
		} finally {
			// 默认数为100
			int remaining = count;
			int pos = 0;
			track.play();
			// 等待已写入的数据播完
			while (!stopped && remaining > 0) {
				pos = track.getPlaybackHeadPosition();
				if (pos == written)
					break;
				Logger.debug("", written + " pos : " + pos + " count : " + remaining);
				remaining--;
				// 同步
				synchronized (this) {
					try {
						wait(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// 音轨停止
			track.stop();
			Logger.debug("", written + " pos : " + pos);
			// 超时情况检测
			if (timeoutTask != null) {
				timeoutTask.cancel();
				AudioPlayer.PLAY_TIMER.purge();
				timeoutTask = null;
			}
			// 回收资源
			closeResources(track, raf);
			track.release();
			// 播放完毕回调接口
			if (notifyOnStop) {
				if (owner.listener != null)
					owner.listener.onPlayComplete();
			} else
				Logger.debug(AudioPlayer.TAG, "stop without callback");
			Logger.debug(AudioPlayer.TAG, "stop..play");
		}
	}
}
