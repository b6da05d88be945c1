/*
 * Output target handed to LineBufferedPrintStream's super constructor; any single-byte write
 * reaching it throws AssertionError.
 */
package com.weldazo.sdk.lorvoro.util;

import java.io.OutputStream;

class SinkOutputStream extends OutputStream {
	public void write(int b) {
		throw new AssertionError();
	}
}
