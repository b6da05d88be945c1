/*
 * Keeps one client object per process, and the host must call init before anything else, because
 * init stores the context, service class and the regId/loginUserId pair that the requests below
 * are built from. Blocking calls (execute) copy regId and loginUserId into locals first; the
 * profile loaders then return null when init has switched identity meanwhile. Async calls
 * (sendAsync) hand this object and that identity snapshot to callback classes. Room sends record
 * the message through RoomSessionManager, while one-to-one sends insert a ChatHistoryDb row and
 * use its id. Both kinds then go out and return {Boolean result, message}.
 */
package com.weldazo.sdk.lorvoro.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.rensavio.lorvoro.sdk.helper.ClientHelper;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.Room;
import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.request.CreateRoomRequest;
import com.weldazo.lorvoro.request.GetProfileRequest;
import com.weldazo.lorvoro.request.ModifyUserRequest;
import com.weldazo.lorvoro.request.ReportRequest;
import com.weldazo.lorvoro.request.RoomListRequest;
import com.weldazo.lorvoro.request.RoomLogRequest;
import com.weldazo.lorvoro.request.SearchFriendRequest;
import com.weldazo.lorvoro.request.UserListRequest;
import com.weldazo.lorvoro.request.UserRequest;
import com.weldazo.sdk.lorvoro.audio.AudioRecorder;
import com.weldazo.sdk.lorvoro.audio.DataCallback;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.login.LoginManager;
import com.weldazo.sdk.lorvoro.login.RetryPolicy;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.message.RoomManager;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.startup.StartupHelper;
import com.weldazo.sdk.lorvoro.util.DateUtil;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide singleton that holds the login identity (regId, loginUserId), cached friend, room
 * and user lists, and a single audio recorder. Most calls hand off to other session managers; the
 * rest start requests through RequestManager, either blocking with execute, or async with
 * sendAsync.
 */
public class LorvoroClient implements LoginListener, RetryPolicy, DataCallback {
	/**
	 * Set only at the end of init's synchronized block, so repeated init calls skip the setup of
	 * storage, caches, managers and startup.
	 */
	private boolean initialized;
	/**
	 * Package-visible for the recording sinks; while non-null, both startRecording and
	 * startRecordingLogged refuse to start, since they share this one field.
	 */
	AudioRecorder recorder;
	private Class serviceClass;
	/**
	 * Identity pair written only by init; request methods copy both into locals before sending, so
	 * each request is built from one matching pair.
	 */
	String loginUserId;
	String regId;
	private Context context;
	private SessionCallback sessionCallback;
	private Class activityClass;
	private boolean ready;
	private boolean enabled;
	/**
	 * Main-looper handler, package-visible; UserRequestCallback posts its result tasks here so
	 * they run on the UI thread.
	 */
	Handler handler;
	/**
	 * Backed by the background-priority HandlerThread started in the constructor; exposed through
	 * getWorkerHandler.
	 */
	private Handler workerHandler;
	/**
	 * Never empty: both the constructor and resetRoomInfos seed it with RoomInfo(-1, 0), and
	 * getRoomInfos reads index 0 both as a status check and as the page number to request.
	 */
	private List roomInfos;
	private List rooms;
	private BaseInfo baseInfo;
	private List extraList;
	/**
	 * Registered FriendCallback objects; a Vector, so single add, remove and contains calls are
	 * synchronized even where no block is held.
	 */
	Vector<FriendCallback> listeners;
	/**
	 * Created eagerly when the class loads, so the constructor, with its thread start and
	 * LoginConfig writes, has run before any getInstance caller sees the object.
	 */
	private static LorvoroClient instance = new LorvoroClient();
	private boolean debugMode;
	/**
	 * Cached user lists for request types 1 and 2; getTypeOneList and getTypeTwoList hand out
	 * these same objects and fetch only while they are empty.
	 */
	List typeOneList;
	List typeTwoList;
	/**
	 * Set by getRoomInfos before it sends a room list request; while true, getRoomInfos returns
	 * the current list without sending another.
	 */
	boolean roomsLoading;
	
    private Object lock;
	UserProfile userProfile;
	List userInfos;
    
	private boolean recordingAllowed;
	boolean fetchingUser;
	private boolean loading;
	private boolean voiceAllowed;
	private LorvoroSDKService service;
	private ClientHelper clientHelper;
	private Class baseInfoClass;
	private boolean chatting;
	private boolean showCreateRoom;
	private boolean showSearchFriend;

