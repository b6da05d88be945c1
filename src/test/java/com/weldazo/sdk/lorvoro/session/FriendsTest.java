package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.ChatPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The friend jobs over HTTP, through LorvoroClient as the pages call it. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	private final List calls = new ArrayList();
	private final LorvoroClient client = LorvoroClient.getInstance();

	private Callable<Boolean> called(final String prefix) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (Object c : new ArrayList(calls)) {
					if (((String) c).startsWith(prefix)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Test
	public void addListShowDeleteSearchAndReportAFriend() throws Exception {
		TestHost.initSdk("alice");
		TestHost.login();
		final ChatPeer bob = ChatPeer.login("bob");
		client.addFriendCallback((FriendCallback) ChatPeer.recorder(calls, FriendCallback.class));

		client.addFriend(bob.uid);
		assertTrue(TestHost.waitUntil(called("onAddFriend test-app alice true " + bob.uid), 10000));
		client.loadUserInfos(true);
		assertTrue(TestHost.waitUntil(called("onGetFriendList test-app alice true"), 10000));
		assertEquals(bob.uid, ((UserInfo) client.getUserInfoList().get(0)).getUserId());
		assertEquals("bob", ((UserInfo) client.getUserInfoList().get(0)).getUserName());

		// The card's details come from the server and are kept in the cache and the database.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				UserInfo info = client.getUserInfo(bob.uid);
				return info != null && "bob".equals(info.getUserName());
			}
		}, 10000));
		assertTrue(client.isFriend(bob.uid));

		List found = client.searchFriends("bo", "0-100", 2, 0);
		assertEquals(1, found.size());
		assertEquals(Long.valueOf(bob.uid), found.get(0));

		assertTrue(client.sendReport(Long.valueOf(bob.uid), "spam", "广告"));
		Map report = (Map) TestHost.server.reports().get(0);
		assertEquals(Long.valueOf(bob.uid), report.get("reported"));
		assertEquals("spam", report.get("content"));

		client.deleteFriend(bob.uid);
		assertTrue(TestHost.waitUntil(called("onDelFriend test-app alice true " + bob.uid), 10000));
		assertFalse(client.isFriend(bob.uid));
	}
}
