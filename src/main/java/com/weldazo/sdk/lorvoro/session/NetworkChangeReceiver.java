package com.weldazo.sdk.lorvoro.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldazo.sdk.lorvoro.util.Logger;

/**
 * 网络广播服务
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final LorvoroSDKService service;

	NetworkChangeReceiver(LorvoroSDKService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 网络改变监听
		if (TextUtils.equals(action,
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			Logger.debug("", "网络变化了");
			// 重连
			if (!service.reconnectHandler.hasMessages(0))
				service.reconnectHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
}
