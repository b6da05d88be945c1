package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.message.inbound.ChatMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.tlv.EnumAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesWriter;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/** P7 and C1: a friend chat both ways, kept in the chat history and counted unread until read. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {
	/**
	 * Four bytes are enough because the test only compares this payload byte for byte, as sent and
	 * as received.
	 */
	private static final byte[] PICTURE = { (byte) 0x89, 'P', 'N', 'G' };

	@Test
	public void friendChatIsSentReceivedStoredAndCountedUntilRead() throws Exception {
		TestHost.initSdk("bob");
		TestHost.login();
		final ChatPeer alice = ChatPeer.login("alice");
		final LorvoroClient client = LorvoroClient.getInstance();
		// Vector is synchronized, so the recorder can add calls while waitUntil polls the list
		// from the test thread.
		List calls = new Vector();
		client.addSingleChatListener((SingleChatListener) ChatPeer.recorder(calls, SingleChatListener.class));
		// the SDK's pages are shown, then the friend chat opens as FriendChatActivity opens it
		Robolectric.buildActivity(LorvoroActivity.class, LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), new Bundle())).setup();
		// Chatting must be on before the session opens: the answer received further down is
		// expected to count as read at once.
		client.setChatting(true);
		client.logInvite(alice.uid);
		SingleSessionManager.getInstance().openSession(alice.uid);
		// The value read with getUserId() is the channel that every send() from alice below has to
		// name.
		long ch = ((SessionBeginNotifyPacket) alice.expect(SessionBeginNotifyPacket.class)).getUserId();
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSessionBegin 0"), 10000));

		// Alice expects text, picture and extended picture in this order, so the SDK must deliver
		// them in the order sent; "/smile" must arrive unchanged.
		client.sendTextToSession(alice.uid, "hello /smile", "t1");
		client.sendPicToSession(alice.uid, "/sdcard/a.png", PICTURE, "t2");
		client.sendPicExToSession(alice.uid, new File("big.png"), "a.png,R1", new File("thumb.png"), "t3", PICTURE);
		assertEquals("hello /smile", StringUtil.decodeString(received(alice, MessageType.EMT_TEXT)));
		assertArrayEquals(PICTURE, received(alice, MessageType.EMT_PIC));
		// The extended picture carries the name string ahead of the picture bytes, and the two
		// readers split it at that point.
		byte[] picEx = received(alice, MessageType.EMT_PICEX);
		assertEquals("a.png,R1", GraphicsUtil.readPrefixedString(picEx));
		assertArrayEquals(PICTURE, GraphicsUtil.readPayload(picEx));
		// Only the last send is awaited, by its tag t3.
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSingleSendMessage 0 " + alice.uid + " t3"), 10000));

		// an answer while the chat is open is read at once
		send(alice, ch, MessageType.EMT_TEXT, StringUtil.encodeString("hi bob"));
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSingleReceiveMessage"), 10000));
		// The count is 0 because the answer came in while chatting was on.
		assertEquals(0, client.countUnreadFromFriend(alice.uid));

		// the chat closes; a text, a picture and an invite into room 1001 come in unread
		client.markAsRead(alice.uid);
		// With the session closed and chatting off, the next three incoming items count as unread.
		SingleSessionManager.getInstance().close();
		client.setChatting(false);
		send(alice, ch, MessageType.EMT_TEXT, StringUtil.encodeString("still there?"));
		send(alice, ch, MessageType.EMT_PIC, PICTURE);
		EnumAndBytesWriter invite = (EnumAndBytesWriter) RequestType.C2U_REQ_SHORT_MSG.create();
		// The invite goes by session id as a short message, not on channel ch, yet it is stored in
		// alice's history and counted like the chat messages.
		alice.send(invite.writeEnumAndBytes(LorvoroClient.getInstance().getSessionId(), MessageType.EMT_NOTIFY,
				MessageManager.getInstance().buildPacket(1001, "room1", "")));
		// The three unread items are the text, the picture and the invite; they arrive
		// asynchronously, hence the polling.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return client.countUnreadFromFriend(alice.uid) == 3;
			}
		}, 10000));
		// Until alice is a friend, her unread items count in countUnreadExcluding and not in
		// countUnreadInFriends.
		assertEquals(3, client.countUnreadExcluding());
		assertEquals(0, client.countUnreadInFriends());
		client.addFriend(alice.uid);
		// addFriend completes asynchronously, so the counts are checked only once isFriend is
		// true.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return client.isFriend(alice.uid);
			}
		}, 10000));
		assertEquals(3, client.countUnreadInFriends());
		assertEquals(0, client.countUnreadExcluding());

		// the history reads back in order; the invite names its room
		Cursor history = client.getChatHistory(alice.uid);
		String order = "";
		// m is left on the last row, the invite, which the room check below reads.
		ChatMessage m = null;
		while (history.moveToNext()) {
			m = ChatMessage.fromCursor(history);
			order += m.getType() + " " + m.getFromFlag() + ",";
		}
		// Bob's three sends come first with flag 0, then alice's answer, text, picture and invite
		// with flag 1, in arrival order.
		assertEquals("EMT_TEXT 0,EMT_PIC 0,EMT_PICEX 0,EMT_TEXT 1,EMT_TEXT 1,EMT_PIC 1,EMT_NOTIFY 1,", order);
		// The room id comes back as a Long, so 1001L is required here: an Integer 1001 would not
		// be equal to it.
		assertEquals(Arrays.asList(new Object[] { 1001L, "room1" }), Arrays.asList(ChatMessage.parseHeaderFields(m.getPayload())));
		client.markAsRead(alice.uid);
		assertEquals(0, client.countUnreadFromFriend(alice.uid));
		assertEquals(0, client.countUnreadInFriends());
	}

	private static byte[] received(ChatPeer peer, MessageType type) throws Exception {
		ChatMessagePacket m = (ChatMessagePacket) peer.expect(ChatMessagePacket.class);
		// The wire carries the type as its ordinal, so reordering MessageType changes what is
		// sent.
		assertEquals(type.ordinal(), m.getMessageType());
		return m.getContent();
	}

	private static void send(ChatPeer peer, long ch, MessageType type, byte[] payload) {
		LongsAndBytesWriter w = (LongsAndBytesWriter) RequestType.C2U_REQ_CHAT_SENDMSG.create();
		// The payload length is written separately and must equal payload.length.
		peer.send(w.writeLongsAndBytes(peer.tok, ch, type.ordinal(), payload, payload.length));
	}
}
