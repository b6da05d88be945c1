package com.rensavio.lorvoro.sdk;

import static com.rensavio.lorvoro.sdk.RoomPages.click;
import static com.rensavio.lorvoro.sdk.RoomPages.pause;
import static com.rensavio.lorvoro.sdk.RoomPages.rows;
import static com.rensavio.lorvoro.sdk.RoomPages.text;
import static com.rensavio.lorvoro.sdk.RoomPages.touch;
import static com.rensavio.lorvoro.sdk.RoomPages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.ProxyActivity;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceDataPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMessagePacket;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;
import com.weldazo.sdk.lorvoro.tlv.LongPlainWriter;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

/** P4: the room page, with a second member as a raw client. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatPageTest {

	/** A picture of size x size random pixels written to the file, as a gallery or camera leaves it. */
	private static Uri picture(int size, File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Random r = new Random(1);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				b.setPixel(x, y, r.nextInt());
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(f);
	}

	/** The media scanner, which Android asks for a content Uri of a camera's file Uri; it keeps the file. */
	public static class MediaScanner extends ContentProvider {
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void pickFromGallery(Uri picture) throws Exception {
		click(R.id.otherBtn);
		click(R.id.btnGalleryMenu);
		Intent pick = shadowOf(RoomPages.host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ProxyActivity.getInstance().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picture));
		pause();
	}

	@Test
	public void membersTalkBothWays() throws Exception {
		ShadowAudioRecord.setSource(ChatPeer.realTimeSource());
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		TestHost.initSdk("amy");
		TestHost.login();
		ChatPeer bob = ChatPeer.login("bob");
		long room = RoomPages.room(bob, "talk");
		for (int i = 0; i < 3; i++)
			RoomPages.say(bob, room, "early" + i);
		RoomPages.open(false);
		RoomPages.clickItem(R.id.lorvoroGridTab, 0);
		assertEquals("talk", text(R.id.lorvoroTitle));

		// Pulling the list down loads the older messages, once.
		ListView list = (ListView) view(R.id.singleChatListView);
		for (int i = 0; i < 2; i++) {
			touch(list, MotionEvent.ACTION_DOWN, 10);
			touch(list, MotionEvent.ACTION_UP, 300);
			pause();
			assertEquals("early0|early1|early2|", rows(R.id.singleChatListView, R.id.itemTextLeft));
		}

		// amy sends a text, an emoticon, a small and a large picture, a photo and a clip; bob gets each.
		((EditText) view(R.id.singleChatEdit)).setText("hello room");
		click(R.id.singleChatSendBtn);
		assertEquals("hello room", StringUtil.decodeString(((RoomMessagePacket) bob.expect(RoomMessagePacket.class)).getContent()));
		click(R.id.otherBtn);
		click(R.id.btnFaceMenu);
		RoomPages.clickItem(R.id.emoti_list, 2);
		click(R.id.singleChatSendBtn);
		assertEquals("[s3]", StringUtil.decodeString(((RoomMessagePacket) bob.expect(RoomMessagePacket.class)).getContent()));
		pickFromGallery(picture(60, new File(TestHost.app().getCacheDir(), "small.jpg")));
		RoomMessagePacket pic = (RoomMessagePacket) bob.expect(RoomMessagePacket.class);
		assertEquals(MessageType.EMT_PIC.ordinal(), pic.getMessageType());
		assertEquals((byte) 0xff, pic.getContent()[0]);
		pickFromGallery(picture(600, new File(TestHost.app().getCacheDir(), "large.jpg")));
		pic = (RoomMessagePacket) bob.expect(RoomMessagePacket.class);
		assertEquals(MessageType.EMT_PICEX.ordinal(), pic.getMessageType());
		String url = GraphicsUtil.readPrefixedString(pic.getContent());
		assertTrue(bob.http("GetResource", url.substring(url.indexOf('?') + 1)).length() > ImageHost.INLINE_LIMIT);
		click(R.id.otherBtn);
		click(R.id.btnCameraMenu);
		Intent shot = shadowOf(RoomPages.host).getNextStartedActivityForResult().intent;
		picture(60, new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		ProxyActivity.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
		pause();
		assertEquals(MessageType.EMT_PIC.ordinal(), ((RoomMessagePacket) bob.expect(RoomMessagePacket.class)).getMessageType());
		click(R.id.singleChatVoiceModeBtn);
		touch(view(R.id.singleChatVoiceBtn), MotionEvent.ACTION_DOWN, 10);
		assertEquals(LorvoroClient.getInstance().getSessionId(), ((RoomVoiceBeginNotifyPacket) bob.expect(RoomVoiceBeginNotifyPacket.class)).getUserId());
		ChatPeer.pause(1000);
		touch(view(R.id.singleChatVoiceBtn), MotionEvent.ACTION_UP, 10);
		int frames = 0;
		for (InboundPacket q = bob.expect(InboundPacket.class); !(q instanceof RoomVoiceEndNotifyPacket); q = bob.expect(InboundPacket.class)) {
			frames += ((RoomVoiceDataPacket) q).getFlags();
		}
		assertTrue(frames > 10);
		// A cancelled touch ends the recording as a lift does.
		touch(view(R.id.singleChatVoiceBtn), MotionEvent.ACTION_DOWN, 10);
		bob.expect(RoomVoiceBeginNotifyPacket.class);
		ChatPeer.pause(1000);
		touch(view(R.id.singleChatVoiceBtn), MotionEvent.ACTION_CANCEL, 10);
		bob.expect(RoomVoiceEndNotifyPacket.class);
		pause();
		assertEquals("hello room|[s3]|", rows(R.id.singleChatListView, R.id.itemTextRight));

		// bob's text and clip show on amy's page, and the clip plays.
		RoomPages.say(bob, room, "hi amy");
		bob.sendRoomClip(room);
		final long bobId = bob.uid;
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				VoiceMessage playing = VoiceQueue.getInstance().getCurrentMessage();
				return playing != null && playing.getSendUserId() == bobId;
			}
		}, 10000));
		pause();
		assertEquals("early0|early1|early2|hi amy|", rows(R.id.singleChatListView, R.id.itemTextLeft));
		assertEquals("1''|", rows(R.id.singleChatListView, R.id.itemVoiceLeft));

		// The member list shows both; bob's card leads to a chat with him, and amy leaves the room.
		click(R.id.lorvoroBtnInfo);
		assertEquals("bob|test-appamy|", rows(R.id.landscapeUserList, R.id.lorvoroMemberText));
		RoomPages.clickItem(R.id.landscapeUserList, 1);
		assertEquals(String.valueOf(bobId), text(R.id.lorvoroId));
		assertEquals("你猜", text(R.id.lorvoroSex));
		click(R.id.lorvoroBtnChat);
		assertEquals("bob", text(R.id.lorvoroTitle));
		bob.send(((LongPlainWriter) ProtocolType.C2U_REQ_USER_LIST.create()).writeLongPlain(room));
		assertEquals(1, ((RoomMemberListPacket) bob.expect(RoomMemberListPacket.class)).getMembers().size());
	}
}
