/*
 * Hands out increasing ids, thread-safely, starting at 1.
 */
package com.weldazo.sdk.lorvoro.net;

import java.util.concurrent.atomic.AtomicLong;

/** Unique tags for connections. */
public class IdGenerator {
	private static final AtomicLong last = new AtomicLong();

	public static long next() {
		return last.incrementAndGet();
	}
}
