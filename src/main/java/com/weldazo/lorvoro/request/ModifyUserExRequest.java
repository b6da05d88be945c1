package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 上传扩展信息请求: the host's base info as JSON, stored as the user's extends info.
 */
public class ModifyUserExRequest extends AuthRequest {

	public ModifyUserExRequest() {
		super("ModifyUserEx");
	}

	public void setJson(String json) {
		addParam("Json", json);
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			EntityUtils.toString(httpEntity, "utf-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
