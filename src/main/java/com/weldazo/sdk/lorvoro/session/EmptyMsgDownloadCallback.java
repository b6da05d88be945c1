/*
 * Finishes a resource download for one URL by first letting the base ResourceDownloadRequest
 * handle it, then updating ImageLoader state under its loadingUrls lock. On success, the URL
 * leaves the in-flight set, and each waiting handler gets an empty 0x15be message after 1500 ms.
 * On failure, the URL's retry budget is charged and the partial file is deleted.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;

import com.weldazo.lorvoro.request.ResourceDownloadRequest;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.util.Set;

class EmptyMsgDownloadCallback extends ResourceDownloadRequest {
	final ImageLoader manager;
	private final String imageUrl;
	private final String filePath;
	
	EmptyMsgDownloadCallback(ImageLoader manager, String cancelKey,
			String url, String filePath) {
		super(cancelKey);
		this.manager = manager;
		imageUrl = url;
		this.filePath = filePath;
	}

	@Override
	public void onSuccess(int statusCode) {
		super.onSuccess(statusCode);
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(imageUrl);
			Set<Handler> localHandlers = manager.pendingCallbacks.get(imageUrl);
			// The handler set is locked inside the loadingUrls lock, the same nesting order the
			// other download callbacks use.
			synchronized (localHandlers) {
				for (Handler handler : localHandlers) {
					if (!handler.hasMessages(0x15be)) {
						handler.sendEmptyMessageDelayed(0x15be, 1500);
					}
				}
			}
		}
		Logger.log("", "开始成功" + filePath);
	}

	@Override
	public void onFailure(int statusCode) {
		super.onFailure(statusCode);
		synchronized (manager.loadingUrls) {
			RetryBudget budget = manager.requestStates.get(imageUrl);
			if (budget != null) {
				budget.remaining--;
			} else {
				manager.requestStates.put(imageUrl, new RetryBudget(manager));
			}
			manager.loadingUrls.remove(imageUrl);
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
