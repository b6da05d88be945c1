/*
 * Fetches one friend's details with the "GetFriend" action and builds a UserInfo from the JSON
 * reply. It then runs a second, synchronous UserExRequest through RequestManager to attach that
 * friend's extra info. getFriend returns null until isValid has parsed a reply.
 */
package com.weldazo.lorvoro.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;
import com.weldazo.sdk.lorvoro.session.RequestManager;

/**
 * 获取好友详细信息请求
 *
 *
 */
public class GetFriendRequest extends AuthRequest {

	private long friendId;
	private String responseText;
	private UserInfo friend;
	
	public GetFriendRequest(long friendId) {
		super("GetFriend");
		this.friendId = friendId;
		addParam("FriendID", friendId);
	}

	@Override
	public void setVersion(int apiVersion) {

	}

	@Override
	public void setCategory(int type) {

	}

	@Override
	public boolean isValid(HttpEntity httpEntity){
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
			responseText = str.toString();
			JSONObject json = new JSONObject(str.toString());
			str.setLength(0);
			// UserInfo reads the name/headType/headValue/age/sex form only when the string passed
			// equals "GetFriend". That form carries no id, so the id sent in the request is set on
			// the next line.
			friend = new UserInfo(json,getUrl());
            friend.setUserId(friendId);
            UserExRequest request = new UserExRequest(friendId);
            // If the nested request fails, the friend is still returned, with extendsInfo left
            // null.
            if(RequestManager.getInstance().execute(request)){
                friend.setExtendsInfo(request.getResponseBody());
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

	public UserInfo getFriend() {
		return friend;
	}
	
}
