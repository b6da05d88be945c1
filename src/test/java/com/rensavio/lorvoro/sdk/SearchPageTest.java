package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.ChatPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** P10: the search page of the main page, with recommended, searched and online users. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
	private Activity host;

	/** The user names of a grid of UserInfo, in order. */
	private static String users(GridView grid) {
		Adapter a = grid.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			names.append(((UserInfo) a.getItem(i)).getUserName()).append(' ');
		}
		return names.toString().trim();
	}

	/** Runs the delayed posts too (the recommended grid loads 100 ms after it is built). */
	private static void pause() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ChatPeer.pause(1000);
	}

	private void click(int id) throws Exception {
		host.findViewById(id).performClick();
		pause();
	}

	@Test
	public void searchListsFindsPagesAndOpensAChat() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		ChatPeer bob = ChatPeer.login("bob");
		bob.http("ModifyUser", "Sex=1&Birthday=" + (Calendar.getInstance().get(Calendar.YEAR) - 25) + "-1-1");
		String others = "bob";
		for (int i = 0; i < 12; i++) {
			ChatPeer.login("peer" + i);
			others += " peer" + i;
		}
		Bundle extras = new Bundle();
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_SEARCH_FRIEND, true);
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), extras);
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		click(R.id.lorvoroSearchTab);
		ViewPager pager = (ViewPager) host.findViewById(R.id.lorvoroMainPagerSearch);

		// Recommended: the users who are not friends; bob's card adds him, and refresh drops him.
		GridView recommended = (GridView) pager.getChildAt(0);
		assertEquals(others, users(recommended));
		recommended.performItemClick(recommended.getChildAt(0), 0, 0);
		Dialog card = ShadowDialog.getLatestDialog();
		card.findViewById(R.id.lorvoro_add_text).performClick();
		card.findViewById(R.id.lorvoroClose).performClick();
		pause();
		click(R.id.lorvoroBtnSearchRefresh);
		assertEquals(others.substring(4), users(recommended));
		// Online: the users connected to the gateway, friend or not.
		click(R.id.lorvoroOnlineTab);
		assertEquals(others, users((GridView) pager.getChildAt(2)));

		// Search with no filter: 12 a page; scrolling to the last cell loads the 13th.
		click(R.id.lorvoroSearchTab);
		click(R.id.lorvoroBtnSearchSure);
		GridView results = (GridView) host.findViewById(R.id.lorvoroSearchGridTab);
		assertEquals(12, results.getCount());
		results.setSelection(11);
		pause();
		assertEquals(13, results.getCount());
		// By nick.
		click(R.id.lorvoroSearchTab);
		((EditText) host.findViewById(R.id.lorvoroEditSearchNick)).setText("BO");
		click(R.id.lorvoroBtnSearchSure);
		assertEquals(1, results.getCount());
		assertEquals(bob.uid, ((Long) results.getItemAtPosition(0)).longValue());
		// By sex and age, from the age menu.
		click(R.id.lorvoroSearchTab);
		((EditText) host.findViewById(R.id.lorvoroEditSearchNick)).setText("");
		click(R.id.lorvoroSearchAge);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
		assertEquals("23-30", ((TextView) host.findViewById(R.id.lorvoroSearchAge)).getText().toString());
		host.findViewById(R.id.lorvoroSearchCheckFemale).performClick();
		click(R.id.lorvoroBtnSearchSure);
		assertEquals(1, results.getCount());
		assertEquals(bob.uid, ((Long) results.getItemAtPosition(0)).longValue());

		// Bob's card opens the chat with him.
		results.performItemClick(results.getChildAt(0), 0, 0);
		card = ShadowDialog.getLatestDialog();
		card.findViewById(R.id.lorvoroBtnChat).performClick();
		pause();
		assertFalse(card.isShowing());
		assertEquals("bob", ((TextView) host.findViewById(R.id.lorvoroTitle)).getText().toString());
	}
}
