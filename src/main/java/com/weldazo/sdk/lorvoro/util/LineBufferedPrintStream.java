/*
 * A PrintStream that gathers text into a buffer and passes each complete line, without its
 * newline, to the subclass's emitLine. Text-bearing print, append and format calls drain every
 * finished line and keep the unfinished tail. println and flush also emit that tail. Byte-level
 * writes are discarded, and every buffer access is synchronized on the stream.
 */
package com.weldazo.sdk.lorvoro.util;

import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;

abstract class LineBufferedPrintStream extends PrintStream {
	/**
	 * Text not yet emitted; the formatter writes into this same buffer, so formatted output
	 * follows the same line splitting.
	 */
	private final StringBuilder buffer = new StringBuilder();
	private final Formatter formatter = new Formatter(this.buffer, null);

	protected LineBufferedPrintStream() {
		super(new SinkOutputStream());
	}

	// Emits every complete line; with flushAll also emits the trailing partial line.
	private void drainBuffer(boolean flushAll) {
		int i = buffer.length();
		int j = 0;
		int k;
		while ((k = buffer.indexOf("\n", j)) != -1) {
			emitLine(buffer.substring(j, k));
			j = k + 1;
		}
		if (flushAll) {
			if (j < i) {
				emitLine(buffer.substring(j));
			}
			buffer.setLength(0);
		} else {
			buffer.delete(0, j);
		}
	}

	protected abstract void emitLine(String line);

	public synchronized PrintStream append(char c) {
		// Goes through print(char), so only a newline character triggers draining.
		print(c);
		return this;
	}

	public synchronized PrintStream append(CharSequence sequence) {
		buffer.append(sequence);
		drainBuffer(false);
		return this;
	}

	public synchronized PrintStream append(CharSequence sequence,
			int start, int end) {
		buffer.append(sequence, start, end);
		drainBuffer(false);
		return this;
	}

	/**
	 * Errors are never reported, and close does nothing, so the stream stays usable.
	 */
	public boolean checkError() {
		return false;
	}

	public void close() {
	}

	public synchronized void flush() {
		// Unlike print, flush also emits a trailing partial line.
		drainBuffer(true);
	}

	public PrintStream format(String format, Object... args) {
		return format(Locale.getDefault(), format, args);
	}

	public synchronized PrintStream format(Locale locale,
			String format, Object... args) {
		// A null format is rejected here, before the formatter sees it.
		if (format == null) {
			throw new NullPointerException("format");
		}
		formatter.format(locale, format, args);
		drainBuffer(false);
		return this;
	}

	public synchronized void print(char c) {
		buffer.append(c);
		if (c == '\n') {
			drainBuffer(false);
		}
	}

	public synchronized void print(double d) {
		// Numbers and booleans cannot contain a newline, so these prints only append and wait for
		// a later drain.
		buffer.append(d);
	}

	public synchronized void print(float f) {
		buffer.append(f);
	}

	public synchronized void print(int i) {
		buffer.append(i);
	}

	public synchronized void print(long l) {
		buffer.append(l);
	}

	public synchronized void print(Object o) {
		buffer.append(o);
		drainBuffer(false);
	}

	public synchronized void print(String s) {
		buffer.append(s);
		drainBuffer(false);
	}

	public synchronized void print(boolean b) {
		buffer.append(b);
	}

	public synchronized void print(char[] chars) {
		buffer.append(chars);
		drainBuffer(false);
	}

	public PrintStream printf(String format, Object... args) {
		return format(format, args);
	}

	public PrintStream printf(Locale locale, String format,
			Object... args) {
		return format(locale, format, args);
	}

	public synchronized void println() {
		// With nothing pending this emits nothing, so a bare println() does not produce an empty
		// line.
		drainBuffer(true);
	}

	public synchronized void println(char c) {
		buffer.append(c);
		drainBuffer(true);
	}

	public synchronized void println(double d) {
		buffer.append(d);
		drainBuffer(true);
	}

	public synchronized void println(float f) {
		buffer.append(f);
		drainBuffer(true);
	}

	public synchronized void println(int i) {
		buffer.append(i);
		drainBuffer(true);
	}

	public synchronized void println(long l) {
		buffer.append(l);
		drainBuffer(true);
	}

	public synchronized void println(Object o) {
		buffer.append(o);
		drainBuffer(true);
	}

	/**
	 * A null string prints as "null".
	 */
	public synchronized void println(String s) {
		s = String.valueOf(s);
		// When nothing is pending, the string is split directly without copying it into the
		// buffer, giving the same lines the buffered path would.
		if (buffer.length() == 0) {
			int i = s.length();
			int j = 0;
			int k;
			while ((k = s.indexOf('\n', j)) != -1) {
				emitLine(s.substring(j, k));
				j = k + 1;
			}
			if (j < i) {
				emitLine(s.substring(j));
			}
		} else {
			buffer.append(s);
			drainBuffer(true);
		}
	}

	public synchronized void println(boolean b) {
		buffer.append(b);
		drainBuffer(true);
	}

	public synchronized void println(char[] chars) {
		buffer.append(chars);
		drainBuffer(true);
	}

	protected void setError() {
	}

	public void write(int b) {
	}

	public void write(byte[] bytes) {
	}

	public void write(byte[] bytes, int offset, int count) {
	}
}
