package com.weldazo.sdk.lorvoro.session;

/**
 * 
 * 文本消息实体
 * 
 */
public class TextMessage extends ChatMessage {
	// 文本消息
	private String text;

	/**
	 * Plain stored text; unlike DecodedTextMessage nothing is derived from the payload.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
