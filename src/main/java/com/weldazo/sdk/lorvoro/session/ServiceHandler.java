package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.Message;

import com.weldazo.sdk.lorvoro.util.ServiceUtils;

class ServiceHandler extends Handler {
	final LorvoroSDKService service;

	ServiceHandler(LorvoroSDKService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// 网络变化后的重连
		case 0:
			// Message 0 is the delayed reconnect posted by NetworkChangeReceiver.
			ServiceUtils.reconnect(LorvoroSDKService.context);
			break;
		default:
			break;
		}
	}
}
