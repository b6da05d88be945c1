/*
 * Runnable that logs and then passes its URL, file name and file path, fixed at construction, to
 * ImageLoader.downloadBitmapWithSeed on whichever thread runs it.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.util.Logger;

class DownloadStartTask implements Runnable {
	final ImageLoader manager;
	private final String url;
	private final String fileName;
	private final String filePath;


	DownloadStartTask(ImageLoader manager, String url, String fileName,
			String filePath) {
		super();
		this.manager = manager;
		this.url = url;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		Logger.log("", "开始下载");
		manager.downloadBitmapWithSeed(url, fileName, filePath);
	}

}
