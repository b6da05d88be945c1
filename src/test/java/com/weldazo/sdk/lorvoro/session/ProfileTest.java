package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Own profile over HTTP, through LorvoroClient as the pages call it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private final LorvoroClient client = LorvoroClient.getInstance();

	@Before
	public void login() throws Exception {
		TestHost.initSdk("dora");
		TestHost.login();
	}

	@Test
	public void editedProfileAndHeadPictureComeBack() throws Exception {
		File head = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(head);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		assertTrue(client.updateSelfInfo("Dora", "dora@mail.example", "", "1990-01-02", 1, 1, 2, "", head));

		client.loadSelfProfile();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Dora".equals(client.getUserProfile().getName());
			}
		}, 10000));
		UserProfile profile = client.getUserProfile();
		assertEquals("dora@mail.example", profile.getMail());
		assertEquals("1990-01-02", profile.getBirthday());
		assertEquals(1, profile.getSex());
		assertTrue(profile.isStrangerChatAllowed());
		// The head picture is a resource that downloads back byte for byte.
		final String resId = profile.getHeadValue();
		assertEquals(null, client.loadBitmap(resId, null, false));
		final File cached = new File(StorageUtil.getCacheDir() + "/" + resId);
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cached.exists();
			}
		}, 10000));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(cached.toPath()));
	}
}
