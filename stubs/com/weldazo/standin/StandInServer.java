// Stand-in for the SDK's login server, gateway and HTTP API, which cannot be had here. It keeps
// users, friends, rooms, room logs, reports and files in memory and listens on 127.0.0.1 only.
package com.weldazo.standin;

import com.sun.net.httpserver.HttpServer;
import com.weldazo.sdk.lorvoro.message.RequestType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The server: start(login, gateway, http) opens the three ports (0 = any free one). Login hands
 * out a uid and a session key; the gateway (Gateway) relays chat, rooms and voice; HttpApi answers
 * the HTTP actions. All state is guarded by this object.
 */
public class StandInServer {
	static final String HOST = "127.0.0.1";
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	static class User {
		long uid;
		String loginName;
		String name;
		int sex = 2;
		String birthday = "";
		String mail = "";
		String remark = "";
		int canStrangerChat = 1;
		int headType = 0;
		String headValue = "";
		byte[] headPicture;
		String extendsInfo;
		String boundAccount;
		int heartbeats;
		Set friends = new LinkedHashSet();
		Set keys = new HashSet();
	}

	static class Login {
		long uid;
		String key;
		boolean used;
	}

	static class Room {
		long id;
		long creator;
		String name;
		int headType;
		String headValue;
		Set members = new LinkedHashSet();
		List log = new ArrayList();
		long speaker;
		ByteArrayOutputStream clip;
	}

	static class LogEntry {
		long id;
		long uid;
		int type;
		long time;
		byte[] data;
	}

	/** A single-chat channel between two users. */
	static class Channel {
		long id;
		long a;
		long b;
		long voiceFrom;

		long peerOf(long uid) {
			return uid == a ? b : uid == b ? a : -1;
		}
	}

	final Map users = new LinkedHashMap();
	final Map usersByName = new HashMap();
	final Map logins = new LinkedHashMap();
	final Map online = new HashMap();
	final Map rooms = new LinkedHashMap();
	final Map channels = new LinkedHashMap();
	final Map resources = new HashMap();
	final Map voiceFiles = new HashMap();
	final List reportList = new ArrayList();
	final Set forbidden = new HashSet();
	private long nextUid = 10001;
	private long nextRoom = 1001;
	private long nextChannel = 1;
	private long nextLog = 1;
	private long nextRes = 1;
	private long nextToken = 70001;

	private final SecureRandom random = new SecureRandom();
	private final Set sockets = Collections.synchronizedSet(new HashSet());
	private ServerSocket loginSocket;
	private ServerSocket gatewaySocket;
	private HttpServer http;
	private ExecutorService httpPool;
	private volatile boolean stopped;

