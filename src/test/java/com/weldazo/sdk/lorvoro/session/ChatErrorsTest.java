package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.message.inbound.SessionEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoicePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceEndWriter;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Vector;

/** The branches single chat rests on: a peer with no channel yet, a channel nobody opened, a refused voice grant. */
@RunWith(RobolectricTestRunner.class)
public class ChatErrorsTest {

	@Test
	public void unboundPeerUnknownChannelAndRefusedGrant() throws Exception {
		ChatPeer alice = ChatPeer.loginBobAndAlice();
		LorvoroClient client = LorvoroClient.getInstance();
		List calls = new Vector();
		client.addSingleChatListener((SingleChatListener) ChatPeer.recorder(calls, SingleChatListener.class));

		// an unbound peer: the text is kept but not sent, a channel is asked for instead
		assertFalse((Boolean) client.sendTextToSession(alice.uid, "early", "e1")[0]);
		// The value from getUserId is the channel used from here on.
		long ch = ((SessionBeginNotifyPacket) alice.expect(SessionBeginNotifyPacket.class)).getUserId();
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSessionBegin 0 " + ch + " " + alice.uid), 10000));
		assertTrue((Boolean) client.sendTextToSession(alice.uid, "now", "e2")[0]);
		assertEquals("now", StringUtil.decodeString(((ChatMessagePacket) alice.expect(ChatMessagePacket.class)).getContent()));
		// Both texts are in the history, including "early", which was never sent.
		assertEquals(2, client.getChatHistory(alice.uid).getCount());

		// a channel nobody opened: its voice and its end are dropped
		MessageManager.getInstance().onEvent(new PacketEvent(packet(new ChatVoiceBeginNotifyPacket(), 99)));
		MessageManager.getInstance().onEvent(new PacketEvent(packet(new SessionEndNotifyPacket(), 99)));
		ChatPeer.pause(100);
		assertEquals(0, client.getChatHistory(-1).getCount());
		assertFalse(ChatPeer.called(calls, "onSingleNotifyVoiceBegin").call());

		// a refused grant: while alice speaks, bob's clip waits and goes after her end
		ChatVoiceBeginWriter begin = (ChatVoiceBeginWriter) RequestType.C2U_REQ_CHAT_VOICEBEGIN.create();
		alice.send(begin.writeTwoLongs(alice.tok, ch));
		// State 0 grants alice the voice, so bob's request that follows is refused.
		assertEquals(0, ((ChatVoiceBeginResultPacket) alice.expect(ChatVoiceBeginResultPacket.class)).getState());
		// This makes alice's chat the one startVoice speaks into.
		SingleSessionManager.getInstance().openSession(alice.uid);
		// startVoice returns 0 even though the grant is refused.
		assertEquals(0, LorvoroSDK.startVoice());
		// The refusal reaches the listener with 2 while alice holds the grant.
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSingleReqVoiceBegin 2 " + alice.uid), 10000));
		// Stopped before alice ends, so the recorded clip must wait for her end.
		LorvoroSDK.stopVoice();
		ChatVoiceEndWriter end = (ChatVoiceEndWriter) RequestType.C2U_REQ_CHAT_VOICEEND.create();
		alice.send(end.writeTwoLongs(alice.tok, ch));
		// The begin, the voice and the end arrive in that order, only after alice's end.
		alice.expect(ChatVoiceBeginNotifyPacket.class);
		assertTrue(((VoicePacket) alice.expect(VoicePacket.class)).getChannel() > 0);
		alice.expect(ChatVoiceEndNotifyPacket.class);
	}

	/** An incoming packet of that class whose fields are 4-byte values, the second being the channel. */
	private static InboundPacket packet(InboundPacket p, int channel) {
		// Three 4-byte fields. The channel is only the low byte of the second field, so it must
		// fit in one byte.
		byte[] body = new byte[12];
		body[4] = (byte) channel;
		p.parse(body, 0, 12);
		return p;
	}
}
