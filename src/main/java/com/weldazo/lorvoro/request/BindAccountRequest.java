/*
 * Builds a "BindAccount" call carrying pertainID. isEnabled always returns false, and the version
 * and category setters do nothing. isValid reads the whole body as UTF-8, logs it, and returns
 * true once reading completes without checking the content. Any failure while reading returns
 * false.
 */
package com.weldazo.lorvoro.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;
import com.weldazo.sdk.lorvoro.util.Logger;

/**
 * 绑定账号
 *
 *
 */
public class BindAccountRequest extends AuthRequest {
	private boolean retryable = false;

	public BindAccountRequest(String pertainID) {
		super("BindAccount");
		addParam("pertainID", pertainID);
	}
	
	@Override
	public void setVersion(int apiVersion) {

	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		InputStream is = null;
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
			// The body is only logged; nothing in it changes the return value.
			Logger.log("", "" + response);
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
	
	@Override
	public void setCategory(int type) {
		
	}

}
