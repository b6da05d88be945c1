/*
 * Drains the recorder's frameQueue on its own thread, encoding samples in multiples of 160 and
 * passing each encoded chunk to the recorder's listener. Samples left over from one buffer are
 * carried in frame into the next. A buffer marked silent ends the loop, after which the encoder is
 * released and onRecordStop fired.
 */
package com.weldazo.sdk.lorvoro.audio;

import com.zenlatix.codec.AmrEncoder;
import com.weldazo.sdk.lorvoro.util.Logger;

class AudioEncodeTask implements Runnable {
	
	final AudioRecorder owner;
	
	AudioEncodeTask(AudioRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Processor encoder = new AmrEncoder();
		encoder.setParameter(owner.codecMode, owner.codecQuality);
		byte buff[] = new byte[16384];
		short frame[] = new short[320]; // leftover samples of an incomplete frame
		// Sized 1760 so the largest input fits: a remainder of at most 159 plus a read of at most
		// 1600 is 1759.
		short frames[] = new short[160 * 11]; // leftover plus one read buffer
		SampleBuffer buffer;

		int lastCount = 0;
		int totalWriteCount = 0;
		int totalReadCount = 0;

		while (true) {
			buffer = (SampleBuffer) owner.frameQueue.poll();
			if (buffer != null) {
				if (buffer.silent) {
					// End marker: encodes only the held remainder, with the final argument 1
					// instead of 0.
					short result[] = encoder.process(frame, 0, buff, lastCount, 0, 1);
					totalReadCount += result[0];
					totalWriteCount += result[1];
					if (owner.encodeStarted && owner.listener != null) {
						byte data[] = new byte[result[1]];
						System.arraycopy(buff, 0, data, 0, data.length);
						owner.listener.onFrameEncoded(data, result[1], result[0], (int) AudioRecorder.maxRecordFrames);
					}
					break;
				} else {
					short result[];
					try {
						System.arraycopy(frame, 0, frames, 0, lastCount);
						System.arraycopy(buffer.samples, 0, frames, lastCount, buffer.length);
						int total = lastCount + buffer.length;

						// Trace: 30 held samples plus a 1600-sample read give total 1630,
						// remainder 30 and count 1600; samples 1600..1629 go back into frame and
						// total becomes 1600.
						lastCount = total % 160;

						Logger.debug(AudioRecorder.TAG, "last data : " + lastCount);

						int count = total / 160 * 160;

						if (lastCount != 0) {
							// Below 160 the remainder starts at index 0 and total is not reduced.
							if (total < 160) { // very small
								System.arraycopy(frames, 0, frame, 0, lastCount);
							} else {
								System.arraycopy(frames, count, frame, 0, lastCount);
								total -= lastCount;
							}
						}

						result = encoder.process(frames, 0, buff, total, 0, 0);
						totalReadCount += result[0];
						totalWriteCount += result[1];

					} catch (Exception ex) {
						ex.printStackTrace();
						// AudioRecorder's read loop checks this flag and stops recording.
						owner.errorOccurred = true;
						break;
					}

					if (owner.encodeStarted && owner.listener != null) {
						byte data[] = new byte[result[1]];
						System.arraycopy(buff, 0, data, 0, data.length);
						owner.listener.onFrameEncoded(data, result[1], result[0], (int) AudioRecorder.maxRecordFrames);
					}
				}

			} else {
				synchronized (this) {
					try {
						// Queue empty: sleeps up to 15 ms on this task's monitor, then polls
						// again.
						wait(15);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		Logger.debug(AudioRecorder.TAG, "send frames, write: " + totalReadCount + " " + totalWriteCount);
		encoder.release();
		if (owner.encodeStarted && owner.listener != null) {
			owner.listener.onRecordStop();
		}
	}
}
