/*
 * Message for an EMT_PICEX picture, holding the remote resource URL, the decoded or stored source
 * image, and a second file read from the filepath column. Either file may be null.
 */
package com.weldazo.sdk.lorvoro.session;

import java.io.File;

public class PicExMessage extends ChatMessage {
	private String resUrl;
	private File filePath;
	private File sourceFile;

	public String getResUrl() {
		return resUrl;
	}

	public void setFilePath(File filePath) {
		this.filePath = filePath;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public File getFilePath() {
		return filePath;
	}

	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}

	public File getSourceFile() {
		return sourceFile;
	}
}
