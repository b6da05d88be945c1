package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;

import com.weldazo.lorvoro.request.ResourceDownloadRequest;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.util.Set;

class EmptyMsgDownloadCallback extends ResourceDownloadRequest {
	final ImageLoader manager;
	private final String url2;
	private final String filePath2;
	
	EmptyMsgDownloadCallback(ImageLoader manager, String cancelKey,
			String url, String filePath) {
		super(cancelKey);
		this.manager = manager;
		url2 = url;
		this.filePath2 = filePath;
	}

	@Override
	public void onSuccess(int statusCode) {
		super.onSuccess(statusCode);
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(url2);
			Set<Handler> localHandlers = manager.pendingCallbacks.get(url2);
			synchronized (localHandlers) {
				for (Handler handler : localHandlers) {
					if (!handler.hasMessages(0x15be)) {
						handler.sendEmptyMessageDelayed(0x15be, 1500);
					}
				}
			}
		}
		Logger.log("", "开始成功" + filePath2);
	}

	@Override
	public void onFailure(int statusCode) {
		super.onFailure(statusCode);
		synchronized (manager.loadingUrls) {
			RetryBudget budget = manager.requestStates.get(url2);
			if (budget != null) {
				budget.remaining--;
			} else {
				manager.requestStates.put(url2, new RetryBudget(manager));
			}
			manager.loadingUrls.remove(url2);
		}
		File file = new File(filePath2);
		if (file.exists()) {
			file.delete();
		}
	}
}