	/**
	 * Builds the friend-list request from the current identity; loadUserInfos sends it async and
	 * requestProfile runs it blocking.
	 */
	private GetProfileRequest newProfileRequest() {
		return new FriendListCallback(this,regId, loginUserId);
	}

	/**
	 * Runs once, at class load. The login host and port are written into the static LoginConfig
	 * fields here, so any value set there before this class loads is overwritten.
	 */
	private LorvoroClient() {
		lock = new Object();
		recordingAllowed = true;
		voiceAllowed = true;
		initialized = false;
		userProfile = new UserProfile();
		userInfos = new ArrayList();
		typeOneList = new ArrayList();
		typeTwoList = new ArrayList();
		extraList = new ArrayList();
		roomsLoading = false;
		loading = false;
		fetchingUser = false;
		debugMode = false;
		ready = false;
		enabled = false;
		listeners = new Vector();
		roomInfos = new ArrayList();
		roomInfos.add(new RoomInfo(-1, 0));
		rooms = new ArrayList();
		rooms.add(new Room(-1, 0));
		handler = new Handler(Looper.getMainLooper());
		LoginConfig.loginHost = "login.im-service.example";
		LoginConfig.loginPort = 8888;

		HandlerThread t = new HandlerThread("", Process.THREAD_PRIORITY_BACKGROUND );
		t.start();
		workerHandler = new Handler(t.getLooper());
	}

