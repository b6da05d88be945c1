/*
 * Asked after an accepted login reply; false stops LoginManager from opening the user connection.
 */
package com.weldazo.sdk.lorvoro.login;

public interface RetryPolicy {

	public boolean shouldRetry();
	
}
