package com.rensavio.lorvoro.sdk.util;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rensavio.lorvoro.sdk2.R;

/**
 * Updates download notifications: what 0 is progress, what -1 is failure, keyed by the url in the
 * message bundle.
 */
class DownloadHandler extends Handler{
	final FileDownloader downloader;

	DownloadHandler(FileDownloader fileDownloader){
		this.downloader = fileDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int percent = bundle.getInt("progress");
		String url = bundle.getString("url");
		Notification notification = null;

		switch(msg.what){
		case 0: {
			notification = (Notification) downloader.notifications.get(url);
			if(notification != null){
				// 100 means complete: the file is opened whether or not a notification exists.
				if(percent == 100) {
					notification.contentView.setTextViewText(R.id.notificationPercent, "下载完成");
					downloader.showMessage("下载完成");
					String filePath = bundle.getString("path");
					downloader.openFile(filePath);
				}else{
					notification.contentView.setTextViewText(R.id.notificationPercent, percent+"%");
				}
				notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
				// Every download posts with notification id 0, so concurrent downloads share one
				// slot.
				downloader.notificationManager.notify(0, notification);
			}else{
				if(percent == 100) {
					downloader.showMessage("下载完成");
					String filePath = bundle.getString("path");
					downloader.openFile(filePath);
				}
			}
			break;
		}

		case -1: {
			notification = (Notification) downloader.notifications.get(url);
			if(notification != null){
				notification.contentView.setTextViewText(R.id.notificationPercent, "下载失败");
				notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
				downloader.notificationManager.notify(0, notification);
			}

			downloader.showMessage("下载失败");
			break;
		}

		}

		// Runs for every message, including progress below 100, so after the first update later
		// ones find no notification.
		downloader.notifications.remove(url);
	}
}