	public static StandInServer start(int loginPort, int gatewayPort, int httpPort) throws IOException {
		StandInServer s = new StandInServer();
		InetAddress local = InetAddress.getByName(HOST);
		s.loginSocket = new ServerSocket(loginPort, 50, local);
		s.gatewaySocket = new ServerSocket(gatewayPort, 50, local);
		s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
		s.http.createContext("/AppPortlet/", new HttpApi(s));
		s.httpPool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-http");
				t.setDaemon(true);
				return t;
			}
		});
		s.http.setExecutor(s.httpPool);
		s.http.start();
		s.accept(s.loginSocket, false);
		s.accept(s.gatewaySocket, true);
		return s;
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]));
		System.out.println("stand-in ready " + s.loginPort() + " " + s.gatewayPort() + " " + s.httpPort());
		Thread.currentThread().join();
	}

	public int loginPort() {
		return loginSocket.getLocalPort();
	}

	public int gatewayPort() {
		return gatewaySocket.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	String httpBase() {
		return "http://" + HOST + ":" + httpPort() + "/AppPortlet/";
	}

	public void stop() {
		stopped = true;
		closeQuietly(loginSocket);
		closeQuietly(gatewaySocket);
		Object[] open = sockets.toArray();
		for (int i = 0; i < open.length; i++)
			closeQuietly((Socket) open[i]);
		http.stop(0);
		httpPool.shutdownNow();
	}

	// ---- admin hooks and views for tests

	/** Refuses that login user name from now on. */
	public synchronized void forbid(String loginUserName) {
		forbidden.add(loginUserName);
	}

	/** Sends the shut-up notice to that user, if connected. */
	public synchronized void shutUp(long uid, int reason, String text) {
		Gateway g = (Gateway) online.get(Long.valueOf(uid));
		if (g != null)
			g.sendShutUp(reason, text);
	}

	/** Each report as a Map: reporter, reported (Long), content, category (String), type (Integer). */
	public synchronized List reports() {
		List copy = new ArrayList();
		for (Iterator it = reportList.iterator(); it.hasNext();)
			copy.add(new HashMap((Map) it.next()));
		return copy;
	}

	public synchronized String boundAccount(long uid) {
		User u = user(uid);
		return u == null ? null : u.boundAccount;
	}

	public synchronized String extendsInfo(long uid) {
		User u = user(uid);
		return u == null ? null : u.extendsInfo;
	}

	public synchronized byte[] headPicture(long uid) {
		User u = user(uid);
		return u == null ? null : u.headPicture;
	}

	public synchronized int heartbeats(long uid) {
		User u = user(uid);
		return u == null ? 0 : u.heartbeats;
	}

	// ---- shared state helpers (callers hold the lock)

	User user(long uid) {
		return (User) users.get(Long.valueOf(uid));
	}

	Gateway connected(long uid) {
		return (Gateway) online.get(Long.valueOf(uid));
	}

	/** The uid a UID/UKEY header pair belongs to, or -1. */
	synchronized long authorize(String uid, String key) {
		try {
			User u = user(Long.parseLong(uid.trim()));
			return u != null && key != null && u.keys.contains(key) ? u.uid : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	String newResourceId() {
		return "R" + (nextRes++);
	}

	long newToken() {
		return nextToken++;
	}

	long newRoomId() {
		return nextRoom++;
	}

	/** The channel between two users, made on first use. */
	Channel channelFor(long a, long b) {
		for (Iterator it = channels.values().iterator(); it.hasNext();) {
			Channel c = (Channel) it.next();
			if (c.peerOf(a) == b)
				return c;
		}
		Channel c = new Channel();
		c.id = nextChannel++;
		c.a = a;
		c.b = b;
		channels.put(Long.valueOf(c.id), c);
		return c;
	}

	void appendLog(Room room, long uid, int type, byte[] data) {
		LogEntry e = new LogEntry();
		e.id = nextLog++;
		e.uid = uid;
		e.type = type;
		e.time = System.currentTimeMillis() / 1000;
		e.data = data;
		room.log.add(e);
	}

	/** Stores a finished room clip as a voice file and logs it as a VOICEFILE entry. */
	void storeClip(Room room, long uid, byte[] frames) {
		if (frames.length == 0)
			return;
		String name = "v" + (nextRes++);
		voiceFiles.put(name, frames);
		String text = name + "," + httpBase() + "GetFile?FileID=" + name;
		appendLog(room, uid, 4, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// ---- sockets

	private void accept(final ServerSocket server, final boolean gateway) {
		daemon(new Runnable() {
			public void run() {
				while (!stopped) {
					final Socket s;
					try {
						s = server.accept();
					} catch (IOException e) {
						return;
					}
					sockets.add(s);
					daemon(new Runnable() {
						public void run() {
							try {
								if (gateway)
									new Gateway(StandInServer.this, s).serve();
								else
									serveLogin(s);
							} finally {
								sockets.remove(s);
								closeQuietly(s);
							}
						}
					});
				}
			}
		});
	}

	// Login server: each login packet gets an AuthReply; the client closes the connection.
	private void serveLogin(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			while (true) {
				Wire.Frame f = Wire.read(in);
				if (f.type != RequestType.C2L_REQ_LOGIN.id || f.flag != 0)
					continue;
				Wire.In r = new Wire.In(f.body);
				r.bytes(4);
				r.u8();
				String userName = r.str();
				r.str();
				r.str();
				r.str();
				out.write(login(userName));
				out.flush();
			}
		} catch (IOException e) {
			// closed
		} catch (RuntimeException e) {
			System.err.println("stand-in: bad login packet " + e);
		}
	}

	private synchronized byte[] login(String userName) {
		Wire.Out reply = new Wire.Out(RequestType.L2C_RES_LOGIN.id, false, null);
		if (forbidden.contains(userName))
			return reply.u8(3).str("").u16(0).u8(0).u32(0).str("").build(null);
		User u = (User) usersByName.get(userName);
		if (u == null) {
			u = new User();
			u.uid = nextUid++;
			u.loginName = userName;
			u.name = userName.length() > 0 ? userName : "用户" + u.uid;
			users.put(Long.valueOf(u.uid), u);
			usersByName.put(userName, u);
		}
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++)
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		Login l = new Login();
		l.uid = u.uid;
		l.key = key.toString();
		logins.put(l.key, l);
		u.keys.add(l.key);
		return reply.u8(0).str(HOST).u16(gatewayPort()).str(l.key).u32(u.uid).str(httpBase()).build(null);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		t.start();
	}

	static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}
}
