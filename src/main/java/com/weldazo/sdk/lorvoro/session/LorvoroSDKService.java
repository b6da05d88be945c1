/*
 * Android Service that starts, stops and cancels SDK login in response to start-command actions. A
 * login reads the app key and user id from the LORVORO_APP_CONFIG preferences and derives a device
 * id. It resets cached client and room data when the key or id changed, then starts a LoginTask
 * thread and waits on lock for it. After a failed or canceled login the service, registered as a
 * LoginListener, queues one delayed message on reconnectHandler.
 */
package com.weldazo.sdk.lorvoro.session;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.login.LoginManager;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class LorvoroSDKService extends Service implements LoginListener {
	/**
	 * Built once through the private constructor, which also registers this object with
	 * LorvoroClient when the class is loaded.
	 */
	private static LorvoroSDKService INSTANCE = new LorvoroSDKService();
	public static String aCTION_DOWNLOAD_APK = "com.weldazo.lorvoro.sdk.lorvoro.command_download";
	public static final String ACTION_LOGIN = "com.weldazo.lorvoro.sdk.lorvoro.login";
	public static final String ACTION_LOGOUT = "com.weldazo.lorvoro.sdk.lorvoro.logout";
	public static final String ACTION_CANCEL = "com.weldazo.lorvoro.sdk.lorvoro.cancelLogin";
	private NetworkChangeReceiver connectivityReceiver;
	/**
	 * Static and set through setContext. onStartCommand reads preferences and registers the
	 * receiver through it, so it must be set before the first login action.
	 */
	public static Context context;
	public static Class serviceClass = LorvoroSDKService.class;
	
	public LorvoroSDKService() {
		LorvoroClient.getInstance().setService(this);
	}

	public static void setContext(Context ctx, Class classs) {
		context = ctx;
		serviceClass = classs;

	}

	public static Service getInstance() {
		return INSTANCE;
	}

	// 获取应用的唯一ID
	public static synchronized String getAndroidID(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("LORVORO_APP_CONFIG", Context.MODE_PRIVATE);

		int os_version = Build.VERSION.SDK_INT;
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When SDK_INT is 8 the ANDROID_ID read above is replaced. The id comes from the ids
		// preference, else from the config file, else from a new random UUID that is saved to
		// both.
		if (os_version == 8) {
			androidID = sharedPref.getString("ids", "");

				if (TextUtils.isEmpty(androidID)) {
					androidID = (String) loadObject(StorageUtil.getConfigFile().getAbsolutePath());
					if (TextUtils.isEmpty(androidID)) {
						androidID = UUID.randomUUID().toString();
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("ids", androidID);
					editor.commit();
					saveObject(androidID, StorageUtil.getConfigFile().getAbsolutePath());
				}
			}
		}
		return androidID;
	}

	/**
	 * Creates the file if it is absent, so a first read meets an empty file, and reading its
	 * stream header throws. Any failure is logged and null is returned.
	 */
	private static Object loadObject(String fileName) {
		File file = new File(fileName);
		ObjectInputStream oin = null;
		try {
			file.createNewFile();
			oin = new ObjectInputStream(new FileInputStream(fileName));
			Object o = oin.readObject();
			oin.close();
			return o;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oin != null)
				try {
					oin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Returns true once the object is written and flushed; a later close failure is only logged.
	 */
	private static boolean saveObject(Object obj, String fileName) {
		ObjectOutputStream oos = null;
		boolean b = false;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(fileName));
			oos.writeObject(obj);
			oos.flush();
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null)
				try {
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return b;
	}

	/**
	 * Monitor shared by the start-command thread and LoginTask for the login wait, and held by
	 * logout and cancel while they run.
	 */
	Object lock = new Object();
	// 标识是否正在进行登录
	boolean loggingIn = false;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The login listener is removed only when a receiver was registered, which happens on the
		// first start command with a non-null intent.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			LoginManager.getInstance().removeLoginListener(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips receiver registration and all actions.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		registerConnectivityReceiver(context);
		
		LoginManager.getInstance().addLoginListener(this);
		
		
		String action = intent.getAction();
        if(ACTION_LOGIN.equals(action)) {
            try {

                SharedPreferences sp = context.getSharedPreferences("LORVORO_APP_CONFIG", Context.MODE_PRIVATE);
                String appKey = sp.getString("LORVORO_APPLICATION_REGID", "");
                String userid = sp.getString("LORVORO_APPLICATION_LOGIN_USERID", "");
                String lastAppKey = sp.getString("LORVORO_LAST_APP_KEY", "");
                String lastDeviceId = sp.getString("LORVORO_LAST_DEVICE_ID", "");

                // Without a stored app key no login is started and nothing is reset.
                if (!TextUtils.isEmpty(appKey)) {

                    // 获取终端的唯一的ID
                    sp.getString("LORVORO_LAST_DEVICE_ID", "");
                    // getAndroidID is used only when no user id is stored; otherwise its result is
                    // replaced below.
                    String deviceId = getAndroidID(context);
                    if(!TextUtils.isEmpty(userid)) {
                        // With a stored user id the device id becomes the app key followed by the
                        // user id: key k1 and user u7 give k1u7.
                        deviceId = new StringBuilder(appKey)
                                .append(userid)
                                .toString();
                    }
                    // A change in app key or device id drops all cached profile, contact, room and
                    // session data and stores the new pair before the login.
                    if(!appKey.equals(lastAppKey) || !deviceId.equals(lastDeviceId)) {//如果不相等 注销用户资料
                        //登录注销，队个人资料进行修改：个人资料、联系人
                        LorvoroClient.getInstance().reset();
                        RoomSessionManager.getInstance().closeSession();//聊天室
                        //保存当前的APPKEY
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("LORVORO_LAST_DEVICE_ID", deviceId).commit();
                        editor.putString("LORVORO_LAST_APP_KEY", appKey).commit();
                    }
                    // start new login thread
                    synchronized (lock) {
                        // The start thread blocks on lock until LoginTask has set loggingIn, so a
                        // logout or cancel that follows waits for this login.
                        new Thread(new LoginTask(this, deviceId, appKey)).start();
                        try {
                            lock.wait();
                        } catch (Exception e) {
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(ACTION_LOGOUT.equals(action)) {
            synchronized (lock) {
                // Logout runs under lock. If a login is still in progress, the thread then waits
                // on lock until notified.
                if (LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().logout();
                }
                if (loggingIn) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                    }
                }
            }
        } else if(ACTION_CANCEL.equals(action)) {
            synchronized (lock) {
                // Works the same as logout but calls exit on LoginManager.
                if (LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().exit();
                }
                if (loggingIn) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                    }
                }
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}
	private void registerConnectivityReceiver(Context context) {
		// Built and registered once, on the first start command.
		if (connectivityReceiver == null) {
			// Network connectivity receiver
			connectivityReceiver = new NetworkChangeReceiver(this);

			IntentFilter connectivityFilter = new IntentFilter();

			// Listen for network connectivity changes
			connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			connectivityFilter.setPriority(1000);
			// Register the broadcast receiver
			context.registerReceiver(connectivityReceiver, connectivityFilter);
		}
	}

	@Override
	public void onLoginSuccess() {
		// Only logged; any reconnect message already pending stays queued.
		Logger.debug("", "login success!");
	}

	@Override
	public void onLoginCanceled() {
		Logger.debug("", "cancel..");
		// Message 0 is queued at most once, 15 seconds ahead, however many cancels or failures
		// arrive before it runs.
		if (!reconnectHandler.hasMessages(0)) {
			reconnectHandler.sendEmptyMessageDelayed(0, 15 * 1000);
		}
	}

	/**
	 * ServiceHandler receives this service and handles the delayed message 0 sent from
	 * onLoginCanceled and onLoginFailed.
	 */
	Handler reconnectHandler = new ServiceHandler(this);

	@Override
	public void onLogout(LoginError g) {
		Logger.debug("", "logout!" + g);
		if (g != null && g == LoginError.FORBBIDEN) {
		}
	}

	@Override
	public void onLoginFailed(LoginError g) {
		Logger.debug("", "login failed..");
		// 登录失败后延时重连
		if (!reconnectHandler.hasMessages(0)) {
			reconnectHandler.sendEmptyMessageDelayed(0, 15 * 1000);
		}
	}

}
