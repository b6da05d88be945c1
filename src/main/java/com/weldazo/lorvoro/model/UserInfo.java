/*
 * Holds a user's id, name, head type and value, extra info, age and sex, built from a database
 * cursor row, a JSON reply or just an id. equals and hashCode use only userId, so two instances
 * with different names but the same id are equal and share a slot in sets and maps.
 */
package com.weldazo.lorvoro.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private long userId;
	private String userName;
	private int headType;
	private String headValue;
	private String extendsInfo;
	private String age;
	private int sex;

	/**
	 * userName falls back to the id as text; for example, 42 gives "42".
	 */
	public UserInfo(long userId){
		this.userId = userId;
		this.userName = userId + "";
	}
	
	/**
	 * Reads the cursor's current row by column name, so the cursor must already be positioned on a
	 * row.
	 */
	public UserInfo(Cursor cursor) {
		this.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
		this.userName = cursor.getString(cursor.getColumnIndex("user_name"));
		this.headType = cursor.getInt(cursor.getColumnIndex("user_head_type"));
		this.headValue = cursor.getString(cursor.getColumnIndex("user_head_value"));
		this.extendsInfo = cursor.getString(cursor.getColumnIndex("user_extends_info"));
		this.age = cursor.getString(cursor.getColumnIndex("user_age"));
		this.sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
	}
	
	/**
	 * Only the exact action "GetFriend" takes the first branch. That branch reads name, age and
	 * sex but no id, so callers set userId afterwards. Any other action reads userID and userName,
	 * leaving age null and sex 0. Both branches throw JSONException on a missing key.
	 */
	public UserInfo(JSONObject json,String action) throws JSONException {
		if(action.equals("GetFriend")){
			this.userName = json.getString("name");
			this.headType = json.getInt("headType");
			this.headValue = json.getString("headValue");
			this.age = json.getString("age");
			this.sex = json.getInt("sex");
		}else{
			this.userId = json.getLong("userID");
			this.userName = json.getString("userName");
			this.headType = json.getInt("headType");
			this.headValue = json.getString("headValue");
		}
	}

	public long getUserId() {
		return userId;
	}

	public void setExtendsInfo(String info) {
		this.extendsInfo = info;
	}

    public void setUserId(long userId){
        this.userId = userId;
    }

	public String getUserName() {
		return userName;
	}
	
	public String getHeadValue() {
		return headValue;
	}

	public int getHeadType() {
		return headType;
	}

	public String getExtendsInfo() {
		return extendsInfo;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		UserInfo other = (UserInfo) o;
		if (userId != other.userId)
			return false;
		return true;
	}

	public String getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public String getSexText() {
		String re;
		switch(sex){
		case 0:re="男";break;
		case 1:re="女";break;
		case 2:re="你猜";break;
		default: re = "你猜";
		}
		return re;
	}

}
