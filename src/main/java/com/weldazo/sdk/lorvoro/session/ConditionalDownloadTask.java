/*
 * Runnable that logs and then starts an image download on whichever thread runs it. The cached
 * flag picks ImageLoader.requestBitmap when true and downloadBitmap when false, both with the same
 * URL and path.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.util.Logger;

class ConditionalDownloadTask implements Runnable {
	final ImageLoader manager;
	private final boolean cached;
	private final String url;
	private final String filePath;

	ConditionalDownloadTask(ImageLoader manager, boolean cached,
			String url, String filePath) {
		super();
		this.manager = manager;
		this.cached = cached;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		Logger.log("", "开始下载");
		if (cached) {
			manager.requestBitmap(url, filePath);
		} else {
			manager.downloadBitmap(url, filePath);
		}
	}
}
