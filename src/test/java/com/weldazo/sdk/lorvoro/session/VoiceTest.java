package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoicePacket;
import com.weldazo.sdk.lorvoro.message.inbound.SessionBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/** C2 and H5: push-to-talk records, encodes and sends a clip in chunks; a clip received is stored and played. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	@Test
	public void clipIsRecordedSentReceivedStoredAndPlayed() throws Exception {
		ChatPeer alice = ChatPeer.loginBobAndAlice();
		LorvoroClient client = LorvoroClient.getInstance();
		List calls = new Vector();
		client.addSingleChatListener((SingleChatListener) ChatPeer.recorder(calls, SingleChatListener.class));
		VoiceQueue.getInstance().setListener((VoiceListener) ChatPeer.recorder(calls, VoiceListener.class));
		// Before any session is open, startVoice gives 1.
		assertEquals(1, LorvoroSDK.startVoice());
		client.logInvite(alice.uid);
		SingleSessionManager.getInstance().openSession(alice.uid);
		long ch = ((SessionBeginNotifyPacket) alice.expect(SessionBeginNotifyPacket.class)).getUserId();
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSessionBegin 0"), 10000));

		// the host holds the talk button: one clip, streamed once granted
		assertEquals(0, LorvoroSDK.startVoice());
		// A second press while a clip is recording gives 105, and alice still gets only one begin
		// notice.
		assertEquals(105, LorvoroSDK.startVoice());
		alice.expect(ChatVoiceBeginNotifyPacket.class);
		// Held for 1 s, the clip must come to more than 50 frames, as checked below.
		ChatPeer.pause(1000);
		LorvoroSDK.stopVoice();
		int frames = 0;
		// Chunks are read up to the end notice; any other packet in between fails the cast.
		for (InboundPacket p = alice.expect(InboundPacket.class); !(p instanceof ChatVoiceEndNotifyPacket); p = alice.expect(InboundPacket.class)) {
			VoicePacket chunk = (VoicePacket) p;
			// getChannel() counts the chunk's frames at 14 bytes each, so 10 frames carry 140
			// bytes.
			assertEquals(chunk.getChannel() * 14, chunk.getVoiceData().length);
			frames += chunk.getChannel();
		}
		Cursor sent = client.getChatHistory(alice.uid);
		assertTrue(sent.moveToLast());
		assertTrue(frames > 50);
		// The stored duration is frames × 20; for example, 60 frames store 1200.
		assertEquals(frames * 20, sent.getLong(sent.getColumnIndex("duration")));
		assertTrue(TestHost.waitUntil(broadcast("record_stop"), 10000));
		// record_start needs no waiting because it was broadcast when recording began, and
		// broadcast() checks every intent sent so far.
		assertTrue(broadcast("record_start").call());
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onSingleReqVoiceEnd 0"), 10000));
		// After the clip has ended a new one can start; it is stopped at once so it does not mix
		// with the incoming clip.
		assertEquals(0, LorvoroSDK.startVoice());
		LorvoroSDK.stopVoice();

		// alice's clip of 50 frames comes in, is kept in a file and plays to its end
		assertEquals(0, alice.sendClip(ch));
		assertTrue(TestHost.waitUntil(ChatPeer.called(calls, "onVoiceEnd"), 10000));
		Cursor got = client.getChatHistory(alice.uid);
		assertTrue(got.moveToLast());
		assertEquals(1, got.getInt(got.getColumnIndex("froms")));
		// 50 frames × 20 = 1000.
		assertEquals(1000, got.getLong(got.getColumnIndex("duration")));
		RandomAccessFile file = new RandomAccessFile(new File(got.getString(got.getColumnIndex("filepath"))), "r");
		// 50 frames × 14 bytes = 700, plus the 6-byte "#!AMR." tail, gives 706.
		assertEquals(5 * 10 * 14 + 6, file.length());
		file.seek(file.length() - 6);
		assertEquals("#!AMR.", file.readLine());
		assertTrue(ChatPeer.called(calls, "onVoiceBegin").call());

		// a clip queued while another streams waits for that one's end
		LinkedBlockingQueue first = new LinkedBlockingQueue();
		LinkedBlockingQueue second = new LinkedBlockingQueue();
		RoomVoiceSender.getInstance().queueSingleVoice(alice.uid, first, "c1");
		alice.expect(ChatVoiceBeginNotifyPacket.class);
		RoomVoiceSender.getInstance().queueSingleVoice(alice.uid, second, "c2");
		ChatPeer.pause(1000);
		// The second clip begins only after the first one's end notice.
		assertEquals("VoicePacket ChatVoiceEndNotifyPacket ChatVoiceBeginNotifyPacket VoicePacket ChatVoiceEndNotifyPacket ", alice.streamLastChunks(first, second));

		// a missing file plays as an error and is not made
		File missing = new File(TestHost.app().getCacheDir(), "missing.amr");
		AudioPlayer.getInstance().play(missing.getPath(), false);
		// Playing a missing path must not create the file.
		assertFalse(missing.exists());
	}

	/**
	 * Only the action's ending is matched, so any prefix before ".lorvoro.notify." passes.
	 */
	private static Callable<Boolean> broadcast(final String name) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (Object i : shadowOf(TestHost.app()).getBroadcastIntents().toArray()) {
					if (((Intent) i).getAction().endsWith(".lorvoro.notify." + name)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
