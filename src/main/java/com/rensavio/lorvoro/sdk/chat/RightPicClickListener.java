package com.rensavio.lorvoro.sdk.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.rensavio.lorvoro.sdk.PicPreviewDialog;
import com.weldazo.sdk.lorvoro.session.TextMessage;

import java.io.File;

/**
 * Previews the image at the message text path; an empty text passes a null file.
 */
class RightPicClickListener implements OnClickListener {
	private final TextMessage sendItem;
	final SingleChatAdapter adapter;
	private final Context context;

	RightPicClickListener(SingleChatAdapter adapter,TextMessage send, Context c) {
		this.adapter=adapter;
		this.sendItem = send;
		this.context = c;
	}

	public void onClick(View view) {
		String filePath = sendItem.getText();
		File thumbnailFile = null;
		if (!TextUtils.isEmpty(filePath))
			thumbnailFile = new File(filePath);
		PicPreviewDialog.showFromBytes(adapter.lorvoroApp,
				(Activity) context, null, thumbnailFile);
	}
}
