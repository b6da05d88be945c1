/*
 * Message holding a text, a local image file and a resource URL. decodeMessage fills these from an
 * EMT_MULTI payload, and fromCursor fills them from the text, filepath and res_url columns.
 */
package com.weldazo.sdk.lorvoro.session;

import java.io.File;

public class MultiMessage extends ChatMessage{
	private String text;
	private File imageFile;
	private String resUrl;

	public String getResUrl() {
		return resUrl;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public File getImageFile() {
		return imageFile;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}	
}
