package com.weldazo.lorvoro.request;

import android.util.Base64;

import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;
import com.weldazo.sdk.lorvoro.session.ChatMessage;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取聊天室历史记录请求: up to the given count of the room's messages older than the given log id
 * (0 for the newest), newest first; the reply is {"logList":[{logID,userID,type,time,data}]}, data
 * being the message payload in Base64.
 */
public class RoomLogRequest extends AuthRequest {
	/**
	 * Null until a reply parses in full.
	 */
	private List logs;

	public RoomLogRequest() {
		super("GetRoomLog");
	}

	public void setQuery(long roomId, long logId, int count) {
		addParam("RoomID", roomId);
		addParam("LogID", logId);
		addParam("Count", count);
	}

	public List getLogs() {
		return logs;
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			JSONArray list = new JSONObject(EntityUtils.toString(httpEntity, "utf-8")).getJSONArray("logList");
			// Built locally and published only after every entry decodes, so a bad entry leaves
			// logs unchanged.
			List result = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				JSONObject log = list.getJSONObject(i);
				// The type int indexes MessageType by ordinal, so the enum order must match the
				// server's numbering. An out-of-range value throws and fails the whole reply.
				ChatMessage msg = ChatMessage.decodeMessage(log.getLong("userID"),
						MessageType.values()[log.getInt("type")], log.getLong("time"),
						Base64.decode(log.getString("data"), Base64.DEFAULT));
				// Each message keeps its log id, which a later query can pass as LogID to fetch
				// older entries.
				msg.setServerId(log.getLong("logID"));
				result.add(msg);
			}
			logs = result;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
