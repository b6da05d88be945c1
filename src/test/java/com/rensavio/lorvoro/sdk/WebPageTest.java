/*
 * Has a second chat user send a link card to the host activity, then checks that clicking the card
 * opens a page titled with the card's title and loading its URL, and that the back button returns
 * to the same chat list. The payload is built by hand: a title with a one-byte length, then the
 * text and a PNG icon as two-byte little-endian length fields, a zero kind byte and the URL field.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** P13: a link card in a chat opens its web page with its title. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void linkOpensItsPageWithItsTitle() throws Exception {
		Activity host = PeerChat.openStrangers();
		PeerChat bob = new PeerChat("bob");

		// a MULTI message: the title, the text, the icon, then kind 0 and the page's url
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		byte[] title = "Lorvoro news".getBytes("UTF-8");
		// Only the title takes a single length byte, so "Lorvoro news" (12 UTF-8 bytes) is led by
		// 12; write(int) keeps the low 8 bits, so a title over 255 bytes would get a wrong length.
		m.write(title.length);
		m.write(title);
		field(m, "Read all about it".getBytes("UTF-8"));
		field(m, icon.toByteArray());
		m.write(0);
		field(m, "http://news.example/today".getBytes("UTF-8"));
		bob.sendAndOpen(host, MessageType.EMT_MULTI, m.toByteArray());
		ListView list = (ListView) host.findViewById(R.id.singleChatListView);
		assertTrue(PeerChat.rows(list).contains("[bob][Lorvoro news][Read all about it]"));

		// getChildAt(1) is the second visible row, so the card must be laid out there for this
		// click to reach it.
		list.getChildAt(1).findViewById(R.id.mulit_layout).performClick();
		PeerChat.pause(500);
		assertEquals("Lorvoro news", ((TextView) host.findViewById(R.id.chatwith_name)).getText().toString());
		assertEquals("http://news.example/today", shadowOf((WebView) host.findViewById(R.id.webview)).getLastLoadedUrl());
		host.findViewById(R.id.btn_chat_back).performClick();
		PeerChat.pause(300);
		// The check is on the same instance, so the back button must return to the chat list that
		// was left open.
		assertEquals(list, host.findViewById(R.id.singleChatListView));
	}

	/** A 2-byte little-endian length, then the bytes. */
	private static void field(ByteArrayOutputStream out, byte[] bytes) throws Exception {
		// For a 300-byte icon this writes 0x2C then 0x01; write(int) drops all but the low 8 bits,
		// so a length above 65535 would lose its upper bits.
		out.write(bytes.length & 0xff);
		out.write(bytes.length >> 8);
		out.write(bytes);
	}
}
