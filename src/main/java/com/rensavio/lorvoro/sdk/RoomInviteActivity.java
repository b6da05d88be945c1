/*
 * Screen for inviting friends to a room, given the room id and name in intent extras. onCreate
 * builds the candidate list from the client's friends who are not among the room session's user
 * ids, then shows it in a grid through MemberAdapter. It registers as a friend and room listener
 * while the room id is valid and unregisters in onDestroy. Only the friend-info and user-list
 * callbacks do any work, and each posts an adapter refresh through the handler. The send button
 * passes selectedFriends to sendShortMessageToAll and closes the screen.
 */
package com.rensavio.lorvoro.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteActivity extends VolumeControlActivity implements RoomListener, FriendCallback {

	/**
	 * Holds -1 when the launching intent had no extra_roomID, and in that case the activity
	 * finishes at once.
	 */
	long roomId;

	BaseAdapter memberAdapter;

	String roomName;

	Button sendInviteButton;

	private View backButton;

	private GridView memberGrid;

	/**
	 * Filled by MemberAdapter; it is what the send button passes to sendShortMessageToAll.
	 */
	List selectedFriends = new ArrayList();

	/**
	 * Holds the user ids of friends who are not yet in the room, and it is filled before the
	 * adapter is created.
	 */
	List candidates = new ArrayList();

	/**
	 * Created with the activity, so it is bound to that thread's looper, and the runnables it
	 * posts touch the adapter there, whatever thread delivered the callback.
	 */
	Handler handler = new Handler();

	@Override
	public void onAddFriend(final String source, final String requestId, final boolean success, final long userId) {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lorvoro_activity_room_member_list_invite);

		// Both lists come from shared singletons, so the loop holds both of their monitors while
		// it reads them.
		final List roomManager = RoomSessionManager.getInstance().getUserIds();
		final List friendList = LorvoroClient.getInstance().getUserInfoList();

		synchronized (friendList) {
			synchronized (roomManager) {
				for (final Object obj : friendList) {
					// A friend is kept only when the room session's id list lacks that friend's
					// user id, so people already in the room are not offered again.
					if (roomManager != null && !roomManager.contains(((UserInfo) obj).getUserId())) {
						this.candidates.add((Object) ((UserInfo) obj).getUserId());
					}
				}
			}
		}

		this.memberGrid = (GridView) this.findViewById(R.id.lorvoroRoomMemberList);
		this.memberAdapter = new MemberAdapter(this);

		this.memberGrid.setAdapter(this.memberAdapter);

		// The grid and its adapter are already in place before this check, but the listeners, the
		// room name and the buttons are only set up when an id is present.
		this.roomId = (long) this.getIntent().getLongExtra("extra_roomID", -1L);

		if (this.roomId == -1L) {
			this.finish();
		} else {
			this.roomName = (String) this.getIntent().getStringExtra("extra_roomName");

			// These registrations let the callbacks below fire, and onDestroy must undo them.
			LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);
			LorvoroClient.getInstance().addRoomListener((RoomListener) this);

			this.sendInviteButton = (Button) this.findViewById(R.id.lorvoroSendInvite);
			this.sendInviteButton.setOnClickListener(new SendInviteClickListener(this));
			// Disabled at first; MemberAdapter enables it once friends are selected.
			this.sendInviteButton.setEnabled(false);

			this.backButton = this.findViewById(R.id.lorvoroBtnBack);
			this.backButton.setOnClickListener(new BackClickListener(this));
		}
	}

	@Override
	public void onDelFriend(final String source, final String requestId, final boolean success, final long userId) {
	}

	@Override
	public void onDelRoom(final int resCode, final long roomId) {
	}

	@Override
	public void onDestroy() {
		// Both listeners are removed here even when onCreate finished early and never added them.
		super.onDestroy();
		LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);
		LorvoroClient.getInstance().removeRoomListener((RoomListener) this);
	}

	@Override
	public void onEnterRoom(final int resCode, final long roomId) {
	}

	@Override
	public void onGetFriendInfo(String source, String requestId, boolean success, String description, final long roomId, UserInfo userInfo) {
		// A change in friend info can change what the grid shows, so a redraw is queued on the
		// handler.
		handler.post(new InviteListRefresher(this));
	}

	@Override
	public void onGetFriendList(String source, String requestId, boolean success, List friendList) {
	}

	@Override
	public void onGetOnlineList(String source, String requestId, boolean success, List userIds) {
	}

	@Override
	public void onGetRecommandList(String source, String requestId, boolean success, List clients) {
	}

	@Override
	public void onGetRoomInfo(final List rooms) {
	}

	@Override
	public void onGetRoomList(String source, String requestId, boolean success, List rooms, int cmd) {
	}

	@Override
	public void onGetSelfInfo(String source, String requestId, boolean success, UserProfile userProfile) {
	}

	/**
	 * The remaining room and voice callbacks do nothing, because this screen only needs the two
	 * refresh hooks.
	 */
	@Override
	public void onKicked(final long roomId, final String reason) {
	}

	@Override
	public void onLeaveRoom(final int resCode, final long roomId) {
	}

	@Override
	public void onNotifyRoomRecord(final long roomId, final long timestamp) {
	}

	@Override
	public void onNotifyShutUp(final int errCode, final String errMsg) {
	}

	@Override
	public void onNotifyVoiceBegin(VoiceMessage voiceMessage, long roomId, long userId, long callId) {
	}

	@Override
	public void onNotifyVoiceData(final long roomId, final long voiceId, final byte[] data, final int len) {
	}

	@Override
	public void onNotifyVoiceEnd(final long roomId, final long voiceId) {
	}

	@Override
	public void onReceiveMessage(ChatMessage message, long roomId) {
	}

	@Override
	public void onReqUserList(final int resCode, long roomId, List users) {
		// A fresh user list for a room queues the same redraw through a second runnable class with
		// identical behavior.
		handler.post(new InviteListRefreshRunnable(this));
	}

	@Override
	public void onReqVoiceBegin(final int resCode, final long roomId, final String allocId) {
	}

	@Override
	public void onReqVoiceEnd(final int resCode, final long roomId, final String allocId) {
	}

	@Override
	public void onSendMessage(final int code, final long messageId, final String token) {
	}
}
