/*
 * Drives the create-room page four times from the room grid's first cell. Each round first taps
 * create with no name and expects the empty-name toast, then enters "mine" plus the round number,
 * picks a colour and creates. The first three rounds open the new room, go back and check that
 * grid cell i+1 holds its name and its colour's stored head value; the fourth is refused with the
 * limit toast and keeps the typed name.
 */
package com.rensavio.lorvoro.sdk;

import static com.rensavio.lorvoro.sdk.RoomPages.click;
import static com.rensavio.lorvoro.sdk.RoomPages.text;
import static com.rensavio.lorvoro.sdk.RoomPages.view;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.RoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P3: create-room from the grid's first cell: a name is needed, the colour picked is kept, at most 3 rooms. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomPageTest {

	@Test
	public void createsRoomsThatOpenUpToTheLimit() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		RoomPages.open(true);
		int[] colours = { R.id.color2, R.id.color3, R.id.color4, R.id.color1 };
		// Stored head values for the first three colours in order; the fourth colour has none
		// because that room is never made.
		String[] values = { "16163117", "13287967", "6735333" };
		for (int i = 0; i < 4; i++) {
			RoomPages.clickItem(R.id.lorvoroGridTab, 0);
			click(R.id.lorvoroCreatRoom);
			assertEquals("聊天室名称不能为空", ShadowToast.getTextOfLatestToast());
			((EditText) view(R.id.lorvoroRoomName)).setText("mine" + i);
			click(colours[i]);
			click(R.id.lorvoroCreatRoom);
			// The fourth create is refused, so there is no room page to check or leave.
			if (i == 3) {
				break;
			}
			assertEquals("mine" + i, text(R.id.lorvoroTitle));
			click(R.id.lorvoroBtnBack);
			// Position i+1, because position 0 is the create cell the test taps.
			RoomInfo made = (RoomInfo) ((GridView) view(R.id.lorvoroGridTab)).getItemAtPosition(i + 1);
			assertEquals("mine" + i, made.getRoomName());
			assertEquals(values[i], made.getRoomHeadValue());
		}
		assertEquals("创建聊天室失败，聊天室数达3个上限", ShadowToast.getTextOfLatestToast());
		assertEquals("mine3", ((EditText) view(R.id.lorvoroRoomName)).getText().toString());
	}
}
