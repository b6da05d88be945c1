package com.rensavio.lorvoro.sdk.helper;

import com.weldazo.lorvoro.application.ProxyActivity;

/**
 * The chat state the client asks before it keeps an incoming single-chat message: active while
 * the SDK's pages are shown.
 */
public class ClientHelper {
	/**
	 * Eager singleton: built when the class is first loaded, which is also when proxy is captured.
	 */
	private static ClientHelper instance = new ClientHelper();
	// Taken when the host installs the helper, on its thread, as ProxyActivity must be created on
	// a looper thread.
	private final ProxyActivity proxy = ProxyActivity.getInstance();

	public static ClientHelper getInstance() {
		return instance;
	}

	public boolean isActive() {
		return proxy.isVisible();
	}
}
