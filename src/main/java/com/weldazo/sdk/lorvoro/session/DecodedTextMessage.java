package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.util.StringUtil;

/**
 * 文本消息
 */
public class DecodedTextMessage extends ChatMessage {
	// 文本消息
	private String text;

	public String getText() {
		// 判空
		if (text == null) {
			String t = StringUtil.decodeString(getPayload());
			text = t;
		}
		text = text;
		setPayload((byte[]) null);
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
