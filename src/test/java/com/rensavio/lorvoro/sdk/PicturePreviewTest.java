/*
 * Drives the picture flow between amy, on the SDK's chat page, and bob, a PeerChat. Amy picks a
 * 300 by 300 noise PNG from the gallery; it is uploaded, and bob receives a PICEX message whose
 * payload starts with the url. Bob sends that payload back, and opening its thumbnail shows a
 * preview dialog that downloads the original, zooms with two fingers and saves to the image
 * directory. The chat history cursor gives the local file of each picture message, which read
 * loads whole to compare bytes.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.PicExMessage;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.concurrent.Callable;

/** P12: a picture too big for one packet is uploaded; opened full screen, its original downloads and is saved. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

	@Test
	public void pictureOpensFullScreenDownloadsItsOriginalAndSaves() throws Exception {
		Activity host = PeerChat.openStrangers();
		PeerChat bob = new PeerChat("bob");
		// A first text message gives the strangers tab a cell, which sendAndOpen clicks to open
		// the chat with bob.
		bob.sendAndOpen(host, MessageType.EMT_TEXT, StringUtil.encodeString("send me a picture"));

		// amy picks a large picture: it goes up to the server and bob gets its thumbnail and url
		int[] noise = new int[300 * 300];
		// A fixed seed gives the same pixels on every run; random pixels, each made opaque by
		// OR-ing 0xff000000, compress poorly, so the PNG stays larger than ImageHost.INLINE_LIMIT.
		Random random = new Random(1);
		for (int i = 0; i < noise.length; i++) {
			noise[i] = random.nextInt() | 0xff000000;
		}
		File picture = new File(TestHost.app().getCacheDir(), "big.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		host.findViewById(R.id.otherBtn).performClick();
		host.findViewById(R.id.btnGalleryMenu).performClick();
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		// Answers the gallery request with a file uri, as a picker would.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		byte[] picEx = bob.received(MessageType.EMT_PICEX);
		String url = GraphicsUtil.readPrefixedString(picEx);
		assertTrue(url.startsWith("http://127.0.0.1:"));
		Cursor sent = LorvoroClient.getInstance().getChatHistory(bob.peer.uid);
		sent.moveToLast();
		// The last history row is amy's sent picture, and its file is the bytes that were
		// uploaded.
		byte[] uploaded = read(((PicExMessage) ChatMessage.fromCursor(sent)).getFilePath());
		assertTrue(uploaded.length > ImageHost.INLINE_LIMIT);

		// bob sends it back; amy opens it full screen and its original downloads byte for byte
		bob.send(MessageType.EMT_PICEX, picEx);
		PeerChat.pause(1000);
		ListView list = (ListView) host.findViewById(R.id.singleChatListView);
		// rows is called for its measure and layout, which create the list's child views; the text
		// it returns is not used.
		PeerChat.rows(list);
		// The last row is bob's echoed picture; its itemImageLeft view is clicked to open the
		// preview.
		View thumb = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.itemImageLeft);
		thumb.performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		// On this first opening the toast appears; on the second opening below, with the original
		// already on disk, none does.
		assertEquals("开始下载图片", ShadowToast.getTextOfLatestToast());
		final ImageView pic = (ImageView) preview.findViewById(R.id.pic);
		PeerChat.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pic.getDrawable() != null;
			}
		});
		Cursor got = LorvoroClient.getInstance().getChatHistory(bob.peer.uid);
		got.moveToLast();
		assertArrayEquals(uploaded, read(((PicExMessage) ChatMessage.fromCursor(got)).getFilePath()));
		assertEquals(300, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

		// two fingers moving apart zoom in
		float[] before = new float[9];
		pic.getImageMatrix().getValues(before);
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The action packs pointer index 1 into its upper bits: a second finger goes down at
		// (150,150) while the first stays at (100,100).
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 150));
		pic.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 200, 200));
		float[] after = new float[9];
		pic.getImageMatrix().getValues(after);
		// The fingers' distance grows from 50 times root 2 to 150 times root 2, a factor of 3, and
		// the x scale grows by the same factor.
		assertEquals(3 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);

		// saved to the gallery
		preview.findViewById(R.id.save).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PeerChat.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存");
			}
		});
		String toast = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(toast, toast.startsWith("保存成功\n" + StorageUtil.getImageDir()));
		// The toast is 4 characters, a newline and the saved path, so substring(5) is the path,
		// decoded back to check its 300 pixel width.
		assertEquals(300, BitmapFactory.decodeFile(toast.substring(5)).getWidth());

		// opened again, the original is there already
		preview.dismiss();
		// Reset so that a toast from the second opening cannot be confused with an earlier one.
		ShadowToast.reset();
		thumb.performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a MotionEvent with one pointer per x,y pair, ids counting up from 0, at time 0, with
	 * precision 1 and every other field 0.
	 */
	private static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Reads the whole file into an array sized from its length, cast to int.
	 */
	private static byte[] read(File file) throws Exception {
		byte[] bytes = new byte[(int) file.length()];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		in.readFully(bytes);
		in.close();
		return bytes;
	}
}
