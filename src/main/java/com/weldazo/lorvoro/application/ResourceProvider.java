package com.weldazo.lorvoro.application;

import android.content.res.Resources;

/**
 * The resources of the SDK's R, which are merged into the host application's.
 */
public class ResourceProvider {

	public static Resources getResources() {
		// Reads ProxyActivity's current context, which must be set when called.
		return ProxyActivity.getInstance().getContext().getResources();
	}
}
