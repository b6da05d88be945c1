/*
 * Builds an authenticated "DelFriend" call with the friend id as text and Type "0", the same
 * parameters AddFriendRequest sends under a different action. isValid drains the response as UTF-8
 * and returns true whenever reading completes and false on any exception, closing the stream in
 * finally. The body itself is never checked.
 */
package com.weldazo.lorvoro.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

public class DeleteFriendRequest extends AuthRequest {

	static String action = "DelFriend";

	public DeleteFriendRequest(long userId) {
		super(action);
		addParam("FriendID", userId + "");
		addParam("Type", "0");
	}

	/**
	 * This setter and setCategory below are empty, so their values never reach the request.
	 */
	@Override
	public void setVersion(int apiVersion) {

	}

	@Override
	public void setCategory(int type) {

	}
	
	

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		InputStream is = null;
		ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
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
}
