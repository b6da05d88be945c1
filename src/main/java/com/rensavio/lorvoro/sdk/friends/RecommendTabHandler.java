/*
 * Handler tied to a RecommendTab that refreshes the tab's list adapter when message code 5566
 * arrives; every other message is ignored.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.os.Handler;
import android.os.Message;

class RecommendTabHandler extends Handler{

	final RecommendTab owner;

	RecommendTabHandler(RecommendTab recommendTab) {
		this.owner = recommendTab;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what){
		case 5566:
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		}

	}

}
