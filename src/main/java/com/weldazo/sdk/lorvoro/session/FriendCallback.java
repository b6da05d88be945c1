package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;

import java.util.List;

/**
 * 好友的回调接口
 * 
 */
public interface FriendCallback {
	/**
	 *  获取好友信息
	 */
	void onGetFriendInfo(String msgid, String appid, final boolean success, String packetLen, long packetCount, final UserInfo userInfo);
	
	/**
	 * 获取个人的资料的回调接口
	 */
	void onGetSelfInfo(String msgid, String appid, final boolean isSuccess, UserProfile message);
	
	/**
	 * 获取在线列表的回调接口
	 */
	void onGetOnlineList(String msgid, String appid, final boolean success, List users);
	
	/**
	 * 添加好友的回调接口
	 */
	void onAddFriend(String msgid, String appid, final boolean isSuccess, final long userId);
	
	/**
	 * 删除好友的回调接口
	 */
	void onDelFriend(String msgid, String appid, final boolean isSuccess, final long userId);
	
	/**
	 * 推荐好友的回调接口
	 */
	void onGetRecommandList(String msgid, String appid, final boolean isSuccess, List users);
	
	/**
	 * 获取好友列表的回调接口
	 */
	void onGetFriendList(String msgid, String appid, final boolean isSuccess, List users);
	
	/**
	 * 获取房间列表的回调接口
	 */
	void onGetRoomList(String msgid, String appid, final boolean isSuccess, List rooms, int total);
}
