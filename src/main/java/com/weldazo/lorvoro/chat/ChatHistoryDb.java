/*
 * Wraps one SQLite file with three tables: message rows, one near_chat row per user and peer, and
 * cached user profiles. Every message insert also refreshes that peer's near_chat date, and the
 * unread queries depend on that. The unread counts and the non-friend recent chats share two
 * helpers that build an IN list and its arguments from a list of UserInfo. Those helpers put the
 * user id first in the arguments. The first getInstance call must come with a Context before the
 * no-argument form returns anything.
 */
package com.weldazo.lorvoro.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.lorvoro.model.UserInfo;

import java.util.List;

/**
 * 聊天记录数据库: single-chat messages (froms 0 sent by me, 1 from the friend; isread 0 unread),
 * the recent chats with each peer, and the users fetched from the server.
 */
public class ChatHistoryDb extends SQLiteOpenHelper {
	/**
	 * Shared helper. The no-argument getInstance returns null until the Context version has run
	 * once.
	 */
	private static ChatHistoryDb instance;

	private ChatHistoryDb(Context context) {
		super(context, "lorvoro_chat.db", null, 1);
	}

	public static synchronized ChatHistoryDb getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the helper holds no activity.
			instance = new ChatHistoryDb(context.getApplicationContext());
		}
		return instance;
	}

	public static ChatHistoryDb getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// type stores MessageType.ordinal(), so reordering that enum changes the meaning of stored
		// rows.
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, userID INTEGER, friendID INTEGER,"
				+ " type INTEGER, text TEXT, filepath TEXT, res_url TEXT, duration INTEGER DEFAULT 0,"
				+ " pro INTEGER DEFAULT 0, date INTEGER, froms INTEGER, isread INTEGER)");
		// The UNIQUE pair lets insertMessage replace the row, keeping one recent-chat entry per
		// peer carrying the newest date.
		db.execSQL("CREATE TABLE near_chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, userID INTEGER, friendID INTEGER,"
				+ " date INTEGER, UNIQUE (userID, friendID))");
		// Cached users are keyed by account and id, so one user id can be stored once for each
		// account.
		db.execSQL("CREATE TABLE user (account TEXT, user_id INTEGER, user_name TEXT, user_age TEXT, user_sex INTEGER,"
				+ " user_head_type INTEGER, user_head_value TEXT, user_extends_info TEXT, PRIMARY KEY (account, user_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private long insertMessage(long userId, long friendId, long date, MessageType type, String text,
			String filePath, String resUrl, long duration, int froms, int read) {
		ContentValues values = new ContentValues();
		values.put("userID", userId);
		values.put("friendID", friendId);
		values.put("date", date);
		values.put("type", type.ordinal());
		values.put("text", text);
		values.put("filepath", filePath);
		values.put("res_url", resUrl);
		values.put("duration", duration);
		values.put("froms", froms);
		values.put("isread", read);
		ContentValues chat = new ContentValues();
		chat.put("userID", userId);
		chat.put("friendID", friendId);
		chat.put("date", date);
		SQLiteDatabase db = getWritableDatabase();
		// Replace deletes the old near_chat row and inserts a new one, so its _id also grows.
		// queryUnreadFriends uses _id to break ties between equal dates.
		db.insertWithOnConflict("near_chat", null, chat, SQLiteDatabase.CONFLICT_REPLACE);
		// The two writes are not in a transaction. insert returns the new message _id, or -1 on
		// error.
		return db.insert("message", null, values);
	}

	public long insertTextMessage(long userId, long friendId, long date, String text, int froms, int read) {
		return insertMessage(userId, friendId, date, MessageType.EMT_TEXT, text, null, null, 0, froms, read);
	}

	public long insertPicMessage(long userId, long friendId, long date, String picPath, int froms, int read) {
		// Picture messages keep their path in the text column, not in filepath.
		return insertMessage(userId, friendId, date, MessageType.EMT_PIC, picPath, null, null, 0, froms, read);
	}

	public long insertPicExMessage(long userId, long friendId, long date, String sourcePath, String resUrl,
			String filePath, int froms, int read) {
		// For EMT_PICEX the source path goes in text and the local file in filepath.
		return insertMessage(userId, friendId, date, MessageType.EMT_PICEX, sourcePath, filePath, resUrl, 0, froms, read);
	}

	public long insertNotifyMessage(long userId, long friendId, long date, String text, int froms, int read) {
		return insertMessage(userId, friendId, date, MessageType.EMT_NOTIFY, text, null, null, 0, froms, read);
	}

	public long insertMultiMessage(long userId, long friendId, long date, String text, String resUrl,
			String imagePath, int froms, int read) {
		return insertMessage(userId, friendId, date, MessageType.EMT_MULTI, text, imagePath, resUrl, 0, froms, read);
	}

	public long insertRemoteVoice(long userId, long friendId, long date, String resUrl, int froms, int read,
			String filePath, long duration) {
		return insertMessage(userId, friendId, date, MessageType.EMT_VOICEFILE, null, filePath, resUrl, duration, froms, read);
	}

	/** A voice file still being written; its duration follows through updateDuration. */
	public long insertLocalVoice(long userId, long friendId, long date, int froms, int read, String filePath) {
		// Stored with duration 0 and no url until updateDuration runs.
		return insertMessage(userId, friendId, date, MessageType.EMT_VOICEFILE, null, filePath, null, 0, froms, read);
	}

	public long updateDuration(long id, long duration) {
		ContentValues values = new ContentValues();
		values.put("duration", duration);
		// Returns the number of rows changed: 1 for an existing _id, 0 otherwise.
		return getWritableDatabase().update("message", values, "_id=?", new String[] { String.valueOf(id) });
	}

	public void updateVoiceFile(long id, String filePath) {
		ContentValues values = new ContentValues();
		values.put("filepath", filePath);
		getWritableDatabase().update("message", values, "_id=?", new String[] { String.valueOf(id) });
	}

	public Cursor queryChatHistory(long userId, long friendId) {
		// Ordered by insert id, so messages come back in the order they were stored, not by date.
		return getReadableDatabase().rawQuery("SELECT * FROM message WHERE userID=? AND friendID=? ORDER BY _id",
				new String[] { String.valueOf(userId), String.valueOf(friendId) });
	}

	public void markAsRead(long userId, long friendId) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		// Only rows still at 0 change, whatever their froms value.
		getWritableDatabase().update("message", values, "userID=? AND friendID=? AND isread=0",
				new String[] { String.valueOf(userId), String.valueOf(friendId) });
	}

	public int countUnreadFromFriend(long userId, long friendId) {
		// count supplies the userID placeholder, so the arguments are the user id and then the
		// friend id, in that order.
		return count("friendID=?", new String[] { String.valueOf(userId), String.valueOf(friendId) });
	}

	public int countUnreadInFriends(long userId, List friends) {
		// Example: user 5 with friends 7 and 9 gives friendID IN (-1,?,?) with arguments 5, 7 and
		// 9.
		return count("friendID IN (" + placeholders(friends) + ")", args(userId, friends));
	}

	public int countUnreadExcluding(long userId, List friends) {
		// With an empty friend list, this counts every unread message of the user except those
		// with peer -1.
		return count("friendID NOT IN (" + placeholders(friends) + ")", args(userId, friends));
	}

	private int count(String where, String[] args) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM message WHERE userID=? AND isread=0 AND " + where, args);
		try {
			// COUNT(*) yields one row; the 0 only covers a cursor that cannot move to it.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** The recent chats with users not in the friend list, newest first; column 0 is the peer id. */
	public Cursor queryUnreadFriends(long userId, List friends) {
		return getReadableDatabase().rawQuery("SELECT friendID, _id FROM near_chat WHERE userID=? AND friendID NOT IN ("
				+ placeholders(friends) + ") ORDER BY date DESC, _id DESC", args(userId, friends));
	}

	private static String placeholders(List friends) {
		// The leading -1 keeps the list non-empty. Each friend then adds one placeholder, matching
		// the arguments after the user id.
		StringBuilder sb = new StringBuilder("-1");
		for (int i = 0; i < friends.size(); i++) {
			sb.append(",?");
		}
		return sb.toString();
	}

	private static String[] args(long userId, List friends) {
		String[] args = new String[friends.size() + 1];
		args[0] = String.valueOf(userId);
		for (int i = 0; i < friends.size(); i++) {
			// Every element must be a UserInfo, or the cast throws ClassCastException.
			args[i + 1] = String.valueOf(((UserInfo) friends.get(i)).getUserId());
		}
		return args;
	}

	public void deleteNearChat(long userId, long friendId) {
		getWritableDatabase().delete("near_chat", "userID=? AND friendID=?",
				new String[] { String.valueOf(userId), String.valueOf(friendId) });
	}

	public void deleteChat(long userId, long friendId) {
		// Deletes messages only; the recent-chat row stays until deleteNearChat removes it.
		getWritableDatabase().delete("message", "userID=? AND friendID=?",
				new String[] { String.valueOf(userId), String.valueOf(friendId) });
	}

	public void saveUserInfo(String account, long userId, String name, int age, int sex, int headType,
			String headValue, String extendsInfo) {
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("user_id", userId);
		values.put("user_name", name);
		// The age is stored as text.
		values.put("user_age", String.valueOf(age));
		values.put("user_sex", sex);
		values.put("user_head_type", headType);
		values.put("user_head_value", headValue);
		values.put("user_extends_info", extendsInfo);
		// Replace on (account, user_id) overwrites the cached user with the same pair.
		getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor queryUserInfo(String account, long userId) {
		// String.valueOf turns a null account into the text "null", so such a lookup matches only
		// rows saved the same way.
		return getReadableDatabase().rawQuery("SELECT * FROM user WHERE account=? AND user_id=?",
				new String[] { String.valueOf(account), String.valueOf(userId) });
	}
}
