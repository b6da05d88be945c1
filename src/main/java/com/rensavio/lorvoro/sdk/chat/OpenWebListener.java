/*
 * Click handler that opens WebViewActivity from the host activity and passes it a URL and a title.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenWebListener implements OnClickListener {
	/**
	 * Index 0 holds the title and index 1 the URL, so the array needs at least two entries or
	 * onClick throws.
	 */
	private final String[] urlAndTitle;
	final SingleChatAdapter adapter;

	OpenWebListener(SingleChatAdapter adapter,String[] urlAndTitle) {
		this.adapter=adapter;
		this.urlAndTitle = urlAndTitle;
	}

	public void onClick(View v) {
		Intent intent = new Intent(
				adapter.lorvoroApp.getHostActivity(),
				com.rensavio.lorvoro.sdk.WebViewActivity.class);
		intent.putExtra("url", urlAndTitle[1]);
		intent.putExtra("title", urlAndTitle[0]);
		adapter.lorvoroApp.startActivity(intent);
	}

}
