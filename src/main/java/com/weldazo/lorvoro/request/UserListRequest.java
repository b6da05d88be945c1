/*
 * Fetches a user list of the chosen type and keeps the reply body as one UTF-8 string for the
 * caller to parse.
 */
package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 获取用户列表请求: type 0 friends, 1 recommended users, 2 online users; the reply body is kept as
 * it came, {"userList":[{userID,userName,headType,headValue}]}.
 */
public class UserListRequest extends AuthRequest {
	/**
	 * Mirrors the Type parameter so getType returns what setType sent; it stays 0 if setType is
	 * never called.
	 */
	private int type;
	private String response;

	public UserListRequest() {
		super("GetUserList");
	}

	public void setType(int type) {
		this.type = type;
		addParam("Type", type);
	}

	public int getType() {
		return type;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			// If reading the body fails, setResponse is never reached, so the method returns false
			// and any earlier response stays in place.
			setResponse(EntityUtils.toString(httpEntity, "utf-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
