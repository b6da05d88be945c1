package com.weldazo.sdk.lorvoro.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weldazo.lorvoro.request.FileDownloadRequest;

import java.io.File;
import java.util.Set;

class BundleDownloadCallback extends FileDownloadRequest {
	final ImageLoader manager;
	private final String url4;
	private final String filePath4;
	
	BundleDownloadCallback(ImageLoader manager, String cancelKey,
			String url, String filePath) {
		super(cancelKey);
		this.manager = manager;
		this.url4 = url;
		this.filePath4 = filePath;
	}

	@Override
	public void onSuccess(int statusCode) {
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(url4);
			Set<Handler> localHandlers = manager.pendingCallbacks
					.get(url4);
			synchronized (localHandlers) {
				for (Handler handler : localHandlers) {
					if (!handler.hasMessages(0x15be)) {
						Message msg = Message.obtain();
						msg.what = 0x15be;
						Bundle b = new Bundle();
						b.putString("url", url4);
						b.putString("filePath", filePath4);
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
			RetryBudget budget = manager.requestStates.get(url4);
			if (budget != null) {
				budget.remaining--;
			} else {
				manager.requestStates
						.put(url4, new RetryBudget(
								manager));
			}
			manager.loadingUrls.remove(url4);
		}
		File file = new File(filePath4);
		if (file.exists()) {
			file.delete();
		}
	}	
}
