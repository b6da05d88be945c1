/*
 * Opens the SDK's main page as a host would, through onStartLorvoro with the search and
 * create-room extras, and checks it against the test server. The rooms grid fills with a create
 * cell and the room made beforehand, a message from a second user lights the strangers badge, the
 * strangers tab and settings button switch views, and exit finishes the activity. The second user
 * is a ChatPeer that opens a session to amy and writes one text message.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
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

import java.util.concurrent.Callable;

/** H2 and P1: the host opens the SDK; the main page shows rooms, tabs and badges, settings and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void startActivityShowsTheMainPage() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		// Created before the page opens, so the rooms grid can load it from the server next to its
		// create cell.
		LorvoroClient.getInstance().createRoom("lounge", 0xf25b84);
		Bundle extras = new Bundle();
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_SEARCH_FRIEND, true);
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_CREATE_ROOM, true);
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), extras);
		// The class is set on the returned intent so Robolectric builds LorvoroActivity from it,
		// carrying the host's extras.
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		final LorvoroActivity host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		assertTrue(LorvoroClient.getInstance().canCreateRoom());
		assertEquals(View.VISIBLE, host.findViewById(R.id.lorvoroSearchTab).getVisibility());
		// the rooms tab: the create cell and the room from the server
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				GridView rooms = (GridView) host.findViewById(R.id.lorvoroGridTab);
				// Two cells, the create cell plus the lounge room; the adapter may still be null
				// while the grid loads, so that is checked first.
				return rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2;
			}
		}, 10000));

		// a stranger's message shows on the strangers badge
		ChatPeer bob = ChatPeer.login("bob");
		SessionBeginWriter begin = (SessionBeginWriter) RequestType.C2U_REQ_SESSION_BEGIN.create();
		bob.send(begin.writeTwoLongs(bob.tok, LorvoroClient.getInstance().getSessionId()));
		// The session-begin result's getUserId is used as the channel the chat message is then
		// sent on.
		long ch = ((SessionBeginResultPacket) bob.expect(SessionBeginResultPacket.class)).getUserId();
		LongsAndBytesWriter text = (LongsAndBytesWriter) RequestType.C2U_REQ_CHAT_SENDMSG.create();
		// The last argument is the payload length, 2 for the two bytes of "hi".
		bob.send(text.writeLongsAndBytes(bob.tok, ch, MessageType.EMT_TEXT.ordinal(), new byte[] { 'h', 'i' }, 2));
		final TextView badge = (TextView) host.findViewById(R.id.strangerUnreadTip);
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString());
			}
		}, 10000));

		host.findViewById(R.id.lorvoroStrangerTab).performClick();
		// The strangers tab is page 2 of the main pager.
		assertEquals(2, ((ViewPager) host.findViewById(R.id.lorvoroMainPager)).getCurrentItem());
		host.findViewById(R.id.lorvoroBtnSetting).performClick();
		assertNotNull(host.findViewById(R.id.lorvoroMail));
		// Back leaves the settings view before the main page's exit button is clicked.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.findViewById(R.id.lorvoroBtnExit).performClick();
		assertTrue(host.isFinishing());
	}
}
