package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

/**
 * 上传扩展信息请求: the host's base info as JSON, stored as the user's extends info.
 */
public class ModifyUserExRequest extends AuthRequest {

	public ModifyUserExRequest() {
		super("ModifyUserEx");
	}

	public void setJson(String json) {
		// The JSON travels as one plain parameter named Json.
		addParam("Json", json);
	}
}
