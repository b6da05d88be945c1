/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.weldazo.sdk.lorvoro.session;

public interface SessionCallback {
}
