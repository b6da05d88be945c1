package com.rensavio.lorvoro.sdk;

import static com.rensavio.lorvoro.sdk.RoomPages.click;
import static com.rensavio.lorvoro.sdk.RoomPages.pause;
import static com.rensavio.lorvoro.sdk.RoomPages.text;
import static com.rensavio.lorvoro.sdk.RoomPages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.sdk.lorvoro.ChatPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P2: the room grid of the main page, 12 rooms a page, with the create cell first. */
@RunWith(RobolectricTestRunner.class)
public class RoomListPageTest {

	private static void createRooms(int from, int to) throws Exception {
		ChatPeer owner = null;
		for (int i = from; i < to; i++) {
			if (i % 3 == 0 || owner == null) {
				owner = ChatPeer.login("owner" + i);
			}
			owner.http("CreateRoom", "RoomName=room" + i + "&HeadType=0&HeadValue=" + i);
		}
	}

	/** The names of the grid's cells after the create cell. */
	private static String names(GridView grid) {
		String s = "";
		for (int i = 1; i < grid.getCount(); i++) {
			s += ((RoomInfo) grid.getItemAtPosition(i)).getRoomName() + " ";
		}
		return s.trim();
	}

	@Test
	public void gridPagesRefreshesAndOpensRooms() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		createRooms(0, 13);
		RoomPages.open(true);
		GridView grid = (GridView) view(R.id.lorvoroGridTab);
		assertEquals("room0 room1 room2 room3 room4 room5 room6 room7 room8 room9 room10 room11", names(grid));
		assertEquals("room0", ((TextView) grid.getChildAt(1).findViewById(R.id.lorvoroRoomName)).getText().toString());
		// Showing the last cell loads the next page.
		grid.setSelection(grid.getCount() - 1);
		pause();
		assertEquals(14, grid.getCount());
		assertEquals("room12", ((RoomInfo) grid.getItemAtPosition(13)).getRoomName());
		// Refresh starts again from the first page.
		createRooms(13, 14);
		click(R.id.lorvoroBtnRefresh);
		assertEquals(13, grid.getCount());
		grid.setSelection(grid.getCount() - 1);
		pause();
		assertEquals("room12 room13", names(grid).substring(names(grid).indexOf("room12")));
		// An empty page marks the end: no further page is asked for.
		grid.setSelection(grid.getCount() - 1);
		pause();
		createRooms(14, 15);
		grid.setSelection(grid.getCount() - 1);
		pause();
		assertEquals(15, grid.getCount());

		// Cell 0 opens create-room; a room cell opens that room.
		RoomPages.clickItem(R.id.lorvoroGridTab, 0);
		assertNotNull(view(R.id.lorvoroRoomName));
		click(R.id.lorvoro_btn_back);
		RoomPages.clickItem(R.id.lorvoroGridTab, 3);
		assertEquals("room2", text(R.id.lorvoroTitle));
	}
}
