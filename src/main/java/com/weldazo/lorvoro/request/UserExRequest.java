package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 获取用户扩展信息请求: the reply body is the user's extends info (the host's base info JSON).
 */
public class UserExRequest extends AuthRequest {
	private String responseBody;

	/**
	 * The friend id is fixed at construction, and no setter changes it.
	 */
	public UserExRequest(long friendId) {
		super("GetUserEx");
		addParam("FriendID", friendId);
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			// The body is kept as raw text, and any parsing is left to the caller.
			responseBody = EntityUtils.toString(httpEntity, "utf-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getResponseBody() {
		return responseBody;
	}
}
