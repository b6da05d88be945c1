package com.weldazo.sdk.lorvoro.audio;

/**
 * One chunk of encoded voice queued between a recording sink and the sender; an empty packet with
 * endOfStream set ends the clip.
 */
public class AudioPacket {
	public byte[] data;
	public int count;
	public int frames;
	public boolean endOfStream = false;

	public AudioPacket() {
	}

	public AudioPacket(byte[] data, int offset, int count, int frames) {
		this.data = new byte[count];
		System.arraycopy(data, offset, this.data, 0, count);
		this.count = count;
		this.frames = frames;
	}
}
