package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;

import com.weldazo.lorvoro.request.ResourceDownloadRequest;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.util.Set;

class PlainDownloadCallback extends ResourceDownloadRequest {
	final ImageLoader manager;
	private final String url3;
	private final String filePath3;
	

	PlainDownloadCallback(ImageLoader manager,
			String cancelKey, String url, String filePath) {
		super(cancelKey);
		this.manager = manager;
		url3 = url;
		this.filePath3 = filePath;
	}

	@Override
	public void onSuccess(int statusCode) {
		super.onSuccess(statusCode);
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(url3);
			Set<Handler> localHandlers = manager.pendingCallbacks
					.get(url3);
			synchronized (localHandlers) {
				for (Handler handler : localHandlers) {
					if (!handler.hasMessages(0x15be)) {
						handler.sendEmptyMessageDelayed(0x15be, 1500);
					}
				}
			}
		}

		Logger.log("", "开始成功" + filePath3);
	}

	@Override
	public void onFailure(int statusCode) {
		super.onFailure(statusCode);
		synchronized (manager.loadingUrls) {
			RetryBudget budget = manager.requestStates.get(url3);
			if (budget != null) {
				budget.remaining--;
			} else {
				manager.requestStates.put(url3, new RetryBudget(manager));
			}
			manager.loadingUrls.remove(url3);
		}
		File file = new File(filePath3);
		if (file.exists()) {
			file.delete();
		}
	}
}
