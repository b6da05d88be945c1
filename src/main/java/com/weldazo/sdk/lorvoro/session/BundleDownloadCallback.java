/*
 * Handles the outcome of one file download for one URL by updating shared ImageLoader state under
 * its loadingUrls lock. On success, the URL leaves the in-flight set, and each handler waiting on
 * it is sent a message carrying the URL and file path. On failure, the URL's retry budget is
 * charged and the partial file is deleted.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weldazo.lorvoro.request.FileDownloadRequest;

import java.io.File;
import java.util.Set;

class BundleDownloadCallback extends FileDownloadRequest {
	final ImageLoader manager;
	private final String imageUrl;
	private final String filePath;
	
	BundleDownloadCallback(ImageLoader manager, String cancelKey,
			String url, String filePath) {
		super(cancelKey);
		this.manager = manager;
		this.imageUrl = url;
		this.filePath = filePath;
	}

	@Override
	public void onSuccess(int statusCode) {
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(imageUrl);
			Set<Handler> localHandlers = manager.pendingCallbacks
					.get(imageUrl);
			synchronized (localHandlers) {
				for (Handler handler : localHandlers) {
					// A handler that already has a 0x15be message queued is skipped, so repeated
					// completions within the 1500 ms delay yield one message per handler.
					if (!handler.hasMessages(0x15be)) {
						Message msg = Message.obtain();
						msg.what = 0x15be;
						Bundle b = new Bundle();
						b.putString("url", imageUrl);
						b.putString("filePath", filePath);
						msg.setData(b);
						handler.sendMessageDelayed(msg, 1500);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(int statusCode) {
		synchronized (manager.loadingUrls) {
			RetryBudget budget = manager.requestStates.get(imageUrl);
			// A first failure only creates a budget of 3; each later failure decrements it.
			if (budget != null) {
				budget.remaining--;
			} else {
				manager.requestStates
						.put(imageUrl, new RetryBudget(
								manager));
			}
			manager.loadingUrls.remove(imageUrl);
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}	
}
