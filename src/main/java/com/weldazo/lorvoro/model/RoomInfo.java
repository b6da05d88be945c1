/*
 * Describes a chat room by id, status, mode, name and head type/value, filled from an id and
 * status or from JSON. Neither constructor sets roomMode, which has no setter.
 */
package com.weldazo.lorvoro.model;

import com.weldazo.sdk.lorvoro.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo {

	protected long roomId;
	protected int roomStatus;
	protected int roomMode;
	protected String roomName;
	protected int roomHeadType;
	protected String roomHeadValue;

	public RoomInfo(long roomId, int roomStatus) {
		this.roomId = roomId;
		this.roomStatus = roomStatus;
	}
	
	/**
	 * Reads roomID, roomName, roomHeadType and roomHeadValue in order. A missing key is logged and
	 * leaves that field and the later ones at their defaults. roomStatus is not read.
	 */
	public RoomInfo(JSONObject json) {
		try {
			this.roomId = json.getLong("roomID");
			this.roomName = json.getString("roomName");
			this.roomHeadType = json.getInt("roomHeadType");
			this.roomHeadValue = json.getString("roomHeadValue");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log("", "JSON解析出错\n"
					+ e.getMessage());
		}
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomStatus(int status) {
		this.roomStatus = status;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getRoomHeadType() {
		return roomHeadType;
	}

	public String getRoomHeadValue() {
		return roomHeadValue;
	}

	public int getRoomStatus() {
		return roomStatus;
	}
	
	public int getRoomMode(){
		return roomMode;
	}

}
