/*
 * Asks for one page of chat rooms and turns the JSON reply into RoomInfo objects. sendPageNumber
 * sets the query and isValid parses the reply into the rooms list. setVersion and setCategory
 * forward to the onSuccess and onFailure hooks, which are empty here for a subclass to fill.
 */
package com.weldazo.lorvoro.request;

import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取聊天室列表请求: the page starts at the given number of rooms already loaded; the reply is
 * {"roomList":[{roomID,roomName,roomHeadType,roomHeadValue}]}.
 */
public class RoomListRequest extends AuthRequest {
	/**
	 * Kept beside the request parameter so getPageNumber can report the offset that was sent; it
	 * stays 0 until sendPageNumber runs.
	 */
	private int pageNumber;
	/**
	 * Rooms are only appended and never cleared, so a second parsed reply on the same request adds
	 * to the first.
	 */
	private List rooms = new ArrayList();

	public RoomListRequest() {
		super("GetRoomList");
	}

	public void sendPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		addParam("PageNumber", pageNumber);
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public List getRooms() {
		return rooms;
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			// Any parse error, including a missing roomList key, returns false, and rooms added
			// before the error stay in the list.
			JSONArray list = new JSONObject(EntityUtils.toString(httpEntity, "utf-8")).getJSONArray("roomList");
			for (int i = 0; i < list.length(); i++) {
				rooms.add(new RoomInfo(list.getJSONObject(i)));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void setVersion(int status) {
		onSuccess(status);
	}

	@Override
	public void setCategory(int status) {
		onFailure(status);
	}

	public void onSuccess(int status) {
	}

	public void onFailure(int status) {
	}
}
