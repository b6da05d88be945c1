package com.weldazo.sdk.lorvoro.session;

/**
 * 语音的监听
 * 
 * 
 */
public interface VoiceListener {

	/**
	 * 语音开始播放
	 * 
	 * @param voiceMessage
	 */
	void onVoiceBegin(VoiceMessage voiceMessage);

	/**
	 * 语音的播放进度
	 * 
	 * @param voiceMessage
	 * @param progress
	 */
	void onVoiceProgress(VoiceMessage voiceMessage, float progress);

	/**
	 * 语音结束播放
	 * 
	 * @param voiceMessage
	 */
	void onVoiceEnd(VoiceMessage voiceMessage);

	/**
	 * 语音取消
	 * 
	 * @param voiceMessage
	 */
	void onVoiceCancel(VoiceMessage voiceMessage);
}
