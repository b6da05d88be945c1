package com.rensavio.lorvoro.sdk;

import static com.rensavio.lorvoro.sdk.RoomPages.click;
import static com.rensavio.lorvoro.sdk.RoomPages.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.sdk.lorvoro.ChatPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** P11: the report form from a room member's card; the server keeps the report and a toast says so. */
@RunWith(RobolectricTestRunner.class)
public class RoomReportTest {

	@Test
	public void memberCardReportsTheMember() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		ChatPeer bob = ChatPeer.login("bob");
		RoomPages.room(bob, "talk");
		RoomPages.open(false);
		RoomPages.clickItem(R.id.lorvoroGridTab, 0);
		click(R.id.lorvoroBtnInfo);
		RoomPages.clickItem(R.id.landscapeUserList, 1);
		click(R.id.lorvoroBtnReport);
		Dialog form = ShadowDialog.getLatestDialog();
		assertEquals("bob", ((TextView) form.findViewById(R.id.lorvoroUsername)).getText().toString());
		((Spinner) form.findViewById(R.id.tv_inform_cate)).setSelection(1);
		((EditText) form.findViewById(R.id.reportContent)).setText("spam links");
		pause();
		form.findViewById(R.id.lorvoroBtnReport).performClick();
		pause();
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isShowing());
		Map report = (Map) TestHost.server.reports().get(0);
		assertEquals(Long.valueOf(bob.uid), report.get("reported"));
		assertEquals("spam links", report.get("content"));
		assertEquals("广告", report.get("category"));
	}
}
