/*
 * Click handler that opens a picture message in PicPreviewDialog. The local file path comes from
 * the message's resource URL: the URL bytes are hashed, the hash becomes a string, and that string
 * is the file name under the head-icon directory.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.rensavio.lorvoro.sdk.PicPreviewDialog;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.PicExMessage;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

class FileClickListener implements OnClickListener {
	private final PicExMessage item;
	final SingleChatAdapter adapter;
	private final ChatMessage sessionItem;
	private final Context context;

	FileClickListener(SingleChatAdapter adapter, PicExMessage item, ChatMessage sessionItem, Context ctx) {
		this.adapter=adapter;
		this.item=item;
		this.sessionItem=sessionItem;
		context=ctx;
	}

	public void onClick(View view) {
		try {
			File picFile = new File(
					StorageUtil.getHeadIconDir().getAbsolutePath()
							+ "/"
							+ StringUtil.decodeString(ByteUtil.hash(item
									.getResUrl().getBytes())));

			// -1 means no local message; in room mode no local id is passed and
			// PicPreviewDialog.currentDialog is left unchanged.
			long localId = -1;
			if (!adapter.isRoomMode) {
				localId = item.getLocalId();
				PicPreviewDialog.currentDialog = (PicExMessage) sessionItem;
			}
			PicPreviewDialog.showFromPath(adapter.lorvoroApp, (Activity) context,
					localId, picFile, picFile, item.getResUrl());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
