/*
 * Multipart entity whose writeTo routes the body through a ProgressOutputStream, so the listener
 * sees the byte count grow as the request is sent.
 */
package com.rensavio.lorvoro.sdk.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressRequestBody extends MultipartEntity{

	private final ProgressListener listener;

	public ProgressRequestBody(ProgressListener listener){
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new ProgressOutputStream(out, listener));
	}
}
