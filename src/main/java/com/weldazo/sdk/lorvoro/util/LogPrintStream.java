/*
 * Line-buffered stream that passes each complete line to Logger.println with a fixed priority and
 * tag; a null tag is rejected when the stream is built.
 */
package com.weldazo.sdk.lorvoro.util;

class LogPrintStream extends LineBufferedPrintStream {
	private final int priority;
	private final String tag;

	public LogPrintStream(int priority, String tag) {
		if (tag == null) {
			throw new NullPointerException("tag");
		}
		this.priority = priority;
		this.tag = tag;
	}

	protected void emitLine(String line) {
		Logger.println(priority, tag, line);
	}
}
