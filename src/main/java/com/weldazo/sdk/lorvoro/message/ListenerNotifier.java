/*
 * MessageManager posts this runnable to its main-looper handler, so each listener in the snapshot
 * gets onSingleReceiveMessage with one message on the main thread.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.ChatMessage;

class ListenerNotifier implements Runnable {
	private final Object[] listenerSnapshot;
	private final ChatMessage message;

	ListenerNotifier(MessageManager manager,Object[] objects, ChatMessage msg) {
		listenerSnapshot = objects;
		message = msg;
	}

	@Override
	public void run() {
		
		for (Object l : listenerSnapshot) {
			((SingleChatListener) l).onSingleReceiveMessage(message);
		}
		
	}
}
