/*
 * Signs in through two servers and reports the outcome to LoginListener objects. login connects to
 * the login host and onReply sends the credentials; an accepted AuthReply stores the key and
 * user-server address and closes that connection. When onError runs for it, it opens the user
 * connection, where onReply sends the session request and starts heartbeats, and a StatusReply of
 * 0 marks the user logged in. Static flags shared by these callbacks record why a stage ended;
 * resetSession clears them, wakes logout or exit, and posts one outcome message through the
 * handler.
 */
package com.weldazo.sdk.lorvoro.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldazo.sdk.lorvoro.common.DeviceType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.reply.AckReply;
import com.weldazo.sdk.lorvoro.reply.AuthReply;
import com.weldazo.sdk.lorvoro.reply.ForceLogoutReply;
import com.weldazo.sdk.lorvoro.reply.PushReply;
import com.weldazo.sdk.lorvoro.reply.StatusReply;
import com.weldazo.sdk.lorvoro.request.UserLoginRequest;
import com.weldazo.sdk.lorvoro.request.LoginRequest;
import com.weldazo.sdk.lorvoro.net.ConnectCallback;
import com.weldazo.sdk.lorvoro.net.Connection;
import com.weldazo.sdk.lorvoro.net.ConnectionManager;
import com.weldazo.sdk.lorvoro.net.IdGenerator;
import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.net.ProtocolRegistry;
import com.weldazo.sdk.lorvoro.net.SocketConnector;
import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.PacketListener;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LoginManager implements ConnectCallback, PacketListener {

	static byte[] deviceCode;

	static {

		deviceCode = new byte[] { 0x31, 0x30, 0x30, 0x30 };

	}

	/**
	 * Values of loginState: IDLE initially and after every reset, CONNECTED once the login
	 * connection is up, LOGGED_IN after a StatusReply of 0.
	 */
	private static final int IDLE = 1;
	private static final int CONNECTED = 2;
	private static final int LOGGED_IN = 3;

	private static LoginManager instance;

	public static LoginManager getInstance() {
		return instance;
	}

	public static int loginState = IDLE;

	private void setLoginState(int state) {
		synchronized (instance) {
			loginState = state;
		}
	}

	// delivers 1024 login success, 1025 login canceled, 1026 logout and
	// 1030 login failed to the listeners
	private Handler handler;
	/**
	 * Consulted only for accepted login replies; when unset, those replies always proceed.
	 */
	private RetryPolicy retryPolicy;
	private Connection loginConnection;
	private Connection userConnection;

	List listeners;

	/**
	 * Tags given to connectAsync and passed back to each callback to tell the login stage from the
	 * user stage.
	 */
	private static long loginConnectionId;
	private static long userConnectionId;

	private ArrayList pushListeners;

	static {
		instance = new LoginManager();
		loginConnectionId = IdGenerator.next();
		userConnectionId = IdGenerator.next();

	}

	/**
	 * login and onConnected set these to their starting values, reply and error handlers set them
	 * as a stage ends, and resetSession reads a snapshot and then clears them all.
	 */
	private static boolean pending = true;
	private static boolean exitRequested = false;
	private static boolean loginPending = true;
	private static boolean reconnectNeeded = true;
	private static boolean logoutRequested = false;
	private static boolean forcedLogout = false;
	private static boolean networkError = false;
	private static boolean forbidden = false;
	private boolean waiting = false;

	public LoginManager() {
		listeners = new Vector();
		pushListeners = new ArrayList();
	}

	private void handleStatus(int status, int sequence, long timestamp) {

		// Clearing reconnectNeeded on success keeps the later reset from reporting VERIFY_FAILED.
		if (status == 0) {

			LoginConfig.serverTime = timestamp;
			Logger.log("login", "login success");
			setLoginState(LOGGED_IN);
			handler.sendEmptyMessage(1024);
			reconnectNeeded = false;

		} else if (status == 3) {

			// resetSession reports this as a FORBBIDEN logout ahead of every cause except exit.
			forbidden = true;
			Connection connection = this.userConnection;
			if (connection != null) {
				connection.close();
			}

		} else {

			// reconnectNeeded stays set, so the reset when the user connection ends reports
			// VERIFY_FAILED unless a higher-priority cause is set.
			reconnectNeeded = true;
			Connection connection = this.userConnection;
			if (connection != null) {
				connection.close();
			}

		}

	}

	/**
	 * The first argument acts as a result code: 0 accepted, 3 forbidden, anything else rejected.
	 * Every branch closes the login connection; when onError runs for that connection, it opens
	 * the user connection only if loginPending ended up false.
	 */
	private void handleLoginResponse(int sessionId, String gateway, int port,
			byte[] srcKey, long timestamp, String message) {

		Logger.log("", "log res" + sessionId);
		if (sessionId == 0) {

			// The key goes into the session request; the IV derived from it by mask keys the user
			// connection and the heartbeat encoding.
			PacketCipher.keyBytes = srcKey;
			Logger.log("key", "srckey" + srcKey);
			PacketCipher.ivBytes = PacketCipher.mask(srcKey);
			Logger.log("key", "key" + PacketCipher.ivBytes);

			// Reply values become the server URL, the session id (taken from the timestamp
			// argument) and the user server address.
			LoginConfig.serverUrl = message;
			LoginConfig.sessionId = timestamp;
			LoginConfig.userHost = gateway;
			LoginConfig.userPort = port;

			// A RetryPolicy answering false leaves loginPending set, so the attempt ends as failed
			// instead of moving to the user stage.
			boolean accepted = false;

			if (retryPolicy != null) {
				accepted = retryPolicy.shouldRetry();
			} else {
				accepted = true;
			}

			loginPending = !accepted;

		} else if (sessionId == 3) {
			forbidden = true;
		} else {
			loginPending = true;
		}

		Connection connection = this.loginConnection;
		if (connection != null) {
			connection.close();
		}

	}

	/**
	 * Snapshots every flag before clearing it, so the outcome reflects why the attempt ended while
	 * the next attempt starts clean. It must run after the flag that explains the ending has been
	 * set.
	 */
	private void resetSession(Connection connection) {

		boolean p = pending;
		boolean lp = loginPending;
		boolean rn = reconnectNeeded;
		boolean lr = logoutRequested;
		boolean fl = forcedLogout;
		boolean er = exitRequested;
		boolean ne = networkError;
		boolean fe = forbidden;

		pending = false;
		loginPending = false;
		reconnectNeeded = false;
		logoutRequested = false;
		forcedLogout = false;
		exitRequested = false;
		networkError = false;
		forbidden = false;

		connection.getListener().removeListener(this);
		connection.getListener().addListener(this);
		Iterator i;

		i = pushListeners.iterator();
		while (i.hasNext()) {

			PacketListener pl;
			pl = (PacketListener) i.next();
			connection.getListener().removeListener(pl);
		}

		KeepAliveReceiver.stop(LoginConfig.appContext);

		// The state before the reset picks logout (was LOGGED_IN) versus failed or canceled (was
		// CONNECTED); from IDLE several branches post nothing.
		int a = loginState;

		setLoginState(IDLE);

		// Wakes a logout or exit call blocked in wait, which released this monitor while waiting.
		synchronized (this) {
			waiting = false;
			notifyAll();
		}

		// Only the first matching cause is posted, in this order: exit, forbidden, logout, forced
		// logout, unfinished verification, network error, timeout.
		if (er) {

			Message message;
			message = Message.obtain();
			if (a == LOGGED_IN) {
				message.what = 1026;
				message.obj = null;
				handler.sendMessage(message);
			} else if (a == CONNECTED) {
				message.what = 1025;
				message.obj = null;
				handler.sendMessage(message);
			}
		} else if (fe) {

			Message message;
			message = Message.obtain();
			message.what = 1026;
			message.obj = LoginError.FORBBIDEN;
			handler.sendMessage(message);

		} else if (lr) {

			Message message;
			message = Message.obtain();
			message.what = 1026;
			message.obj = null;
			handler.sendMessage(message);

		} else if (lr) {

			Message message;
			message = Message.obtain();
			message.what = 1025;
			message.obj = null;
			handler.sendMessage(message);

		} else if (fl) {

			Message message;
			message = Message.obtain();
			message.what = 1026;
			message.obj = LoginError.FORCE_LOGOUT;
			handler.sendMessage(message);

		} else if (lp || rn) {

			// Example: a login reply code other than 0 or 3 leaves loginPending and
			// reconnectNeeded set, so this posts 1030 with VERIFY_FAILED.
			Message message;
			message = Message.obtain();
			message.what = 1030;
			message.obj = LoginError.VERIFY_FAILED;
			handler.sendMessage(message);

		} else if (!p && (!connection.isConnected())) {

			// Reached when onConnected had run and the connection no longer reports connected;
			// with no network error nothing is posted. Example: a logged-in user connection
			// failing with an exception sets networkError after the StatusReply of 0 cleared
			// reconnectNeeded, so this posts 1026 with NETWORK_DISCONNECT.
			if (ne) {
				Message message;
				message = Message.obtain();
				if (a == LOGGED_IN) {
					message.what = 1026;
					message.obj = LoginError.NETWORK_DISCONNECT;
					handler.sendMessage(message);
				} else if (a == CONNECTED) {
					message.what = 1030;
					message.obj = LoginError.NETWORK_DISCONNECT;
					handler.sendMessage(message);
				}
			}

		} else {

			// Any other ending is posted as TIMEOUT, and as a logout if the user was logged in.
			Message message;
			message = Message.obtain();
			if (a == LOGGED_IN) {
				message.what = 1026;
				message.obj = LoginError.TIMEOUT;
				handler.sendMessage(message);
			} else if (a == CONNECTED) {
				message.what = 1030;
				message.obj = LoginError.TIMEOUT;
				handler.sendMessage(message);
			}

		}
	}

	/**
	 * The server text is unused; the flag makes the next reset report FORCE_LOGOUT unless exit,
	 * forbidden or logout outranks it.
	 */
	private void handleForceLogout(String message) {
		forcedLogout = true;
		Connection connection = this.userConnection;
		if (connection != null) {
			connection.close();
		}

	}

	/**
	 * Must run before login: the handler that delivers every outcome and the context used for
	 * heartbeats are set only here. Later calls keep the first handler.
	 */
	public void init(Context context) {

		ProtocolRegistry.register(RequestType.DEFUALT);

		synchronized (instance) {

			if (handler == null) {
				handler = new LoginHandler(this, Looper.getMainLooper());
			}

			LoginConfig.appContext = context.getApplicationContext();

		}

	}

	public void addLoginListener(LoginListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setRetryPolicy(RetryPolicy aRetryPolicy) {
		this.retryPolicy = aRetryPolicy;
	}

	/**
	 * For the login tag this sets the flags for a fresh attempt: until a reply clears them,
	 * loginPending and reconnectNeeded make any ending count as failed verification.
	 */
	@Override
	public void onConnected(Connection connection, long tag) {

		if (tag == loginConnectionId) {
			connection.getListener().addListener(this);

			Iterator i;
			i = pushListeners.iterator();

			while (i.hasNext()) {

				PacketListener pl;
				pl = (PacketListener) i.next();
				connection.getListener().addListener(pl);
			}

			setLoginState(CONNECTED);
			synchronized (this) {
				loginConnection = connection;
			}

			pending = false;
			loginPending = true;
			reconnectNeeded = true;
			logoutRequested = false;
			forcedLogout = false;
			exitRequested = false;
			networkError = false;
			forbidden = false;

			Logger.log("", "before login");
		} else if (tag == userConnectionId) {
			synchronized (this) {
				userConnection = connection;
			}
			Logger.log("", "before user");
		}

	}

	/**
	 * The login request goes out under whatever IV PacketCipher holds at that moment; the session
	 * request uses the key and IV stored by handleLoginResponse.
	 */
	@Override
	public void onReply(Connection connection, long tag, ConnectionManager man) {

		if (tag == loginConnectionId) {

			Logger.log("", "connected login");

			man.setKey(PacketCipher.ivBytes);

			LoginRequest lr;

			lr = (LoginRequest) RequestType.C2L_REQ_LOGIN.create();
			lr.encode(deviceCode, DeviceType.ELT_DEVICE.ordinal(),
					LoginConfig.userName, "", LoginConfig.password,
					LoginConfig.deviceId);

			connection.getListener().send(lr);

		} else if (tag == userConnectionId) {

			Logger.log("", "connected user");

			man.setKey(PacketCipher.ivBytes);

			UserLoginRequest lr = (UserLoginRequest) RequestType.C2U_REQ_LOGIN.create();
			lr.encode(deviceCode, "android", PacketCipher.keyBytes,
					LoginConfig.sessionId);

			connection.getListener().send(lr);

			KeepAliveReceiver.start(LoginConfig.appContext, man);

		}

	}

	/**
	 * A non-null e sets networkError, except on the login connection after an accepted reply,
	 * where it is ignored and the user stage still starts.
	 */
	@Override
	public void onError(Connection connection, long tag,
			ConnectionManager man, Exception e) {

		if (e != null) {
			if (tag == loginConnectionId) {

				if (!loginPending) {
					networkError = false;
				} else {
					loginPending = false;
					networkError = true;
				}

			} else if (tag == userConnectionId) {
				networkError = true;
			}
		}

		if (tag == loginConnectionId) {
			Logger.log("", "disconnected login");
			synchronized (this) {
				loginConnection = null;
			}

			// Both flags clear means the reply was accepted; this is the only place the user
			// connection is opened.
			if (!networkError) {
				if (!loginPending) {

					try {

						Socket socket = new Socket();
						Connection conn = SocketConnector.createConnection(
								socket, man);

						conn.getSocket().setTcpNoDelay(true);
						conn.getSocket().setReceiveBufferSize(1024 * 1024);

						SocketConnector.getInstance().connectAsync(conn,
								userConnectionId,
								InetAddress.getByName(LoginConfig.userHost.trim()),
								LoginConfig.userPort, this);

					} catch (Exception e2) {
						e2.printStackTrace();
						// A failure to connect resets the session as a failed async connect does,
						// so listeners hear of it.
						reconnectNeeded = true;
						resetSession(connection);
					}

				}
			}

		} else if (tag == userConnectionId) {
			synchronized (this) {
				userConnection = null;
				Logger.log("", "disconnected user");
			}

		}

		// After the catch above has reset, both flags are clear, so this does not reset a second
		// time.
		if (tag == loginConnectionId && (networkError || loginPending)) {
			resetSession(connection);
			Logger.log("", "login error");
		}

		if (tag == userConnectionId) {
			Logger.log("", "user error");
			resetSession(connection);
		}

	}

	/**
	 * Takes effect from the next login connection; duplicates are kept.
	 */
	public void addPushListener(PacketListener listener) {
		pushListeners.add(listener);
	}

	/**
	 * An AckReply is read and ignored; a force-logout push is handled like a ForceLogoutReply.
	 */
	@Override
	public void onEvent(PacketEvent event) {
		InboundPacket packet;
		packet = event.getBuilder();

		if (packet instanceof AuthReply) {

			AuthReply auth = (AuthReply) packet;
			handleLoginResponse(auth.getSessionId(), auth.getToken(),
					auth.getStatus(), auth.getKey(), auth.getTimestamp(),
					auth.getMessage());

		} else if (packet instanceof StatusReply) {

			StatusReply status = (StatusReply) packet;
			handleStatus(status.getStatus(), status.getSequence(),
					status.getTimestamp());

		} else if (packet instanceof AckReply) {

			AckReply ack = (AckReply) packet;

		} else if (packet instanceof ForceLogoutReply) {

			ForceLogoutReply data = (ForceLogoutReply) packet;
			handleForceLogout(StringUtil.decodeString(data.getData()));

		} else if ((packet instanceof PushReply)
				&& (((PushReply) packet).getPushType() == PushType.FORCE_LOGOUT)) {
			handleForceLogout("");
		}

	}

	/**
	 * The outcome reaches the listeners later; only host resolution and socket setup failures are
	 * thrown here.
	 */
	public void login(String userName, String password, String deviceId)
			throws SocketException, UnknownHostException {

		synchronized (this) {

			// Each attempt starts from the flags a first login has, so a failure to connect is
			// reported (and retried) after an earlier session too.
			pending = true;
			loginPending = true;
			reconnectNeeded = true;

			LoginConfig.userName = userName;
			LoginConfig.password = password;
			LoginConfig.deviceId = deviceId;

			Connection conn = SocketConnector.newConnection();
			conn.getSocket().setTcpNoDelay(true);
			conn.getSocket().setReceiveBufferSize(1024 * 1024);
			InetAddress loginIP = InetAddress.getByName(LoginConfig.loginHost);
			SocketConnector.getInstance().connectAsync(conn, loginConnectionId,
					loginIP.getHostAddress(), LoginConfig.loginPort, this);

		}

	}

	/**
	 * True when the packet was handed to the user connection's listener; false before the user
	 * stage connects or after it ends.
	 */
	public boolean send(OutboundPacket packet) {

		boolean sent = false;

		synchronized (this) {
			Connection connection = userConnection;
			if (connection != null) {
				connection.getListener().send(packet);
				sent = true;
			}
		}

		if (sent) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Closes both connections and blocks until resetSession calls notifyAll; the reset reports a
	 * logout unless exit or forbidden outranks it.
	 */
	public synchronized void logout() {

		logoutRequested = true;

		Connection connection = loginConnection;
		if (connection != null) {
			connection.close();
		}

		Connection userConn = userConnection;
		if (userConn != null) {
			userConn.close();
		}

		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void removeLoginListener(LoginListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Like logout, but the reset reports a logout or a cancel depending on the prior state, and
	 * nothing if the manager was idle.
	 */
	public synchronized void exit() {

		exitRequested = true;

		Connection connection = loginConnection;
		if (connection != null) {
			connection.close();
		}

		Connection userConn = userConnection;
		if (userConn != null) {
			userConn.close();
		}

		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public boolean isLoggedIn() {
		return loginState == LOGGED_IN;
	}

}
