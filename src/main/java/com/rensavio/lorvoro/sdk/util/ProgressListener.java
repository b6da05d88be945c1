/*
 * Callback receiving the running total of bytes written so far.
 */
package com.rensavio.lorvoro.sdk.util;

public interface ProgressListener{
	public void onProgress(long bytesWrite);
}
