/*
 * Logs bob in through the SDK and alice as a bare peer, creates a room, and has alice enter it
 * before bob opens it. Recorder proxies for RoomListener and VoiceListener append each callback to
 * one list, which the waits poll. The steps run in a fixed order: member list, texts both ways,
 * alice's clip, bob's push-to-talk, an invite, paged history, two queued clips, then leaving. The
 * later counts depend on the earlier steps: the four messages sent are the four rows and logs
 * checked after them.
 */
package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceDataPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ShortMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceEndResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.EnterRoomResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMessagePacket;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.tlv.EnterRoomWriter;
import com.weldazo.sdk.lorvoro.tlv.LongIntBytesWriter;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/** P4 and P5: a room's members, texts and voice both ways, an invite out, and older history. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

	@Test
	public void roomChatReachesTheOtherMemberAndBack() throws Exception {
		ChatPeer alice = ChatPeer.loginBobAndAlice();
		LorvoroClient client = LorvoroClient.getInstance();
		// Vector's methods are synchronized, so called() can copy the list with toArray while
		// callbacks append to it.
		List calls = new Vector();
		client.addRoomListener((RoomListener) ChatPeer.recorder(calls, RoomListener.class));
		VoiceQueue.getInstance().setListener((VoiceListener) ChatPeer.recorder(calls, VoiceListener.class));
		// The third slot of createRoom's result holds the new room id as a Long.
		long room = ((Long) client.createRoom("room1", 1)[2]).longValue();
		alice.send(((EnterRoomWriter) ProtocolType.C2U_REQ_ENTER_ROOM.create()).writeHeaderLong(room));
		// alice enters before bob opens the page, which is why the member list below holds both
		// users.
		assertEquals(0, ((EnterRoomResultPacket) alice.expect(EnterRoomResultPacket.class)).getStatus());

		// the room page opens: enter, then the member list
		MessageCursor cursor = client.openSession(room, "room1");
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onReqUserList 0 " + room), 10000));
		// The expected order is alice first, then bob's own session id.
		assertEquals(Arrays.asList(new Long[] { alice.uid, client.getSessionId() }), RoomSessionManager.getInstance().getUserIds());

		client.sendTextToRoom(room, "hello room", "r1");
		RoomMessagePacket text = (RoomMessagePacket) alice.expect(RoomMessagePacket.class);
		// The text's seq field carries the sender's session id.
		assertEquals(client.getSessionId(), text.getSeq());
		assertEquals("hello room", StringUtil.decodeString(text.getContent()));
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSendMessage 0 " + room + " r1"), 10000));
		// After the send reply, the pending entry for request "r1" holds 0.
		assertEquals(0, RoomSessionManager.getInstance().getPendingRequests().get("r1"));
		byte[] hi = StringUtil.encodeString("hi all");
		alice.send(((LongIntBytesWriter) ProtocolType.C2U_REQ_ROOM_SENDMSG.create()).writeLongIntBytes(room, 0, hi, hi.length));
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onReceiveMessage"), 10000));

		// alice speaks: bob's page lists her clip and plays it
		assertEquals(0, alice.sendRoomClip(room));
		alice.expect(RoomVoiceEndResultPacket.class);
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onVoiceEnd"), 10000));

		// bob speaks with push-to-talk
		assertEquals(0, LorvoroSDK.startVoice());
		assertEquals(client.getSessionId(), ((RoomVoiceBeginNotifyPacket) alice.expect(RoomVoiceBeginNotifyPacket.class)).getUserId());
		// The main looper runs for a second while the real-time microphone supplies 8000 samples a
		// second.
		ChatPeer.pause(1000);
		LorvoroSDK.stopVoice();
		int frames = 0;
		// Each packet before the end notice must be a RoomVoiceDataPacket, or the cast fails;
		// getFlags gives that packet's frame count, which is summed.
		for (InboundPacket p = alice.expect(InboundPacket.class); !(p instanceof RoomVoiceEndNotifyPacket); p = alice.expect(InboundPacket.class)) {
			frames += ((RoomVoiceDataPacket) p).getFlags();
		}
		assertTrue(frames > 50);
		// Four rows: bob's text, alice's text, alice's clip and bob's clip. This matches the
		// history pages checked below.
		assertEquals(4, cursor.getCount());

		// the invite names the room
		client.sendShortMessageToAll(Arrays.asList(new Long[] { alice.uid }), room, "room1");
		ShortMessagePacket invite = (ShortMessagePacket) alice.expect(ShortMessagePacket.class);
		assertEquals(MessageType.EMT_NOTIFY.ordinal(), invite.getMessageType());
		assertArrayEquals(new Object[] { room, "room1" }, ChatMessage.parseHeaderFields(invite.getContent()));

		// older history, a page at a time, newest first
		assertEquals("EMT_VOICEFILE EMT_VOICEFILE EMT_TEXT ", types(client.getRoomLogs(room, client.getTimestamp(), 3)));
		assertEquals("EMT_TEXT ", types(client.getRoomLogs(room, client.getTimestamp(), 3)));
		assertEquals("", types(client.getRoomLogs(room, client.getTimestamp(), 3)));

		// a clip queued while another streams waits for that one's end
		LinkedBlockingQueue first = new LinkedBlockingQueue();
		LinkedBlockingQueue second = new LinkedBlockingQueue();
		RoomVoiceSender.getInstance().queueRoomVoice(room, first, "c1");
		alice.expect(RoomVoiceBeginNotifyPacket.class);
		RoomVoiceSender.getInstance().queueRoomVoice(room, second, "c2");
		ChatPeer.pause(1000);
		// Each queue gets an end-of-stream chunk, and five packets are read. The first clip's data
		// and end come before the second clip's begin, so the second clip waits for the first clip
		// to end.
		assertEquals("RoomVoiceDataPacket RoomVoiceEndNotifyPacket RoomVoiceBeginNotifyPacket RoomVoiceDataPacket RoomVoiceEndNotifyPacket ", alice.streamLastChunks(first, second));

		client.closeSession();
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onLeaveRoom 0 " + room), 10000));
	}

	/**
	 * Each message's type followed by a space; an empty list gives "".
	 */
	private static String types(List messages) {
		String s = "";
		for (Object m : messages) {
			s += ((ChatMessage) m).getType() + " ";
		}
		return s;
	}
}
