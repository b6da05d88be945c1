/*
 * Builds a "CreateRoom" call from a room name and a head id, always sending HeadType 0 and the
 * head id as text. isValid parses the JSON reply into status, roomID and an optional resultText,
 * which callers read through the getters afterwards.
 */
package com.weldazo.lorvoro.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

/**
 * 创建聊天室请求
 */
public class CreateRoomRequest extends AuthRequest {
	static String action = "CreateRoom";
	/**
	 * Stays -1 until a reply containing roomID has been parsed.
	 */
	private long roomId = -1;
	private String resultText;
	private int status;

	public CreateRoomRequest(String roomName, int headId) {
		super(action);
		addParam("RoomName", roomName);
		addParam("HeadType", 0);
		addParam("HeadValue", headId + "");
	}

	@Override
	public void setVersion(int apiVersion) {

	}

	@Override
	public void setCategory(int type) {

	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		InputStream is = null;
		ArrayList<RoomInfo> list = new ArrayList<RoomInfo>();
		try {
			is = httpEntity.getContent();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			char[] buff = new char[1024];
			int len;
			StringBuffer str = new StringBuffer();
			while ((len = reader.read(buff)) != -1) {
				str.append(buff, 0, len);
			}
			String response = str.toString();
			JSONObject json = new JSONObject(response);
			// optInt gives 0 when status is absent. getLong throws on a missing roomID, so isValid
			// returns false with status already set. A reply such as {"status":1,"roomID":55}
			// gives status 1, roomId 55 and resultText null.
			status = json.optInt("status");
			roomId = json.getLong("roomID");
            if(json.has("resultText")){
                resultText = json.getString("resultText");
            }
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public long getRoomId() {
		return roomId;
	}

    public String getResultText() {
        return resultText;
    }

    public int getStatus() {
        return status;
    }
}
