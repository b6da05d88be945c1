/*
 * Per-URL count of remaining download attempts, starting at 3.
 */
package com.weldazo.sdk.lorvoro.session;

class RetryBudget {
	int remaining;
	final ImageLoader manager;

	RetryBudget(ImageLoader manager) {
		super();
		this.manager = manager;
		this.remaining = 3;
	}
}
