/*
 * Drives the settings page against the test server. After amy's profile is changed on the server
 * behind the SDK, the page shows the server's values, refuses a blank nickname and a malformed
 * mail with toasts, then saves a new name, mail, birth date, sex, stranger option and a gallery
 * head. Bob, a second user, then reads amy's public info over http, and the reopened page, the
 * head cached on disk and the shown bitmap are checked against what was saved.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** P9: the settings page of the main page shows, checks and saves the own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

	@Test
	public void settingsRefusesBadInputAndSavesTheProfile() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		// Bob is used only to read amy's public profile over http after the save.
		ChatPeer bob = ChatPeer.login("bob");
		// Saved elsewhere since the login fetched the profile: the page shows the server's.
		LorvoroClient.getInstance().updateSelfInfo("Amy", "amy@old.example", "", "1990-1-1", 0, 1, 3, "", null);
		// The page's birth picker takes today from android.text.format.Time, which reads
		// Robolectric's clock (1970 unless set).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), new Bundle());
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		Activity host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		host.findViewById(R.id.lorvoroBtnSetting).performClick();
		// Lets the settings view load the profile before its fields are read.
		ChatPeer.pause(1000);
		EditText nick = (EditText) host.findViewById(R.id.lorvoroUsername);
		EditText mail = (EditText) host.findViewById(R.id.lorvoroMail);
		assertEquals("Amy", nick.getText().toString());
		assertEquals("amy@old.example", mail.getText().toString());

		// A nickname of only a space is refused like an empty one.
		nick.setText(" ");
		host.findViewById(R.id.lorvoroBtnSure).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		nick.setText("Amy Lee");
		// With the nickname valid again, a mail of "amy@" is refused next.
		mail.setText("amy@");
		host.findViewById(R.id.lorvoroBtnSure).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		mail.setText("amy@mail.example");
		host.findViewById(R.id.lorvoroBirth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 0 is January and the page later shows 1995-1-6.
		picker.updateDate(1995, 0, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.findViewById(R.id.lorvoroCheckFemale).performClick();
		host.findViewById(R.id.lorvoroCheckStranger).performClick();
		// The head from the gallery: the context menu's first item, then the picker's result.
		host.findViewById(R.id.lorvoroBtnHeadOver).performClick();
		// Lets the head's menu dialog appear; clicking its first list item picks the gallery.
		ChatPeer.pause(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 30 PNG, served from a stream registered on Robolectric's content resolver;
		// its size is checked on the shown head at the end.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://gallery.example/images/1");
		shadowOf(host.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		host.findViewById(R.id.lorvoroBtnSure).performClick();
		// Two seconds for the upload and the save to reach the server before the success toast is
		// read.
		ChatPeer.pause(2000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Another user sees the new name, sex, age and head.
		long amy = LorvoroClient.getInstance().getSessionId();
		// Whole years since January 6, 1995: for a current year 30 after 1995, days 1 to 5 of the
		// year give 29 and day 6 onward gives 30.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1995 - (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) < 6 ? 1 : 0);
		String seen = bob.http("GetFriend", "FriendID=" + amy);
		// Only the start and end of the JSON are fixed; headType 2 and sex 1 are expected after
		// the gallery head and the female choice.
		assertTrue(seen, seen.startsWith("{\"name\":\"Amy Lee\",\"headType\":2,") && seen.endsWith(",\"age\":\"" + age + "\",\"sex\":1}"));
		// The page shows them again.
		host.findViewById(R.id.lorvoroBtnSetting).performClick();
		ChatPeer.pause(1000);
		assertEquals("Amy Lee", ((EditText) host.findViewById(R.id.lorvoroUsername)).getText().toString());
		assertEquals("amy@mail.example", ((EditText) host.findViewById(R.id.lorvoroMail)).getText().toString());
		assertEquals("1995-1-6", ((TextView) host.findViewById(R.id.lorvoroBirth)).getText().toString());
		assertEquals(R.id.lorvoroCheckFemale, ((RadioGroup) host.findViewById(R.id.lorvoroSexArea)).getCheckedRadioButtonId());
		assertTrue(((CheckBox) host.findViewById(R.id.lorvoroCheckStranger)).isChecked());
		// The head shown is the uploaded one, downloaded back byte for byte.
		String resId = ByteUtil.splitUrl(LorvoroClient.getInstance().getUserProfile().getHeadValue())[0];
		// The cached file must equal, byte for byte, what the server stored as amy's head.
		assertArrayEquals(TestHost.server.headPicture(amy), Files.readAllBytes(new File(StorageUtil.getCacheDir() + "/" + resId).toPath()));
		Bitmap head = ((BitmapDrawable) ((ImageView) host.findViewById(R.id.lorvoroBtnHead)).getDrawable()).getBitmap();
		assertEquals(40, head.getWidth());
		assertEquals(30, head.getHeight());
	}
}
