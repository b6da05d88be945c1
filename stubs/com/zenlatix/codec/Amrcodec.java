package com.zenlatix.codec;

import com.weldazo.sdk.lorvoro.audio.AmrFrameTable;

/**
 * Stand-in for the native AMR-NB codec, which cannot be had here. It keeps the frame layout that
 * the callers rely on (one header byte giving the frame type, then the body size AmrFrameTable
 * gives, one frame per 160 samples of 8 kHz PCM), but the body is a plain coarse encoding: each
 * body byte holds the mean of one run of samples as 8 bits, and decoding spreads it back over the
 * run. Only the members that AmrEncoder and AmrDecoder call.
 */
public class Amrcodec {
	private static final int FRAME_SAMPLES = 160;

	private int header;
	private int bodySize;

	public void encodeInit(int mode, int flags) {
		header = (mode << 3) | 0x04;
		bodySize = AmrFrameTable.getFrameSize(header);
	}

	/** Voice effects are not part of this stand-in. */
	public void enableSoundTouch(int id, float value) {
	}

	/**
	 * Encodes every whole frame of the count samples; with flush set, a last partial frame is
	 * padded with silence. Returns {frames, bytes written}.
	 */
	public short[] amrEncode(short[] pcm, int pcmOff, byte[] out, int count, int outOff, int flush) {
		int frames = count / FRAME_SAMPLES;
		if (flush != 0 && count % FRAME_SAMPLES != 0) {
			frames++;
		}
		int pos = outOff;
		for (int f = 0; f < frames; f++) {
			out[pos++] = (byte) header;
			int start = pcmOff + f * FRAME_SAMPLES;
			for (int b = 0; b < bodySize; b++) {
				int from = b * FRAME_SAMPLES / bodySize;
				int to = (b + 1) * FRAME_SAMPLES / bodySize;
				long sum = 0;
				for (int i = from; i < to; i++) {
					sum += (f * FRAME_SAMPLES + i < count) ? pcm[start + i] : 0;
				}
				out[pos++] = (byte) ((sum / (to - from)) >> 8);
			}
		}
		return new short[] { (short) frames, (short) (pos - outOff) };
	}

	public void encodeExit() {
	}

	public void decodeInit() {
	}

	/** Decodes frames frames from in at offset into out; returns the samples written. */
	public int amrDecode(byte[] in, short[] out, int frames, int offset) {
		int pos = offset;
		for (int f = 0; f < frames; f++) {
			int size = AmrFrameTable.getFrameSize(in[pos++]);
			for (int b = 0; b < size; b++) {
				int from = b * FRAME_SAMPLES / size;
				int to = (b + 1) * FRAME_SAMPLES / size;
				for (int i = from; i < to; i++) {
					out[f * FRAME_SAMPLES + i] = (short) (in[pos] << 8);
				}
				pos++;
			}
		}
		return frames * FRAME_SAMPLES;
	}
}
