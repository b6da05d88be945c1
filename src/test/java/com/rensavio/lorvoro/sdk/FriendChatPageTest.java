/*
 * End-to-end Robolectric test of a friend's chat for the user amy, with bob as a scripted peer.
 * Bob's nick is changed on the server and he is added as a friend, so the friends grid shows "Bob
 * B" with two unread texts. In his chat amy sends a text, an emoticon, a gallery picture and a
 * held-to-talk voice clip, each checked as it reaches bob, and bob's clip must play on arrival and
 * again on a tap. The rows are compared with times stripped, the card's report is checked on the
 * server, and going back clears the badge.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.util.SmileySpan;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.example.ExampleProfile;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoicePacket;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * P6, P7, H7: the friends tab lists a friend with his unread count; his chat sends and receives
 * text, emoticons, pictures and voice, shows the host's labels, and his card reports him.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendChatPageTest {

	@Test
	public void friendsTabOpensTheChatWhichSendsAndReceives() throws Exception {
		// Gives the shadowed AudioRecord a source, so the held-to-talk recording below produces
		// voice frames.
		ShadowAudioRecord.setSource(ChatPeer.realTimeSource());
		TestHost.baseInfoClass = ExampleProfile.class;
		TestHost.initSdk("amy");
		LorvoroSDK.onSetBaseInfo(null, new ExampleProfile("Amy", 1, null, null, ""));
		// Labels prefixes each nick with "VIP ", which is why every row in the comparison below
		// carries it.
		LorvoroSDK.setLoadDataCallback(new Labels());
		TestHost.login();
		final PeerChat bob = new PeerChat("bob");
		// Sets bob's server profile, so his nick "Bob B" is what the cell and the chat title show
		// instead of his login name.
		bob.peer.http("ModifyUserEx", "Json=" + URLEncoder.encode("{nickName:'Bob B',sex:0,headPic:'',birth:'',extend:'vip'}", "UTF-8"));
		final LorvoroClient client = LorvoroClient.getInstance();
		// Bob is a friend before the SDK opens, so he is listed in the friends tab, not among
		// strangers.
		client.addFriend(bob.peer.uid);
		final Activity host = PeerChat.openSdk();
		host.findViewById(R.id.lorvoroFriendTab).performClick();
		PeerChat.pause(500);

		// bob writes twice: his cell counts both
		bob.send(MessageType.EMT_TEXT, StringUtil.encodeString("hi amy"));
		bob.send(MessageType.EMT_TEXT, StringUtil.encodeString("are you there?"));
		ViewPager pager = (ViewPager) host.findViewById(R.id.lorvoroMainPager);
		final GridView friends = (GridView) pager.getChildAt(1);
		PeerChat.pause(1000);
		assertEquals(1, friends.getCount());
		assertEquals("Bob B", text(friends.getChildAt(0), R.id.lorvoroUserName));
		// The badge counts both texts bob sent while his chat was closed.
		assertEquals("2", text(friends.getChildAt(0), R.id.friendUnreadTip1));

		// his chat shows them; amy answers with a text, an emoticon, a picture and a clip
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		PeerChat.pause(1000);
		assertEquals("Bob B", text(host.getWindow().getDecorView(), R.id.lorvoroTitle));
		ListView list = (ListView) host.findViewById(R.id.singleChatListView);
		EditText input = (EditText) host.findViewById(R.id.singleChatEdit);
		input.setText("yes");
		host.findViewById(R.id.singleChatSendBtn).performClick();
		assertEquals("yes", StringUtil.decodeString(bob.received(MessageType.EMT_TEXT)));

		host.findViewById(R.id.btnFaceMenu).performClick();
		PeerChat.pause(300);
		GridView smileys = (GridView) host.findViewById(R.id.emoti_list);
		// The fifth emoticon, at position 4, goes out as the text "[s5]" checked below.
		smileys.performItemClick(null, 4, 4);
		host.findViewById(R.id.singleChatSendBtn).performClick();
		assertEquals("[s5]", StringUtil.decodeString(bob.received(MessageType.EMT_TEXT)));

		File picture = new File(TestHost.app().getCacheDir(), "small.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 40x30 PNG in the cache dir; its width is checked on bob's side.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		host.findViewById(R.id.otherBtn).performClick();
		host.findViewById(R.id.btnGalleryMenu).performClick();
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		// The gallery button starts an activity for result, and the test answers it with the
		// file's uri as if it had been picked.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		byte[] sent = bob.received(MessageType.EMT_PIC);
		// Decoding with width 40 shows bob got a whole, readable picture of the file.
		assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());

		host.findViewById(R.id.singleChatVoiceModeBtn).performClick();
		View talk = host.findViewById(R.id.singleChatVoiceBtn);
		talk.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The begin notify must reach bob while the button is still held, before any frames.
		bob.peer.expect(ChatVoiceBeginNotifyPacket.class);
		ChatPeer.pause(1000);
		talk.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		int frames = 0;
		// Reads bob's packets until the end notify, treating every packet before it as a
		// VoicePacket and adding up their getChannel values.
		for (InboundPacket p = bob.peer.expect(InboundPacket.class); !(p instanceof ChatVoiceEndNotifyPacket); p = bob.peer.expect(InboundPacket.class)) {
			frames += ((VoicePacket) p).getChannel();
		}
		// One second of recording must produce a sum over 10.
		assertTrue(frames > 10);

		// bob's clip comes in and plays at once, and again on a tap; the rows show who wrote what,
		// with the host's labels
		bob.sendClip();
		// Playing goes true when bob's clip arrives and back to false when it ends, without any
		// tap.
		assertTrue(TestHost.waitUntil(playing(true), 5000));
		assertTrue(TestHost.waitUntil(playing(false), 5000));
		PeerChat.pause(300);
		// The first regex strips bracketed times made of digits, the date characters, colons and
		// spaces; replaceFirst turns the duration of amy's own clip, the first N'' in the text,
		// into s'' because its length varies, while bob's clip stays 1''. The bare "[VIP Amy]" row
		// is the picture.
		assertEquals("[下拉刷新]\n[VIP Bob B][hi amy]\n[VIP Bob B][are you there?]\n[VIP Amy][yes]\n[VIP Amy][[s5]]\n"
				+ "[VIP Amy]\n[VIP Amy][s'']\n[VIP Bob B][1'']\n", PeerChat.rows(list).replaceAll("\\[[0-9年月日 :]+\\]", "")
				.replaceFirst("[0-9]+''", "s''"));
		// Row 4 is amy's "[s5]" text, which must be drawn as exactly one SmileySpan.
		Spanned smiley = (Spanned) ((TextView) list.getChildAt(4).findViewById(R.id.itemTextRight)).getText();
		assertEquals(1, smiley.getSpans(0, smiley.length(), SmileySpan.class).length);
		assertTrue(((ImageView) list.getChildAt(5).findViewById(R.id.itemImageRight)).getDrawable() != null);
		// Row 7 is bob's clip; tapping it makes it the queue's current message, checked by its
		// sender.
		list.getChildAt(7).findViewById(R.id.itemVoiceLeft).performClick();
		assertEquals(bob.peer.uid, VoiceQueue.getInstance().getCurrentMessage().getSendUserId());
		assertTrue(TestHost.waitUntil(playing(false), 5000));

		// the card shows bob and reports him
		host.findViewById(R.id.lorvoroBtnInfo).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("bob", text(card.getWindow().getDecorView(), R.id.lorvoroUsername));
		card.findViewById(R.id.lorvoroBtnReport).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.reportContent)).setText("spam");
		report.findViewById(R.id.lorvoroBtnReport).performClick();
		PeerChat.waitFor(PeerChat.toast("举报成功"));
		// The first report the server stored; its reported id is bob's uid.
		Map r = (Map) TestHost.server.reports().get(0);
		assertEquals(bob.peer.uid, ((Long) r.get("reported")).longValue());
		assertEquals("spam", r.get("content"));


		// back on the friends tab, bob's messages count as read
		host.findViewById(R.id.lorvoroBtnBack).performClick();
		PeerChat.pause(500);
		// Opening bob's chat marked his messages read, so the badge is gone.
		assertEquals(View.GONE, friends.getChildAt(0).findViewById(R.id.friendUnreadTip1).getVisibility());
	}

	/** The host's chat-label provider: marks the nick with the host's label. */
	public static class Labels {
		/**
		 * Receives the nick view and the host's profile; only the nick text is changed.
		 */
		public void loadChatLabel(TextView nick, TextView label, ExampleProfile profile) {
			nick.setText("VIP " + nick.getText());
		}
	}

	/**
	 * Builds a waitUntil condition that holds while VoiceQueue's playing state equals the wanted
	 * one.
	 */
	private static Callable<Boolean> playing(final boolean playing) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return VoiceQueue.getInstance().isPlaying() == playing;
			}
		};
	}

	private static String text(View root, int id) {
		// Looks up a TextView under root by id and returns its text as a String.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