	/**
	 * Reads only the first byte of dbg.cfg. A zero byte turns debug mode on, while any other byte,
	 * an empty file or a missing file leaves it off.
	 */
	private void loadDebugConfig() throws IOException {
		File file = new File(StorageUtil.rootDir + "/dbg.cfg");
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			switch (in.read()) {
			case '\0':
				debugMode = true;
				break;
			case '\001':
				debugMode = false;
				break;
			default:
				debugMode = false;
				break;
			}
			in.close();
		} else {
			debugMode = false;
		}
	}

	public static LorvoroClient getInstance() {
		return instance;
	}

	/**
	 * Clears in place, so lists already handed out by getTypeTwoList become empty too, and the
	 * next getTypeTwoList call sends a new request.
	 */
	public void clearTypeTwoList() {
		synchronized (typeTwoList) {
			typeTwoList.clear();
		}
	}

	/**
	 * Queries unread entries for the cached friends.
	 * @return the FriendCursor
	 */
	public Cursor getFriendCursor() {
		// The query runs while holding the monitor of the current userInfos list object, the same
		// monitor isFriend uses.
		synchronized (userInfos) {
			return ChatHistoryDb.getInstance().queryUnreadFriends(LoginConfig.sessionId, userInfos);
		}
	}

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	/**
	 * Broadcasts an unread-count change.
	 */
	public void broadcastUnread() {
		SingleSessionManager.getInstance().broadcastUnreadChange();
	}

	/**
	 * @return unread count
	 */
	public int countUnreadExcluding() {
		return ChatHistoryDb.getInstance().countUnreadExcluding(LoginConfig.sessionId, getInstance().getUserInfoList());
	}

	/**
	 * @return unread count
	 */
	public int countUnreadInFriends() {
		return ChatHistoryDb.getInstance().countUnreadInFriends(LoginConfig.sessionId, getInstance().getUserInfoList());
	}

	public Context getContext() {
		return context;
	}

	public Class getActivityClass() {
		return activityClass;
	}

	public long getSessionId() {
		return LoginConfig.sessionId;
	}

	public boolean isRecordingAllowed() {
		return recordingAllowed;
	}

	public boolean isVoiceAllowed() {
		return voiceAllowed;
	}

	public long getTimestamp() {
		return RoomSessionManager.getInstance().getTimestamp();
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public long updateDuration(long id, long duration) {
		return ChatHistoryDb.getInstance().updateDuration(id, duration);
	}

	public Bitmap getBitmap(String url) {
		return ImageLoader.getInstance().getBitmap(url);
	}

	public Bitmap loadBitmapWithHandler(String resId, Handler handler, String seed) {
		return ImageLoader.getInstance().loadBitmapWithHandler(resId, seed, handler);
	}

	public Bitmap loadBitmap(String url, Handler handler, boolean forceRefresh) {
		return ImageLoader.getInstance().loadBitmap(url, handler, forceRefresh);
	}

	/**
	 * Looks up the UserInfo through the user info cache.
	 * @param userId	the userId
	 * @return	the UserInfo object
	 */
	public UserInfo getUserInfo(long userId, boolean refresh) {
		return UserInfoCache.getInstance().getUserInfo(regId, loginUserId, userId, refresh);
	}

	public MessageCursor openSession(long roomId, String countUnreadOnly) {
		return RoomSessionManager.getInstance().openSession(roomId, countUnreadOnly);
	}

	/**
	 * Blocking fetch of one page of room history. It returns null when the request produced no log
	 * list, and that list otherwise. A non-empty page moves RoomSessionManager's timestamp to the
	 * last message's server id: for server ids 101, 102, 103 the timestamp becomes 103, which
	 * getTimestamp then returns. An empty page leaves the timestamp unchanged.
	 */
	public List getRoomLogs(long roomId, long timestamp, int itemsPerPage) {
		RoomLogRequest pr = new RoomLogRequest();
		pr.setQuery(roomId, timestamp, itemsPerPage);
		RequestManager.getInstance().execute(pr);
		
		List result = null;
		if (pr.getLogs() != null) {
			result = pr.getLogs();
			if (result.size() > 0) {
				RoomSessionManager.getInstance().setTimestamp(((ChatMessage) result.get(result.size() - 1)).getServerId());
			}
		}
		return result;
	}

	/**
	 * Blocking search; returns whatever list the request holds after execute, which may be null.
	 */
	public List searchFriends(String nick, String age, int sex, int offset) {
		SearchFriendRequest pr = new SearchFriendRequest();
		pr.search(nick, age, sex, offset);
		RequestManager.getInstance().execute(pr);
		
		List result = null;
		result = pr.getResults();
		return result;
	}
	
    /**
     * Locks both this object and lock. With flag true, or with no list at all, it sends the
     * friend-list request async and returns null, so callers must treat null as a pending load.
     * Otherwise it returns the cached list without fetching.
     */
    public synchronized List loadUserInfos(boolean flag)
    {
        synchronized(lock)
        {
            if(flag || userInfos == null) {
                 RequestManager.getInstance().sendAsync(newProfileRequest());
                 return null;
            }
            return userInfos;
        }
    }

    @Override
    public void onStateChanged(int paramInt) {}

	/**
	 * Must run before any method that uses context, serviceClass, regId or loginUserId, such as
	 * startLoginService. Only the first call does the one-time setup; the part after the
	 * synchronized block runs on every call.
	 */
	public void init(Context paramContext, Class serviceClass, Bundle bundle) {
		synchronized (this) {
			if (!initialized) {
				// StorageUtil is set up first because loadDebugConfig, a few lines on, builds its
				// file path from StorageUtil.rootDir.
				StorageUtil.init(paramContext, "Lorvoro");
				UserInfoCache.getInstance().init(paramContext);
				ChatHistoryDb.getInstance(paramContext);
				LoginManager.getInstance().init(paramContext);
				RoomManager.getInstance().setContext(paramContext);
				MessageManager.getInstance().initialize(paramContext);

				try {
					loadDebugConfig();
				} catch (Exception exeption) {
					exeption.printStackTrace();
					initialized = false;
				}

				// Logger.init must follow loadDebugConfig because it takes the debugMode that call
				// just read; if the read throws, debugMode keeps its earlier value, false after
				// construction.
				Logger.init(paramContext, debugMode);
				// Registering as listener and retry policy makes LoginManager call onLoginSuccess
				// and shouldRetry on this object.
				LoginManager.getInstance().addLoginListener(this);
				LoginManager.getInstance().setRetryPolicy(this);
				RoomSessionManager.getInstance().init(paramContext);
				SingleSessionManager.getInstance().init(paramContext);
				ImageLoader.getInstance();
				RoomVoiceSender.getInstance();
				StartupHelper.getInstance(paramContext).start();
				initialized = true;
			}
		}

		// Runs on every init call, outside the lock, so a second init with another bundle switches
		// identity; the profile loaders compare their snapshots against these fields to notice
		// that.
		this.serviceClass = serviceClass;
		context = paramContext.getApplicationContext();
		SharedPreferences sharedPerferences = context.getSharedPreferences(
				"LORVORO_APP_CONFIG", 0);
		SharedPreferences.Editor editor = sharedPerferences.edit();
		// regId is stored as the bundle gives it, so it is null when the key is absent;
		// loginUserId goes through StringUtil.defaultEmpty first.
		regId = bundle.getString("LORVORO_APPLICATION_REGID");
		editor.putString("LORVORO_APPLICATION_REGID", regId);
		String s = StringUtil.defaultEmpty(bundle.getString("LORVORO_APPLICATION_LOGIN_USERID"));
		loginUserId = s;
		editor.putString("LORVORO_APPLICATION_LOGIN_USERID", s);
		editor.commit();
		LorvoroSDKService.setContext(paramContext, serviceClass);
	}

	public void setBaseInfo(BaseInfo info) {
		baseInfo = info;
	}

	public void setUserProfile(UserProfile profile) {
		userProfile = profile;
	}

	/**
	 * Add a LoginListener to receive login status
	 */
	public void addLoginListener(LoginListener listener) {
		LoginManager.getInstance().addLoginListener(listener);
	}

	public void addRoomListener(RoomListener listener) {
		RoomManager.getInstance().addListener(listener);
	}

	/**
	 * Add a SingleChatListener to receive single chat messages
	 */
	public void addSingleChatListener(SingleChatListener listener) {
		MessageManager.getInstance().addListener(listener);
	}

	public void addFriendCallback(FriendCallback callback) {
		synchronized (listeners) {
			if (callback != null && !listeners.contains(callback)) {
				listeners.add(callback);
			}
		}
	}

	public void setSessionCallback(SessionCallback callback) {
		sessionCallback = callback;
	}

	public void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onLoginCanceled() {
	}

	@Override
	public void onLoginFailed(LoginError error) {
	}

	@Override
	public void onLoginSuccess() {
		context.getSharedPreferences("LORVORO_APP_CONFIG", Context.MODE_PRIVATE);
		userProfile.setTimestamp(LoginConfig.sessionId);
		broadcastUnread();
	}

	@Override
	public void onLogout(LoginError error) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(String topic, String message) {
	}

	/**
	 * Sends a short message to each recipient.
	 */
	public void sendShortMessageToAll(
			List receipent, long room, String message) {
		// Each element must be a Long; any other type throws ClassCastException at the cast, after
		// the earlier recipients have already been sent to.
		Iterator iter = receipent.iterator();
		while (iter.hasNext()) {
			Long req = (Long) iter.next();
			MessageManager.getInstance().sendShortMessage(req, room, message);
		}
	}

	public UserInfo getUserInfo(long userId) {
		return UserInfoCache.getInstance().getUserInfo(regId, loginUserId, userId);
	}

	public boolean isLoggedIn() {
		return LoginManager.getInstance().isLoggedIn();
	}

	@Override
	public void onDataReady(byte[] data, int pos, int len, int state, int channel, int framesize)
	{
	}

	public void logInvite(long userId) {
		MessageManager.getInstance().ensureSession(LoginConfig.serverTime, userId);
	}

	@Override
	public boolean shouldRetry() {
		loadSelfInfo();
		requestProfile();
		return true;
	}

	public UserProfile getUserProfile() {
		return userProfile.copy();
	}

	public boolean isFriend(long userId) {
		synchronized (userInfos) {
			// Builds a probe UserInfo from the id alone, so the match rests on how UserInfo.equals
			// compares entries; the lock is the list's own monitor.
			return userInfos.contains(new UserInfo(userId));
		}
	}

	public boolean enterRoom(long roomId) {
		return RoomManager.getInstance().enterRoom(roomId);
	}

	/**
	 * Only one recording at a time. Returns false while a recorder exists; the recording sink
	 * clears it when the recording stops, so a later start makes a new one.
	 */
	public boolean startRecording(long sessionId, DataCallback readyListener, String uuid) {
		if (recorder == null) {
			LinkedBlockingQueue dataQueue = new LinkedBlockingQueue();
			recorder = new AudioRecorder(context, 0, 0.0F);
			recorder.setListener(new SingleRecordingSink(this, dataQueue, sessionId, uuid, readyListener));
			recorder.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * reportId is unboxed, so a null id throws NullPointerException before anything is sent; the
	 * result is that of the blocking execute.
	 */
	public boolean sendReport(Long reportId, String productName, String reportFor) {
		ReportRequest request = new ReportRequest();
		request.sendReport(0, reportId.longValue(), productName, reportFor);
		return RequestManager.getInstance().execute(request);
	}

	public boolean updateSelfInfo(String nickname, String mail, String remark, String birthday,
			int sex, int friend, int pic, String propertyId, File logo) {
		ModifyUserRequest request = new ModifyUserRequest();
		// An IOException while building the request returns false without sending anything.
		try {
			request.updateUser(regId, loginUserId, nickname, mail, remark, birthday, sex, friend, pic, propertyId, logo);
		} catch (IOException exception) {
			exception.printStackTrace();
			return false;
		}
		return RequestManager.getInstance().execute(request);
	}

	/**
	 * Room send order: the bean takes its local id from RoomSessionManager.getSessionId and is
	 * recorded locally through RoomSessionManager.sendMessage. Only then does the packed record go
	 * out through RoomManager, and the bean comes back with the send result even when the send
	 * fails. A null data array throws at data.length before anything is recorded.
	 */
	public Object[] sendPicExToRoom(long roomId, File file, String extra, File origFile, String uuid, byte[] data) {
		long timestamp = DateUtil.currentUnixTime();
		PicExMessage bean = ChatMessage.createPicExMessage(uuid, file, extra, origFile, LoginConfig.sessionId, roomId, timestamp, 0, 0, 0, 0);
		bean.setLocalId(RoomSessionManager.getInstance().getSessionId());
		byte[] req = GraphicsUtil.buildRecord(0, extra, data, data.length);
		RoomSessionManager.getInstance().sendMessage(bean);
		boolean result = RoomManager.getInstance().sendPicExMessage(roomId, req, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	/**
	 * Same order as sendPicExToRoom: local record first, then the network send; returns {result,
	 * bean}.
	 */
	public Object[] sendTextToRoom(long roomId, String data, String uuid) {
		long sessionTime = DateUtil.currentUnixTime();
		DecodedTextMessage bean = ChatMessage.createTextMessage(uuid, data, LoginConfig.sessionId, roomId, sessionTime, 0, 0);
		bean.setLocalId(RoomSessionManager.getInstance().getSessionId());
		RoomSessionManager.getInstance().sendMessage(bean);
		boolean result = RoomManager.getInstance().sendTextMessage(roomId, data, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	public Object[] sendPicToRoom(long roomId, String extra, byte[] data, String uuid) {
		long sessionTime = DateUtil.currentUnixTime();
		TextMessage bean = ChatMessage.createPicMessage(uuid, extra, LoginConfig.sessionId, roomId, sessionTime, 0, 0);
		bean.setLocalId(RoomSessionManager.getInstance().getSessionId());
		RoomSessionManager.getInstance().sendMessage(bean);
		boolean result = RoomManager.getInstance().sendPicMessage(roomId, data, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	/**
	 * Blocking. A room id of -1 after execute means failure. Both branches return {success, result
	 * text, room id, status}: room 42 gives {true, text, 42L, status}, and no room gives {false,
	 * text, -1L, status}.
	 */
	public Object[] createRoom(String userId, int avatarId) {
		CreateRoomRequest request = new CreateRoomRequest(userId, avatarId);
		RequestManager.getInstance().execute(request);
		
		Object[] result = null;
		if (request.getRoomId() != -1L) {
			result = new Object[] {
					Boolean.valueOf(true),
					request.getResultText(), 
					Long.valueOf(request.getRoomId()), 
					Integer.valueOf(request.getStatus())};
			return result;
		} else {
			result = new Object[] {
					Boolean.valueOf(false),
					request.getResultText(), 
					Long.valueOf(request.getRoomId()), 
					Integer.valueOf(request.getStatus())};
			return result;
		}
	}

	public void updateVoiceFile(long id, String filePath) {
		ChatHistoryDb.getInstance().updateVoiceFile(id, filePath);
	}

	public void removeLoginListener(LoginListener listener) {
		LoginManager.getInstance().removeLoginListener(listener);
	}

	public void removeRoomListener(RoomListener listener) {
		RoomManager.getInstance().removeListener(listener);
	}

	public void removeSingleChatListener(SingleChatListener listener) {
		MessageManager.getInstance().removeListener(listener);
	}

	public void removeFriendCallback(FriendCallback callback) {
		listeners.remove(callback);
	}

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public boolean leaveRoom(long roomId) {
		return RoomManager.getInstance().leaveRoom(roomId);
	}

	/**
	 * Room variant of startRecording that also logs the request and uses RoomRecordingSink. It
	 * shares the recorder field, so a room recording and a single-chat recording cannot run
	 * together.
	 */
	public boolean startRecordingLogged(long roomId, DataCallback readyListener, String uuid) {
		if (recorder == null) {
			Logger.log("", "req voice " + roomId + " " + readyListener + " " + uuid);
			LinkedBlockingQueue dataQueue = new LinkedBlockingQueue();
			recorder = new AudioRecorder(context, 0, 0.0F);
			recorder.setListener(new RoomRecordingSink(this, dataQueue, uuid, roomId, readyListener));
			recorder.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One-to-one send order: a row is inserted in ChatHistoryDb first and its returned id becomes
	 * the bean's local id; then the record goes out through MessageManager with
	 * LoginConfig.serverTime. file and origFile must be non-null for getAbsolutePath, as must data
	 * for data.length. A failed send still leaves the inserted row.
	 */
	public Object[] sendPicExToSession(long userId, File file, String params, File origFile, String uuid, byte[] data) {
		long timestamp = DateUtil.currentUnixTime();
		PicExMessage bean = ChatMessage.createPicExMessage(uuid, file, params, origFile, LoginConfig.sessionId, userId, timestamp, 0, 0, 1, 0);
		long id = ChatHistoryDb.getInstance().insertPicExMessage(LoginConfig.sessionId, userId, timestamp, origFile.getAbsolutePath(), params, file.getAbsolutePath(), 0, 1);
		bean.setLocalId(id);
		byte[] req = GraphicsUtil.buildRecord(0, params, data, data.length);
		boolean result = MessageManager.getInstance().sendPicEx(LoginConfig.serverTime, userId, req, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	/**
	 * Same pattern as sendPicExToSession: database row first, its id as the local id, then the
	 * send; returns {result, bean}.
	 */
	public Object[] sendTextToSession(long userId, String message, String uuid) {
		long sessionTime = DateUtil.currentUnixTime();
		DecodedTextMessage bean = ChatMessage.createTextMessage(uuid, message, LoginConfig.sessionId, userId, sessionTime, 1, 0);
		long id = ChatHistoryDb.getInstance().insertTextMessage(LoginConfig.sessionId, userId, sessionTime, message, 0, 1);
		bean.setLocalId(id);
		boolean result = MessageManager.getInstance().sendText(LoginConfig.serverTime, userId, message, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	public Object[] sendPicToSession(long userId, String message, byte[] data, String uuid) {
		long sessionTime = DateUtil.currentUnixTime();
		TextMessage bean = ChatMessage.createPicMessage(uuid, message, LoginConfig.sessionId, userId, sessionTime, 1, 0);
		long id = ChatHistoryDb.getInstance().insertPicMessage(LoginConfig.sessionId, userId, sessionTime, message, 0, 1);
		bean.setLocalId(id);
		boolean result = MessageManager.getInstance().sendPicture(LoginConfig.serverTime, userId, data, uuid);
		return new Object[] {Boolean.valueOf(result), bean};
	}

	/**
	 * context is null before init, so startService here throws NullPointerException unless init
	 * has run.
	 */
	public void startLoginService() {
		Intent intent = new Intent(context, serviceClass);
		intent.setAction("com.weldazo.lorvoro.sdk.lorvoro.login");
		context.startService(intent);
	}

	public void markAsRead(long userId) {
		ChatHistoryDb.getInstance().markAsRead(LoginConfig.sessionId, userId);
	}

	public void setRecordingAllowed(boolean flag) {
		recordingAllowed = flag;
	}

	public void startLogoutService() {
		Intent intent = new Intent(context, serviceClass);
		intent.setAction("com.weldazo.lorvoro.sdk.lorvoro.logout");
		context.startService(intent);
	}

	//Add friend
	public void addFriend(long userId) {
		if (!fetchingUser && !isFriend(userId)) {
			String regId = this.regId;
			String loginUserId = this.loginUserId;
			fetchingUser = true;
				AddFriendCallback cb = new AddFriendCallback(this, userId, regId, loginUserId, userId);
				RequestManager.getInstance().sendAsync(cb);
		}
	}

	public void setVoiceAllowed(boolean flag) {
		voiceAllowed = flag;
	}

	/**
	 * Get chat history cursor.
	 * @param userId
	 * @return 	the cursor for that user
	 */
	public Cursor getChatHistory(long userId) {
		 return ChatHistoryDb.getInstance().queryChatHistory(LoginConfig.sessionId, userId);
	}

	/**
	 * Returns the live list, not a copy; reset replaces it with a new list, so a reference taken
	 * earlier keeps the old contents.
	 */
	public List getUserInfoList() {
		return userInfos;
	}

	public void requestUserList(long roomId) {
		RoomManager.getInstance().requestUserList(roomId);
	}

	/**
	 * Requests the UserProfile asynchronously and returns a copy of the current one.
	 * @return
	 */
	public UserProfile fetchUserProfile() {
		// Sends a fresh profile request async but returns a copy of the profile held now, not the
		// one that request will fetch. It returns null when the identity changed before the check
		// or when no profile is held.
		synchronized (lock) {
			String regId = this.regId;
			String loginUserId = this.loginUserId;
			UserRequestCallback cb = new UserRequestCallback(this, regId, loginUserId);
			RequestManager.getInstance().sendAsync(cb);
			if (TextUtils.equals(regId, this.regId)
					&& TextUtils.equals(loginUserId, this.loginUserId)) {
			
				if (userProfile != null)
					return userProfile.copy();
			}
		}
		return null;
	}

	public void deleteFriend(long userId) {
		String regId = this.regId;
		String loginUserId = this.loginUserId;
		FriendDeleteCallback fr = new FriendDeleteCallback(this, userId, userId, regId, loginUserId);
		RequestManager.getInstance().execute(fr);
	}

	public int countUnreadFromFriend(long userId) {
		return ChatHistoryDb.getInstance().countUnreadFromFriend(LoginConfig.sessionId, userId);
	}

	public UserProfile loadSelfProfile() {
		String regId = this.regId;
		String loginUserId = this.loginUserId;
		UserRequest fr = new SelfProfileCallback(this, regId, loginUserId);
		RequestManager.getInstance().execute(fr);
		// After the blocking request it returns null also when the request produced no user.
		// Otherwise it returns a copy of the cached userProfile, not the fetched user object.
		synchronized (this) {
			if (TextUtils.equals(regId, this.regId)
					&& TextUtils.equals(loginUserId, this.loginUserId)) {
				
				UserProfile profile = fr.getUser();
				if (profile == null)
					return null;
				
				if (userProfile != null)
					return userProfile.copy();
				else
					return null;
			} else {
				return null;
			}
		}
	}

	/**
	 * Blocking. Element 0 is the request's response. Element 1 is a copy of the cached profile
	 * only when the request produced a user and a profile is held, so a request with no user gives
	 * {response, null}.
	 */
	public Object[] loadSelfInfo() {
		String regId = this.regId;
		String loginUserId = this.loginUserId;
		UserRequest request = new SelfInfoCallback(this, regId, loginUserId);
		RequestManager.getInstance().execute(request);
		synchronized (this) {
			if (!TextUtils.equals(regId, this.regId)
					|| !TextUtils.equals(loginUserId, this.loginUserId)) {
				return null;
			}
			if (request.getUser() != null && userProfile != null)
				return (new Object[] {request.getResponse(), userProfile.copy()});
		}
		Object[] result = new Object[2];
		result[0] = request.getResponse();
		return result;
	}

	/**
	 * Blocking friend-list fetch built by newProfileRequest; always returns 0.
	 */
	public int requestProfile() {
		GetProfileRequest fr = newProfileRequest();
		RequestManager.getInstance().execute(fr);
		return 0;
	}

	/**
	 * Replaces the list instead of clearing it, so references held by earlier getRoomInfos
	 * callers, and by a RoomListCallback already in flight, keep the old list.
	 */
	public List resetRoomInfos() {
		synchronized (lock) {
			roomInfos = new ArrayList();
			roomInfos.add(new RoomInfo(-1, 0));
			return roomInfos;
		}
	}

	/**
	 * Returns the current list right away. A refresh is started only when none is already loading
	 * and the first entry's status is not -1, so the -1 sentinel from reset stops any fetch. The
	 * flag is set before the async send so that overlapping calls do not send twice.
	 */
	public List getRoomInfos() {
		synchronized (lock) {
			if (roomsLoading || ((RoomInfo) roomInfos.get(0)).getRoomStatus() == -1)
				return roomInfos;
			
			String regId = this.regId;
			String loginUserId = this.loginUserId;
			List infos = roomInfos;
			roomsLoading = true;
			RoomListRequest fr = new RoomListCallback(this, regId, loginUserId, infos);
			// The first entry's status doubles as the page number sent: a status of 3 requests
			// page 3.
			fr.sendPageNumber(((RoomInfo) infos.get(0)).getRoomStatus());
			RequestManager.getInstance().sendAsync(fr);
			return infos;
		}
	}

	public void closeSession() {
		RoomSessionManager.getInstance().closeSession();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Same effect as stopRecorder; neither method clears the recorder field.
	 */
	public void pauseRecorder() {
		if (recorder != null)
			recorder.stop();
	}

	public void stopRecorder() {
		if (recorder != null)
			recorder.stop();
	}

	public String getRegId() {
		return regId;
	}

	List getFriendCallbacks() {
		return listeners;
	}

	Handler getMainHandler() {
		return handler;
	}

	public Handler getWorkerHandler() {
		return workerHandler;
	}

	/**
	 * An empty list triggers an async type-1 request and is returned as is. Each call that still
	 * finds it empty sends another request, since no loading flag is kept for these lists.
	 */
	public List getTypeOneList() {
		if (typeOneList.size() > 0)
			return typeOneList;
		
		String regId = this.regId;
		String loginUserId = this.loginUserId;
		UserListRequest fr = new RecommendListCallback(this, regId, loginUserId);
		fr.setType(1);
		RequestManager.getInstance().sendAsync(fr);
		return typeOneList;
	}

	public List getTypeTwoList() {
		if (typeTwoList.size() > 0)
			return typeTwoList;
		
		String regId = this.regId;
		String loginUserId = this.loginUserId;
		UserListRequest fr = new OnlineListCallback(this, regId, loginUserId);
		fr.setType(2);
		RequestManager.getInstance().sendAsync(fr);
		return typeTwoList;
	}

	public void clearTypeOneList() {
		synchronized (typeOneList) {
			typeOneList.clear();
		}
	}

	void setService(LorvoroSDKService service) {
		this.service = service;
	}

	/**
	 * Drops the data of the logged-in user: profile, cached users, friends, rooms and user lists.
	 */
	public void reset() {
		// Each part is replaced or cleared rather than fetched again, so afterwards the getters
		// start from empty lists and the room sentinel.
		setUserProfile(new UserProfile());
		UserInfoCache.getInstance().clearCache();
		synchronized (listeners) {
			userInfos = new ArrayList();
		}
		resetRoomInfos();
		clearTypeOneList();
		clearTypeTwoList();
	}

	/**
	 * Called on touches and resumes of the pages: starts the login when not logged in.
	 */
	public void keepAlive() {
		// Relies on init having run, since startLoginService needs the context and service class.
		if (!isLoggedIn()) {
			startLoginService();
		}
	}

	public void setClientHelper(ClientHelper helper) {
		clientHelper = helper;
	}

	/**
	 * Incoming single-chat messages are kept while this is active or their chat is open.
	 */
	public ClientHelper getChatState() {
		return clientHelper;
	}

	public void setBaseInfoClass(Class baseInfoClass) {
		this.baseInfoClass = baseInfoClass;
	}

	public Class getBaseInfoClass() {
		return baseInfoClass;
	}

	/**
	 * Whether the friend chat with this user is the one open.
	 */
	public boolean isInChat(long userId) {
		// Compares the id of SingleSessionManager's open session with the user id, so it is true
		// only while that user's chat is the current one.
		return SingleSessionManager.getInstance().getSessionId() == userId;
	}

	/**
	 * Set while a chat page is shown.
	 */
	public void setChatting(boolean chatting) {
		this.chatting = chatting;
	}

	public boolean isInChatActivity() {
		return chatting;
	}

	/**
	 * Whether the room list offers its first cell for creating a room, as the host asked when it
	 * opened the SDK.
	 */
	public boolean canCreateRoom() {
		return showCreateRoom;
	}

	public void setShowCreateRoom(boolean show) {
		showCreateRoom = show;
	}

	/**
	 * Whether the main page offers the way into search, as the host asked when it opened the SDK.
	 */
	public boolean canSearchFriend() {
		return showSearchFriend;
	}

	public void setShowSearchFriend(boolean show) {
		showSearchFriend = show;
	}

	@Override
	public void onRecordTooShort() {
	}
}
