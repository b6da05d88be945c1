package com.weldazo.lorvoro.model;

/**
 * 消息类型
 * 
 * 
 */
public enum MessageType {
	/**
	 * 普通文本消息
	 */
	EMT_TEXT,
	/**
	 * 媒体资源消息
	 */
	EMT_RESURL,
	/**
	 * 图片文本消息
	 */
	EMT_PIC,
	/**
	 * 高级图片文本消息
	 */
	EMT_PICEX,
	/**
	 * 语音消息
	 */
	EMT_VOICEFILE,
	/**
	 * 通知消息
	 */
	EMT_NOTIFY,
	/**
	 * 组合消息
	 */
	EMT_MULTI
}
