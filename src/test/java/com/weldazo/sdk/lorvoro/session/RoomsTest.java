package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.lorvoro.model.RoomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** Rooms over HTTP, through LorvoroClient as the pages call it. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	private final LorvoroClient client = LorvoroClient.getInstance();

	@Before
	public void login() throws Exception {
		TestHost.initSdk("dora");
		TestHost.login();
	}

	@Test
	public void roomsAreCreatedListedAndPagedUpToTheLimit() throws Exception {
		for (int i = 1; i <= 3; i++) {
			assertEquals(Boolean.TRUE, client.createRoom("room" + i, 0xf25b84)[0]);
		}
		Object[] refused = client.createRoom("room4", 0xf25b84);
		assertEquals(Boolean.FALSE, refused[0]);
		assertEquals(Integer.valueOf(701), refused[3]);

		final List rooms = client.getRoomInfos();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rooms.size() == 4 && !client.roomsLoading;
			}
		}, 10000));
		assertEquals("room1", ((RoomInfo) rooms.get(1)).getRoomName());
		// The next page is empty, which marks the end: no further page is asked for.
		client.getRoomInfos();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((RoomInfo) rooms.get(0)).getRoomStatus() == -1;
			}
		}, 10000));
		client.getRoomInfos();
		assertFalse(client.roomsLoading);
	}
}
