/*
 * Exercises the strangers and friends tabs with three peers, carl, dan and eve, who write one, two
 * and one texts with pauses between them. Opening carl's chat from the strangers grid shows his
 * text and an add-friend bar, whose confirm button makes him a friend and hides the bar. Back on
 * the main page carl appears under friends, a long press plus confirmation deletes him, and a long
 * press on the strangers grid followed by each first cell's delete button removes the remaining
 * chats one by one. cells renders a grid as comparable text.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * P6, P8: strangers who write are listed with their unread counts; a stranger's chat adds him as a
 * friend; the friends tab deletes a friend, the strangers tab a stranger's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendAddDeleteTest {

	@Test
	public void strangerIsAddedFromHisChatAndFriendsAndStrangersAreDeleted() throws Exception {
		Activity host = PeerChat.openStrangers();
		PeerChat carl = new PeerChat("carl");
		PeerChat dan = new PeerChat("dan");
		PeerChat eve = new PeerChat("eve");
		carl.send(MessageType.EMT_TEXT, StringUtil.encodeString("hello"));
		// The pauses keep the arrival order fixed, and the strangers grid is checked against that
		// order.
		PeerChat.pause(300);
		dan.send(MessageType.EMT_TEXT, StringUtil.encodeString("hi"));
		dan.send(MessageType.EMT_TEXT, StringUtil.encodeString("hi?"));
		PeerChat.pause(300);
		eve.send(MessageType.EMT_TEXT, StringUtil.encodeString("hey"));
		PeerChat.pause(1000);
		ViewPager pager = (ViewPager) host.findViewById(R.id.lorvoroMainPager);
		// Pager child 1 is the friends grid and child 2 the strangers grid, as the assertions
		// below rely on.
		GridView friends = (GridView) pager.getChildAt(1);
		GridView strangers = (GridView) pager.getChildAt(2);
		// Newest writer first: eve wrote last and carl first, and dan's two texts give him a count
		// of 2.
		assertEquals("eve 1,dan 2,carl 1,", cells(strangers));

		// carl's chat offers to add him
		strangers.performItemClick(strangers.getChildAt(2), 2, 0);
		PeerChat.pause(1000);
		ListView list = (ListView) host.findViewById(R.id.singleChatListView);
		assertTrue(PeerChat.rows(list).contains("[carl][hello]"));
		// Row 1 of carl's chat holds the add-friend bar, visible while he is only a stranger.
		View bar = list.getChildAt(1).findViewById(R.id.lorvoroAddFriendArea);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.findViewById(R.id.lorvoro_add_friend_sure).performClick();
		PeerChat.waitFor(PeerChat.toast("添加好友成功"));
		// Confirming the add closes the dialog it was made from.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(LorvoroClient.getInstance().isFriend(carl.peer.uid));
		// Called only for what it does to the list; its text is not used, and the next line reads
		// the refreshed row 1.
		PeerChat.rows(list);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.lorvoroAddFriendArea).getVisibility());

		host.findViewById(R.id.lorvoroBtnBack).performClick();
		PeerChat.pause(1000);
		assertEquals("carl,", cells(friends));
		// carl left the strangers grid when he became a friend; the others keep their counts.
		assertEquals("eve 1,dan 2,", cells(strangers));

		// a long press on carl deletes him as a friend
		friends.getOnItemLongClickListener().onItemLongClick(friends, friends.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PeerChat.waitFor(PeerChat.toast("删除好友成功"));
		PeerChat.pause(300);
		// An empty string means the friends grid has no cells left.
		assertEquals("", cells(friends));
		assertFalse(LorvoroClient.getInstance().isFriend(carl.peer.uid));

		// a long press on the strangers deletes their chats, one after the other
		strangers.getOnItemLongClickListener().onItemLongClick(strangers, strangers.getChildAt(0), 0, 0);
		PeerChat.pause(300);
		// Expected strangers after each deletion: the first cell goes each time, eve then dan.
		String[] left = { "dan,", "" };
		for (int i = 0; i < 2; i++) {
			// Always the first cell's delete button, which works because each deletion shifts the
			// next stranger into it.
			strangers.getChildAt(0).findViewById(R.id.lorvoroBtnDeleteFriend).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			PeerChat.pause(1000);
			assertEquals(left[i], cells(strangers));
		}
	}

	/** The names and unread counts of a grid's cells. */
	private static String cells(GridView grid) {
		// Called for its effect on the grid before its children are read; the text it returns is
		// dropped.
		PeerChat.rows(grid);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView badge = (TextView) grid.getChildAt(i).findViewById(R.id.friendUnreadTip1);
			// Each cell adds its name, a space and the badge text only while the badge is visible,
			// then a comma, so a grid gives "eve 1,dan 2,carl 1," or "carl," for a friend with
			// nothing unread.
			sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.lorvoroUserName)).getText())
					.append(badge.getVisibility() == View.VISIBLE ? " " + badge.getText() : "").append(',');
		}
		return sb.toString();
	}
}
