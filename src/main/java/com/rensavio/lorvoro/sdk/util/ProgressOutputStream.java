/*
 * Output stream wrapper that forwards writes and, after each write, reports the cumulative byte
 * count to a ProgressListener on the writing thread.
 */
package com.rensavio.lorvoro.sdk.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream{

	private final ProgressListener listener;
	private long bytesWritten;

	public ProgressOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
		bytesWritten = 0;
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten += 1;
		listener.onProgress(bytesWritten);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		// Forwards the block in one call instead of FilterOutputStream's byte-by-byte loop, so a
		// 4096-byte write reports once.
		out.write(buffer, offset, count);
		bytesWritten += count;
		listener.onProgress(bytesWritten);
	}
}
