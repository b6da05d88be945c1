/*
 * Carries a friend's id, sex and last-update timestamp; it only sets these fields and exposes no
 * getters.
 */
package com.weldazo.lorvoro.model;

/**
 * 好友更新信息
 */
public class FriendUpdate {

	// 好友ID
	private long userId;
	// 好友信息的最后更新时间戳
	private long timestamp;
	// 好友性别
	private int sex;

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
