package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginResultPacket;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.SessionBeginWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/** H6: the host asks for the unread counts and gets them as the unread broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBroadcastTest {

	@Test
	public void notifyUnreadChangeBroadcastsTheCounts() throws Exception {
		TestHost.initSdk("ivy");
		TestHost.login();
		// The chat page is open while the counts build up.
		Robolectric.buildActivity(LorvoroActivity.class, LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), new Bundle())).setup();
		ChatPeer bob = ChatPeer.login("bob");
		SessionBeginWriter begin = (SessionBeginWriter) RequestType.C2U_REQ_SESSION_BEGIN.create();
		// The value from the reply's getUserId is used as the channel for the texts below.
		bob.send(begin.writeTwoLongs(bob.tok, LorvoroClient.getInstance().getSessionId()));
		long ch = ((SessionBeginResultPacket) bob.expect(SessionBeginResultPacket.class)).getUserId();
		// Two texts, so the unread count must reach 2 before the broadcast is asked for.
		for (int i = 0; i < 2; i++) {
			LongsAndBytesWriter text = (LongsAndBytesWriter) RequestType.C2U_REQ_CHAT_SENDMSG.create();
			bob.send(text.writeLongsAndBytes(bob.tok, ch, MessageType.EMT_TEXT.ordinal(), new byte[] { 'h', 'i' }, 2));
		}
		// The wait ends before the receiver exists, so the broadcast carries the final counts.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return LorvoroClient.getInstance().countUnreadExcluding() == 2;
			}
		}, 10000));

		// A synchronized list, because the check below reads it while the receiver adds to it.
		final List counts = new Vector();
		TestHost.app().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// A missing extra shows as -1 in the recorded string instead of passing as 0.
				counts.add(intent.getIntExtra("extra_friend_unread_count", -1) + " "
						+ intent.getIntExtra("extra_stranger_unread_count", -1));
			}
		}, new IntentFilter(TestHost.app().getPackageName() + ".lorvoro.notify.unreadchange"));
		LorvoroSDK.notifyUnreadChange();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// "0 2" means no friend unread and bob's two texts as stranger unread.
				return counts.contains("0 2");
			}
		}, 10000));
	}
}
