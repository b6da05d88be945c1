package com.rensavio.lorvoro.sdk;

import static com.rensavio.lorvoro.sdk.RoomPages.click;
import static com.rensavio.lorvoro.sdk.RoomPages.pause;
import static com.rensavio.lorvoro.sdk.RoomPages.text;
import static com.rensavio.lorvoro.sdk.RoomPages.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.inbound.ShortMessagePacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMemberListPacket;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.tlv.EnumAndBytesWriter;
import com.weldazo.sdk.lorvoro.tlv.LongPlainWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** P5: the invite page sends a room's invite to a chosen friend; an invite received opens its room. */
@RunWith(RobolectricTestRunner.class)
public class RoomInvitePageTest {

	private static void befriend(final ChatPeer peer) throws Exception {
		LorvoroClient.getInstance().addFriend(peer.uid);
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return LorvoroClient.getInstance().isFriend(peer.uid);
			}
		}, 10000));
	}

	@Test
	public void inviteGoesToAFriendAndLeadsIntoTheRoom() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		ChatPeer bob = ChatPeer.login("bob");
		PeerChat carolChat = new PeerChat("carol");
		ChatPeer carol = carolChat.peer;
		befriend(bob);
		befriend(carol);
		long talk = RoomPages.room(carol, "talk");
		long party = RoomPages.room(carol, "party");
		RoomPages.open(false);
		RoomPages.clickItem(R.id.lorvoroGridTab, 0);
		click(R.id.lorvoroBtnInfo);
		click(R.id.memberInvite);

		// carol is in the room already: only bob is offered; picking him enables send.
		GridView friends = (GridView) view(R.id.lorvoroRoomMemberList);
		assertEquals(1, friends.getCount());
		assertEquals("bob", ((TextView) friends.getChildAt(0).findViewById(R.id.lorvoroMemberName)).getText().toString());
		assertFalse(view(R.id.lorvoroSendInvite).isEnabled());
		friends.getChildAt(0).performClick();
		assertTrue(view(R.id.lorvoroSendInvite).isEnabled());
		click(R.id.lorvoroSendInvite);
		ShortMessagePacket invite = (ShortMessagePacket) bob.expect(ShortMessagePacket.class);
		assertEquals(MessageType.EMT_NOTIFY.ordinal(), invite.getMessageType());
		assertArrayEquals(new Object[] { talk, "talk" }, ChatMessage.parseHeaderFields(invite.getContent()));
		assertEquals("talk", text(R.id.lorvoroTitle));

		// carol invites amy to her other room; amy enters it from carol's chat.
		EnumAndBytesWriter w = (EnumAndBytesWriter) RequestType.C2U_REQ_SHORT_MSG.create();
		carol.send(w.writeEnumAndBytes(LorvoroClient.getInstance().getSessionId(), MessageType.EMT_NOTIFY,
				MessageManager.getInstance().buildPacket(party, "party", "123")));
		pause();
		click(R.id.lorvoroBtnBack);
		click(R.id.lorvoroFriendTab);
		// Once the room page is closed, her clip counts as unread, as the invite does.
		carolChat.sendClip();
		pause();
		GridView chats = (GridView) ((ViewPager) view(R.id.lorvoroMainPager)).getChildAt(1);
		assertEquals("2", ((TextView) chats.getChildAt(1).findViewById(R.id.friendUnreadTip1)).getText().toString());
		chats.performItemClick(chats.getChildAt(1), 1, 1);
		pause();
		assertEquals("carol", text(R.id.lorvoroTitle));
		click(R.id.lorvoro_invite_sure);
		assertEquals("party", text(R.id.lorvoroTitle));
		carol.send(((LongPlainWriter) ProtocolType.C2U_REQ_USER_LIST.create()).writeLongPlain(party));
		assertEquals(2, ((RoomMemberListPacket) carol.expect(RoomMemberListPacket.class)).getMembers().size());
	}
}
