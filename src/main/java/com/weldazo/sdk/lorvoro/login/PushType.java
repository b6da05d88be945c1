/*
 * Push kinds; LoginManager acts only on FORCE_LOGOUT, treating it as a forced logout.
 */
package com.weldazo.sdk.lorvoro.login;

public enum PushType {
	FORCE_LOGOUT,
	SYS_NOTIFY,
	PROGRAM_CHANGE,
	UPDATE_LIVE_URL,
	PROGRAM_FINISHED,
	ROOM_NOTIFY;
}
