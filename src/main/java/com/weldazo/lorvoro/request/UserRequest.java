package com.weldazo.lorvoro.request;

import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 获取自己的资料请求: the reply is the profile JSON that UserProfile reads.
 */
public class UserRequest extends AuthRequest {
	private String response;
	private UserProfile user;

	public UserRequest() {
		super("GetUser");
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			// The raw text is kept even if the profile parse after it fails.
			response = EntityUtils.toString(httpEntity, "utf-8");
			// A profile that fails to parse makes the whole request invalid.
			user = new UserProfile(response);
			// The profile is the logged-in user's, whose id the login gave.
			user.setTimestamp(LoginConfig.sessionId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public UserProfile getUser() {
		return user;
	}

	public String getResponse() {
		return response;
	}
}
