/*
 * Click listener whose onClick does nothing; it only holds the adapter reference.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

class NoOpClickListener implements OnClickListener {
	final SingleChatAdapter adapter;

	NoOpClickListener(SingleChatAdapter adapter) {
		this.adapter=adapter;
	}

	public void onClick(View view) {
	}
}
