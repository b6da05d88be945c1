/*
 * Room-list request whose results go to the LorvoroClient's handler as tasks. A success is posted
 * as RoomListSuccessTask only when roomId and ownerId still equal the client's regId and
 * loginUserId, while a failure is always posted as RoomListErrorTask.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

import com.weldazo.lorvoro.request.RoomListRequest;

import java.util.List;

class RoomListCallback extends RoomListRequest {

	final LorvoroClient session;

	private final String roomId;

	private final String ownerId;

	private final List rooms;

	RoomListCallback(final LorvoroClient session, String roomId, String ownerId, List rooms) {
		this.session = session;
		this.roomId = roomId;
		this.ownerId = ownerId;
		this.rooms = rooms;
	}

	@Override
	public void onSuccess(int status) {
		super.onSuccess(status);
		if (TextUtils.equals(this.roomId, session.regId)
				&& TextUtils.equals(this.ownerId, session.loginUserId)) {
			session.handler.post(new RoomListSuccessTask(RoomListCallback.this, rooms, roomId, ownerId));

		}
	}

	@Override
	public void onFailure(int status) {
		super.onFailure(status);
		session.handler.post(new RoomListErrorTask(RoomListCallback.this, roomId, ownerId));
	}
}
