package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.inbound.ChatMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginResultPacket;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.SessionBeginWriter;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The friend-page tests' second user: a ChatPeer that opens a chat to the SDK's user and writes in it. */
class PeerChat {
	final ChatPeer peer;
	/**
	 * The user id from the session-begin result. Every message this peer sends goes to it.
	 */
	final long channel;

	/** Logs name in and opens its chat to the SDK's logged-in user. */
	PeerChat(String name) throws Exception {
		peer = ChatPeer.login(name);
		SessionBeginWriter begin = (SessionBeginWriter) RequestType.C2U_REQ_SESSION_BEGIN.create();
		peer.send(begin.writeTwoLongs(peer.tok, LorvoroClient.getInstance().getSessionId()));
		channel = ((SessionBeginResultPacket) peer.expect(SessionBeginResultPacket.class)).getUserId();
	}

	/**
	 * payload.length is sent as the length, so payload must not be null.
	 */
	void send(MessageType type, byte[] payload) {
		LongsAndBytesWriter w = (LongsAndBytesWriter) RequestType.C2U_REQ_CHAT_SENDMSG.create();
		peer.send(w.writeLongsAndBytes(peer.tok, channel, type.ordinal(), payload, payload.length));
	}

	/** A clip of 50 frames (one second), as the talk button sends it. */
	void sendClip() throws Exception {
		peer.sendClip(channel);
	}

	/** The payload of the next message this peer receives, which must be of that type. */
	byte[] received(MessageType type) throws Exception {
		ChatMessagePacket m = (ChatMessagePacket) peer.expect(ChatMessagePacket.class);
		Assert.assertEquals(type.ordinal(), m.getMessageType());
		return m.getContent();
	}

	/** Runs the main looper for that long, its clock along with the real one, so delayed posts and layout run too. */
	static void pause(long millis) throws Exception {
		// Each step moves the looper clock 20 ms and sleeps 20 ms of real time. Background threads
		// progress while delayed main-thread posts come due. For example, pause(1000) is about 50
		// steps.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Pauses until the condition holds; fails after 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so one that already holds returns without pausing. The
		// 10 s limit is real time.
		for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			pause(20);
		}
	}

	/** A toast with that text was shown. */
	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts; an earlier toast with the same text does not. A
				// null latest toast gives false.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Opens the SDK's pages as a host does: the main page first. */
	static Activity openSdk() throws Exception {
		return openSdk(new Bundle());
	}

	/** Opens the SDK's pages with the host's extras. */
	static Activity openSdk(Bundle extras) throws Exception {
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), extras);
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		Activity host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		// 300 ms lets the pages' first delayed posts and layout run before callers look up views.
		pause(300);
		return host;
	}

	/** Logs amy in and opens the SDK's pages on the strangers tab. */
	static Activity openStrangers() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		Activity host = openSdk();
		host.findViewById(R.id.lorvoroStrangerTab).performClick();
		pause(500);
		return host;
	}

	/** Writes a first message, then opens this chat from the first cell of the strangers tab. */
	void sendAndOpen(Activity host, MessageType type, byte[] payload) throws Exception {
		send(type, payload);
		pause(1000);
		// Child 2 of the pager is taken as the strangers grid, which relies on the pager's
		// children being in tab order.
		GridView strangers = (GridView) ((ViewPager) host.findViewById(R.id.lorvoroMainPager)).getChildAt(2);
		// This clicks the first cell, which is this peer's chat when it is the only stranger.
		strangers.performItemClick(strangers.getChildAt(0), 0, 0);
		pause(1000);
	}

	/** The texts of a chat list's rows, laid out as the list shows them, one line each. */
	static String rows(AbsListView list) {
		// A list only creates rows that fit its height. Laying it out 480 by 100000 px makes it
		// create a child for every row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts(list.getChildAt(i), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// A hidden view and all of its children add nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so a row lists only the words it shows, each in brackets, such
		// as "[bob][hi]".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append('[').append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
