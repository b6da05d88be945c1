/*
 * Holds a user profile whose string fields default to "" rather than null; it is built empty or
 * from a JSON string. copy, and clone through it, use Object.clone, a shallow field copy. Every
 * field is a primitive or a String, so the copy shares nothing mutable with the original.
 */
package com.weldazo.lorvoro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserProfile implements Cloneable {

	private boolean strangerChatAllowed = true;
	// 用户名
	private String name = "";
	// 生日
	private String birthday = "";
	// 地址
	private String location = "";
	//邮箱
	private String mail = "";
	// 性别
	private int sex = 1;
	// 信息更新时的时间戳
	private long timestamp = -1;
	// 个性签名信息
	private String extra = "";
	// 用户头像
	private String headValue = "";

	public UserProfile() {
		
	}
	
	/**
	 * Requires name, sex, birthday, mail, canStrangerChat and headValue. canStrangerChat counts as
	 * allowed only when it is exactly 1. location, timestamp and extra keep their defaults.
	 */
	public UserProfile(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		name = json.getString("name");
		sex = json.getInt("sex");
		birthday = json.getString("birthday");
		mail = json.getString("mail");
		strangerChatAllowed = json.getInt("canStrangerChat") == 1;
		headValue = json.getString("headValue");
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isStrangerChatAllowed() {
		return strangerChatAllowed;
	}
	
	public String getName() {
		return name;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getBirthday() {
		return birthday;
	}
	
	@Override
	public Object clone(){
		return copy();
	}

	public String getMail() {
		return mail;
	}
	
	public UserProfile copy(){
		UserProfile profile;
		try {
			profile = (UserProfile) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			profile = null;
		}
		return profile;
	}
	
	public long getTimestamp(){
		return timestamp;
	}
	
	
	public String getExtra(){
		return extra;
	}
	
	public int getSex(){
		return sex;
	}

	public String getHeadValue() {
		return headValue;
	}

}
