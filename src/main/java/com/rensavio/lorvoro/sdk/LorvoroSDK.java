/*
 * Bridges the host app and LorvoroClient. init registers this object as login and room listener;
 * after that, a login success uploads the stored base info and rebinds any remembered account.
 * Logout and login errors post status 104, and bans show a single blocking error dialog. Static
 * helpers let the host set base info, start and stop voice recording for whichever chat is open,
 * and check mini mode. The context field is set only in init, so upLoadBaseInfo_ and
 * showErrorDialog need init to have run first. The dialog field is shared with the two dialog
 * listeners, which null it.
 */
package com.rensavio.lorvoro.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.rensavio.lorvoro.sdk.chatlabel.ChatLabelHelper;
import com.rensavio.lorvoro.sdk.helper.ClientHelper;
import com.weldazo.lorvoro.application.ProxyActivity;
import com.weldazo.lorvoro.application.LorvoroBaseApplication;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.BindAccountRequest;
import com.weldazo.lorvoro.request.ModifyUserExRequest;
import com.weldazo.lorvoro.request.UploadUserResRequest;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RequestManager;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.SingleSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Process-wide singleton that receives login and room callbacks from LorvoroClient and turns them
 * into broadcasts, dialogs and upload requests.
 */
public class LorvoroSDK implements LoginListener, RoomListener {
	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no locking.
	 */
	private static LorvoroSDK instance = new LorvoroSDK();

	/**
	 * Boolean extras read by onStartLorvoro; a missing key reads as false.
	 */
	public static final String EXTRA_SHOW_CREATE_ROOM = "extra_show_create_room";
	public static final String EXTRA_SHOW_SEARCH_FRIEND = "extra_show_search_friend";

	private boolean initialized = false;
	private boolean loginDone = false;
	private boolean visibleFlag = false;

	/**
	 * Static, so the value set through setMiniable is shared across the process and read back
	 * through the instance method ismIsMiniable.
	 */
	private static boolean miniable = false;

	private LorvoroSDK() {
	}
	
	/**
	 * True once onSetBaseInfo receives a non-null old or new object; reset only when both are
	 * null.
	 */
	private static boolean baseInfoSet=false;
	public static boolean isSetBaseInfo(){
		return baseInfoSet;
	}
	public BaseInfo getBaseInfo(){
		return LorvoroClient.getInstance().getBaseInfo();
	}
	/**
	 * Reports whether a label provider was registered through setLoadDataCallback.
	 */
	public static boolean isSetCallback(){
		return ChatLabelHelper.getLabelProvider() != null;
	}
	public static void notifyUnreadChange(){
		LorvoroClient.getInstance().broadcastUnread();
	}
	/**
	 * Stores the host's new base info and uploads it when it changed while logged in. Example: old
	 * null and new X gives baseInfoSet true and an upload. Old X and new X stores again but skips
	 * the upload. Old X and new null stores a BaseInfo built from null and uploads, because X does
	 * not equal null.
	 */
	public static void onSetBaseInfo(Object oldObj, Object newObj){
		Logger.debug("", "old : "+oldObj+", new : "+newObj);
		if(oldObj == null && newObj == null){
			baseInfoSet = false;
			LorvoroClient.getInstance().setBaseInfo((BaseInfo)null);
		}else{
			baseInfoSet = true;
			LorvoroClient.getInstance().setBaseInfo(new BaseInfo(newObj));
			if(oldObj != null){
				if(!oldObj.equals(newObj)){
					if(LorvoroClient.getInstance().isLoggedIn()){
						getInstance().upLoadBaseInfo();
					}
				}
			}else{
				if(newObj != null){
					if(!newObj.equals(oldObj)){
						if(LorvoroClient.getInstance().isLoggedIn()){
							getInstance().upLoadBaseInfo();
						}
					}
				}
			}
		}
	}
	
	public static void setLoadDataCallback(Object o){
		ChatLabelHelper.setLabelProvider(o);
	}
	
