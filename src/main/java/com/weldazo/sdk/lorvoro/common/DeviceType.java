package com.weldazo.sdk.lorvoro.common;

/** Kind of client, sent as its ordinal in the login request. */
public enum DeviceType {
	/**
	 * Sent by ordinal, so new constants must go after this one.
	 */
	ELT_DEVICE
}
