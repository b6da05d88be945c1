/*
 * Download request for a voice file that writes the result back to the message and then asks the
 * adapter's handler to refresh. In room mode the in-memory VoiceMessage is updated; otherwise
 * LorvoroClient updates the stored message by local id.
 */
package com.rensavio.lorvoro.sdk.chat;

import java.io.File;

import com.weldazo.lorvoro.request.DownloadFileRequest;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

class TransferListener extends DownloadFileRequest {
	private final VoiceMessage item;
	final SingleChatAdapter adapter;
	private final String filePath;

	TransferListener(SingleChatAdapter adapter,String url,
			String savePath, VoiceMessage item, String filePath) {
		super(url, savePath);
		this.adapter=adapter;
		this.item = item;
		this.filePath = filePath;
	}

	/**
	 * After this callback the duration holds getFileSize() and the voice file points to filePath.
	 */
	public void setVersion(int status) {
		super.setVersion(status);

		if (adapter.isRoomMode) {
			item.setDuration(getFileSize());
			item.setVoiceFile(new File(filePath));
		} else {
			LorvoroClient.getInstance().updateDuration(item.getLocalId(),
					getFileSize());
			LorvoroClient.getInstance().updateVoiceFile(item.getLocalId(),
					filePath);
		}
		adapter.handler.sendEmptyMessage(0);
	}

	/**
	 * Sets the duration to -2, which stays distinct from the -1 that CancelClickListener writes.
	 */
	public void setCategory(int status) {
		super.setCategory(status);

		if (adapter.isRoomMode) {
			item.setDuration(-2l);
		} else
			LorvoroClient.getInstance().updateDuration(item.getLocalId(), -2l);

		adapter.handler.sendEmptyMessage(0);
	}

}