	/**
	 * Public entry that delegates to upLoadBaseInfo_; both onLoginSuccess and onSetBaseInfo go
	 * through this one.
	 */
	public void upLoadBaseInfo(){
		upLoadBaseInfo_();
	}
	/**
	 * Sends at most one asynchronous request. When a head picture exists, only the avatar is
	 * uploaded as a PNG file and the profile JSON is not sent. Otherwise the toJson output goes
	 * out in a ModifyUserExRequest. Nothing happens when no base info is set.
	 */
	public void upLoadBaseInfo_(){
		BaseInfo info = getBaseInfo();
		if(info != null){
			if(info.getHeadPic() != null){
				FileOutputStream output = null;
				File tmpHead = null;
				try{
					// A single fixed cache path, so each call deletes and replaces the file
					// written by the previous call.
					tmpHead = new File(context.getCacheDir().getAbsolutePath()+"/tmp_head.tmp");
					if(!tmpHead.exists()){
						tmpHead.createNewFile();
					}else{
						tmpHead.delete();
						tmpHead.createNewFile();
					}
					output = new FileOutputStream(tmpHead);
					// PNG is lossless, so the quality value of 100 has no effect.
					info.getHeadPic().compress(Bitmap.CompressFormat.PNG, 100, output);
				}catch(Exception e){
					e.printStackTrace();
					// Clearing the reference on any failure makes the upload step below skip, so a
					// file whose write failed is not sent.
					tmpHead = null;
				}finally{
					// Closed in finally so the stream is released whether compression succeeded or
					// threw; the upload only starts after this.
					if(output != null){
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if(tmpHead != null){
					UploadUserResRequest request = new UploadUserResRequest();
					request.upload(tmpHead);
					RequestManager.getInstance().sendAsync(request);
				}
			}else{
				ModifyUserExRequest request = new ModifyUserExRequest();
				request.setJson(info.toJson().toString());
				RequestManager.getInstance().sendAsync(request);
			}
		}
	}

	/**
	 * Remembered so that onLoginSuccess can bind the same account again after each later login.
	 */
	private static String account;
	/**
	 * The account is stored even when null; null clears the remembered value and sends no request.
	 */
	public static void bindaccount(String account_) {
		account = account_;
		if(account!=null){
			BindAccountRequest bindaccount = new BindAccountRequest(account);
			RequestManager.getInstance().sendAsync(bindaccount);
		}
	}
	
	public static LorvoroSDK getInstance() {
		return instance;
	}

	Context context;


	/**
	 * Mini mode means some chat is open: either the one-to-one session id or the room id is above
	 * -1.
	 */
	public static boolean isMiniModel() {
		long sessionId = SingleSessionManager.getInstance().getSessionId();
		long roomId = RoomSessionManager.getInstance().getRoomId();

		return sessionId > -1 || roomId > -1;
	}

	/**
	 * Order matters: the client is initialised, reset and its logout service started before the
	 * listeners and the base info class are registered. The bundle is read directly, and a missing
	 * extra_baseinfo_class key leaves the class null.
	 */
	public void init(Context context, Bundle data) {
		// Keeps the application context so the stored reference is not tied to the caller's
		// activity.
		this.context = context.getApplicationContext();	
		
		LorvoroClient.getInstance().init(context, LorvoroBaseApplication.getServiceClass(), data);
		LorvoroClient.getInstance().reset();
		LorvoroClient.getInstance().startLogoutService();
		baseInfoClass = (Class) data.getSerializable("extra_baseinfo_class");
		LorvoroClient.getInstance().addLoginListener((LoginListener) this);
		LorvoroClient.getInstance().addRoomListener((RoomListener)this);
		LorvoroClient.getInstance().broadcastUnread();
		LorvoroClient.getInstance().setClientHelper(ClientHelper.getInstance());
		LorvoroClient.getInstance().setBaseInfoClass(baseInfoClass);
		
	}

	public static void setMiniable(boolean miniable) {
		LorvoroSDK.miniable = miniable;
	}
	
	public boolean isVisible(){
		return ProxyActivity.getInstance().isVisible();
	}

	/**
	 * Instance method, but it reads the process-wide static flag.
	 */
	public boolean ismIsMiniable() {
		return miniable;
	}

	/**
	 * After each login, sends the base info again and rebinds the last account given to
	 * bindaccount, if any.
	 */
	@Override
	public void onLoginSuccess() {
		upLoadBaseInfo();
		bindaccount(account);
	}

	/**
	 * Posts to the client's worker handler instead of running inline, so the caller returns at
	 * once.
	 */
	void sendStatusBroadcast(final int status) {
		LorvoroClient.getInstance().getWorkerHandler().post(new ErrorBroadcastRunnable(this, status));
	}

	void sendRecordStart(int result, String name) {
		LorvoroClient.getInstance().getWorkerHandler().post(new RecordStartRunnable(this, result, name));
	}

	void sendRecordStop(String name) {
		LorvoroClient.getInstance().getWorkerHandler().post(new RecordStopRunnable(this, name));
	}

	@Override
	public void onLogout(LoginError error) {
		if (error != null) {
			// A ban while the proxy activity is visible shows the dialog; any other error, or a
			// ban while it is hidden, posts status 104. A null error does nothing.
			if (error == LoginError.FORBBIDEN && isVisible()) {
				showErrorDialog(
						context,
						"您已经被管理员禁止登录！");
			} else {
				getInstance().sendStatusBroadcast(104);
			}
		}
	}

	@Override
	public void onLoginFailed(LoginError error) {
		if (error != null) {
			// Any non-null failure posts status 104, the same code as a non-ban logout.
			getInstance().sendStatusBroadcast(104);
		}
	}

	@Override
	public void onLoginCanceled() {
	}

	/**
	 * Copies all the caller's extras into a fresh intent with no action or component set, and
	 * pushes the two show flags into the client.
	 */
	public Intent onStartLorvoro(Context context, Bundle intentData) {
		Intent intent = new Intent();
		intent.putExtras(intentData);
		LorvoroClient.getInstance().broadcastUnread();

		boolean showCreateRoom = intentData
				.getBoolean(EXTRA_SHOW_CREATE_ROOM);
		boolean showSearchFriend = intentData
				.getBoolean(EXTRA_SHOW_SEARCH_FRIEND);

		LorvoroClient.getInstance().setShowCreateRoom(showCreateRoom);
		LorvoroClient.getInstance().setShowSearchFriend(showSearchFriend);

		return intent;
	}

	@Override
	public void onNotifyVoiceBegin(VoiceMessage msg, long roomId,
			long memberId, long from) {
	}

	@Override
	public void onNotifyVoiceData(long roomId, long memberId, byte[] data,
			int length) {
	}

	@Override
	public void onNotifyVoiceEnd(long roomId, long memberId) {
	}

	@Override
	public void onNotifyRoomRecord(long roomId, long memberId) {
	}

	@Override
	public void onSendMessage(int resultType, long userId, String content) {
	}

	@Override
	public void onNotifyShutUp(int reason, String ticket) {
		// Reason 3 is handled like a ban: the logout service starts and the error dialog appears.
		// Other reasons are ignored here.
		if (reason == 3) {
			LorvoroClient.getInstance().startLogoutService();
			showErrorDialog(context,"您已经被管理员禁止登录！");
		}
	}

	@Override
	public void onKicked(long roomId, String reason) {
	}

	@Override
	public void onGetRoomInfo(List rooms) {
	}

	@Override
	public void onReceiveMessage(ChatMessage msg, long date) {
	}

	@Override
	public void onReqVoiceEnd(int resultType, long roomId, String reason) {
	}

	@Override
	public void onReqVoiceBegin(int resultType, long roomId, String reason) {
	}

	@Override
	public void onReqUserList(int resultType, long sessionId, List userList) {
	}

	@Override
	public void onLeaveRoom(int resultType, long roomId) {
	}

	@Override
	public void onEnterRoom(int resultType, long roomId) {
	}

	@Override
	public void onDelRoom(int resultType, long roomId) {
	}

	// returns 0 on success, 105 if starting the voice failed, 1 if no chat is open
	public static int startVoice() {
		long sessionId = SingleSessionManager.getInstance().getSessionId();
		UserInfo userInfo = LorvoroClient.getInstance().getUserInfo(sessionId, false);
		// The name is resolved before the branch even for rooms; the room branch then replaces it
		// with the room session name.
		String sessionName;
		// Fallbacks: with no user info the id becomes text, for example 42 gives "42". With base
		// info set, the nickname parsed from the extended info is used, or the id if parsing
		// throws. Otherwise the user name is used.
		if(userInfo==null){
			sessionName = ""+sessionId;
		}else if(isSetBaseInfo()){
			try{
				sessionName = new BaseInfo(userInfo.getExtendsInfo()).getNickName();
			}catch(Exception e){
				sessionName = ""+sessionId;
			}
		}else{
			sessionName = userInfo.getUserName();
		}
		// A one-to-one session wins over a room; the room id is checked only when there is no
		// session, and with neither the result is 1. Each start gets a fresh random UUID as its
		// record name.
		if(sessionId > -1){
			if(!LorvoroClient.getInstance().startRecording(sessionId, new FriendVoiceCallback(sessionName), UUID.randomUUID().toString())){
				return 105;
			}
		}else{
			long roomId = RoomSessionManager.getInstance().getRoomId();
			sessionName = RoomSessionManager.getInstance().getSessionName();
			if(roomId > -1){
				if(!LorvoroClient.getInstance().startRecordingLogged(roomId, new RoomVoiceCallback(sessionName), UUID.randomUUID().toString())){
					return 105;
				}
			}else{
				return 1;
			}
		}
		return 0;
	}
	
	public static void stopVoice(){
		LorvoroClient.getInstance().stopRecorder();
	}

	/**
	 * Set only by init from the bundle, which also hands it to the client.
	 */
	private static Class baseInfoClass;
	public Class getBaseInfoClass(){
		return baseInfoClass;
	}

	Dialog dialog;

	/**
	 * Shows at most one dialog: a call while one is already showing is ignored, so repeated ban
	 * notices do not stack. Both callers pass the application context, and the window gets the
	 * system alert type before show so it can appear without an activity.
	 */
	private void showErrorDialog(Context context, String message) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(context)
					.setMessage(message)
					.setPositiveButton("确定", new DialogOkListener(this))
					.create();
			dialog.setOnDismissListener(new DialogDismissListener(this));
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
			// Width is set after show: full display width in portrait, half in landscape or
			// square. For example, a 1920 by 1080 landscape display gives 960.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();
			if(display.getHeight() > display.getWidth()){
				params.width = (int) (display.getWidth() * 1.0);
			}else{
				params.width = (int) (display.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(
					params);
		}
	}
}
