package com.rensavio.lorvoro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.inbound.EnterRoomResultPacket;
import com.weldazo.sdk.lorvoro.tlv.EnterRoomWriter;
import com.weldazo.sdk.lorvoro.tlv.LongIntBytesWriter;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.json.JSONObject;

import java.time.Duration;

/** What the room page tests share: the SDK's UI opened as a host opens it, clicks, and a peer's room. */
class RoomPages {
	static Activity host;

	/** Opens the SDK's UI on the main page, as the host does. */
	static void open(boolean showCreateRoom) throws Exception {
		Bundle extras = new Bundle();
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_CREATE_ROOM, showCreateRoom);
		host = PeerChat.openSdk(extras);
		pause();
	}

	/** Runs the main looper, its delayed posts too, while answers come in. */
	static void pause() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ChatPeer.pause(800);
	}

	static View view(int id) {
		return host.findViewById(id);
	}

	static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	static void click(int id) throws Exception {
		view(id).performClick();
		pause();
	}

	static void clickItem(int listId, int position) throws Exception {
		AdapterView list = (AdapterView) view(listId);
		list.performItemClick(null, position, position);
		pause();
	}

	static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** The texts of the text views with that id in the rows of the list, as the adapter draws them. */
	static String rows(int listId, int textId) {
		ListView list = (ListView) view(listId);
		Adapter a = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			TextView t = (TextView) a.getView(i, null, list).findViewById(textId);
			if (t != null && visible(t)) {
				s.append(t.getText()).append('|');
			}
		}
		return s.toString();
	}

	/** Whether the view and the row's views above it are visible. */
	private static boolean visible(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** A room the peer creates over HTTP and enters; its id. */
	static long room(ChatPeer owner, String name) throws Exception {
		long room = new JSONObject(owner.http("CreateRoom", "RoomName=" + name + "&HeadType=0&HeadValue=1")).getLong("roomID");
		owner.send(((EnterRoomWriter) ProtocolType.C2U_REQ_ENTER_ROOM.create()).writeHeaderLong(room));
		owner.expect(EnterRoomResultPacket.class);
		return room;
	}

	/** The peer says text in the room. */
	static void say(ChatPeer peer, long room, String text) {
		byte[] t = StringUtil.encodeString(text);
		peer.send(((LongIntBytesWriter) ProtocolType.C2U_REQ_ROOM_SENDMSG.create()).writeLongIntBytes(room, 0, t, t.length));
	}
}
