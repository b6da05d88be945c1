/*
 * Caches user profiles in memory in front of the chat-history database and a friend-info request.
 * getUserInfo answers from the map; on a miss it reads the database and starts a request, and
 * pendingKeys allows only one request per key at a time. UserInfoTask fills the map and releases
 * the key when it finishes. init must run before any lookup, because it creates both collections
 * and starts the clearing timer.
 */
package com.weldazo.sdk.lorvoro.session;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.model.UserInfo;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class UserInfoCache {
	private static UserInfoCache instance = new UserInfoCache();
	Handler clearHandler;
	HashMap cache;
	Vector pendingKeys;

	private UserInfoCache() {
	}

	public static UserInfoCache getInstance() {
		return instance;
	}

	/**
	 * Keys compare by name and value, so type "u", className "abc" and id 42 give ("uabc", "42").
	 */
	BasicNameValuePair buildKey(String className, long id, String type) {
		return new BasicNameValuePair(type + className, id + "");
	}

	public synchronized UserInfo getUserInfo(String className, String type, long id) {
		return getUserInfo(className, type, id, false);
	}

	public synchronized UserInfo getUserInfo(String className, String type, long id, boolean forceDb) {
		BasicNameValuePair key = buildKey(className, id, type);

		UserInfo info = (UserInfo) this.cache.get(key);
		// forceDb ignores the cached value. Either way the method returns what the database held,
		// possibly null, and not the network result.
		if ((forceDb) || (info == null)) {
			Cursor cursor = ChatHistoryDb.getInstance().queryUserInfo(className, id);
			if (cursor.moveToFirst()) {
				info = new UserInfo(cursor);
				this.cache.put(key, info);
			}
			cursor.close();
			UserInfoTask task = new UserInfoTask(this, id, className, id, type, key);
			synchronized (this.pendingKeys) {
				if (!(this.pendingKeys.contains(key))) {
					this.pendingKeys.add(key);
					RequestManager.getInstance().requestFriendInfo(task);
				}
			}

			if (info != null)
				return info;
			else
				return null;
		}
		return info;
	}

	public void init(Context context) {
		this.cache = new HashMap();
		this.pendingKeys = new Vector();

		HandlerThread handlerThread = new HandlerThread("timer-clear", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		this.clearHandler = new CacheClearHandler(this, handlerThread.getLooper());
		this.clearHandler.sendEmptyMessageDelayed(0, 1200000L);
	}

	public void clearCache() {
		synchronized (this) {
			this.cache.clear();
		}
	}
}
