package com.weldazo.sdk.lorvoro;

import com.rensavio.lorvoro.sdk.TestHost;
import com.weldazo.sdk.lorvoro.audio.AudioPacket;
import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.inbound.RoomVoiceBeginResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceEndResultPacket;
import com.weldazo.sdk.lorvoro.message.inbound.ChatVoiceBeginResultPacket;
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
import com.weldazo.sdk.lorvoro.reply.AuthReply;
import com.weldazo.sdk.lorvoro.reply.StatusReply;
import com.weldazo.sdk.lorvoro.request.UserLoginRequest;
import com.weldazo.sdk.lorvoro.request.LoginRequest;
import com.weldazo.sdk.lorvoro.tlv.LongBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.RoomVoiceEndWriter;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceBeginWriter;
import com.weldazo.sdk.lorvoro.tlv.ChatVoiceEndWriter;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The second user of the chat tests: a bare client of the stand-in built from the SDK's own net
 * layer and packet classes, logged in as the login service does and keeping what it receives.
 */
public class ChatPeer implements ConnectCallback, PacketListener {
	private static final byte[] DEVICE = { 0x31, 0x30, 0x30, 0x30 };
	public long uid;
	public long tok;
	private byte[] ukey;
	private byte[] key;
	private OutboundPacket first;
	private ConnectionManager manager;
	private final LinkedBlockingQueue inbox = new LinkedBlockingQueue();

	public static ChatPeer login(String name) throws Exception {
		// Registered before any connection, as PacketTest does before reading.
		ProtocolRegistry.register(RequestType.DEFUALT);
		ChatPeer p = new ChatPeer();
		LoginRequest login = (LoginRequest) RequestType.C2L_REQ_LOGIN.create();
		// The login packet waits in first until onReply sends it on this connection.
		Connection c = p.open("127.0.0.1", TestHost.server.loginPort(), login.encode(DEVICE, 0, name, "", "peer", "peer"));
		AuthReply auth = (AuthReply) p.expect(AuthReply.class);
		// The second connection goes to the host and port the reply gives, from getToken and
		// getStatus.
		c.close();
		// ukey stays raw for the HTTP headers. key is the masked form set on the second
		// connection.
		p.uid = auth.getTimestamp();
		p.ukey = auth.getKey();
		// key is still null while the login connection replies, so only the second connection gets
		// a key.
		p.key = PacketCipher.mask(auth.getKey());
		UserLoginRequest user = (UserLoginRequest) RequestType.C2U_REQ_LOGIN.create();
		p.open(auth.getToken(), auth.getStatus(), user.encode(DEVICE, "android", auth.getKey(), p.uid));
		// tok leads every later request this peer sends.
		p.tok = ((StatusReply) p.expect(StatusReply.class)).getTimestamp();
		return p;
	}

	/** Logs bob in through the SDK with the real-time microphone; returns alice, logged in as his peer. */
	public static ChatPeer loginBobAndAlice() throws Exception {
		// This must be set before initSdk, so the SDK's recorder reads from this source.
		ShadowAudioRecord.setSource(realTimeSource());
		TestHost.initSdk("bob");
		TestHost.login();
		return login("alice");
	}

	/** Sends a clip of 50 frames (one second) on the chat channel, as the talk button does; the grant's state. */
	public int sendClip(long channel) throws Exception {
		// The grant's state is returned even when the grant is refused. The data is sent anyway.
		send(((ChatVoiceBeginWriter) RequestType.C2U_REQ_CHAT_VOICEBEGIN.create()).writeTwoLongs(tok, channel));
		int state = ((ChatVoiceBeginResultPacket) expect(ChatVoiceBeginResultPacket.class)).getState();
		byte[] amr = amrFrames();
		for (int i = 0; i < 5; i++) {
			LongsAndBytesSwappedWriter data = (LongsAndBytesSwappedWriter) RequestType.C2U_REQ_CHAT_VOICEDATA.create();
			// Each packet holds 140 bytes and 10 frames, so 5 packets make 50 frames.
			send(data.writeLongsAndBytesSwapped(tok, channel, amr.length, amr, 10));
		}
		send(((ChatVoiceEndWriter) RequestType.C2U_REQ_CHAT_VOICEEND.create()).writeTwoLongs(tok, channel));
		// Waits for the end result, so the caller sees the clip closed. sendRoomClip leaves that
		// wait to its caller.
		expect(ChatVoiceEndResultPacket.class);
		return state;
	}

	/** Sends a clip of 50 frames into the room, as the room's talk button does; the grant's code. */
	public int sendRoomClip(long room) throws Exception {
		send(((RoomVoiceBeginWriter) ProtocolType.C2U_REQ_ROOM_VOICEBEGIN.create()).writeLongOnly(room));
		int code = ((RoomVoiceBeginResultPacket) expect(RoomVoiceBeginResultPacket.class)).getCode();
		byte[] amr = amrFrames();
		for (int i = 0; i < 5; i++) {
			send(((LongBytesSwappedWriter) ProtocolType.C2U_REQ_ROOM_SENDVOICE.create()).writeLongBytesSwapped(room, amr.length, amr, 10));
		}
		send(((RoomVoiceEndWriter) ProtocolType.C2U_REQ_ROOM_VOICEEND.create()).writeLongOnly(room));
		return code;
	}

	/** Puts one last chunk of a frame in each of the SDK's data queues; the names of the five packets this peer gets next. */
	public String streamLastChunks(LinkedBlockingQueue... dataQueues) throws Exception {
		for (LinkedBlockingQueue q : dataQueues) {
			// One 14-byte frame led by its header, with a frame count of 1. endOfStream ends that
			// queue's clip.
			AudioPacket chunk = new AudioPacket(new byte[] { 0x0c, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, 0, 14, 1);
			chunk.endOfStream = true;
			q.put(chunk);
		}
		String got = "";
		// Five packets: the first queue's data and end, then the second queue's begin, data and
		// end. The first queue's begin is taken by the caller.
		for (int i = 0; i < 5; i++) {
			got += expect(InboundPacket.class).getClass().getSimpleName() + " ";
		}
		return got;
	}

	/** Ten AMR frames of 14 bytes, each led by its 0x0c header. */
	private static byte[] amrFrames() {
		// 140 bytes, with headers at offsets 0, 14, …, 126 and zeros elsewhere.
		byte[] amr = new byte[10 * 14];
		for (int i = 0; i < amr.length; i += 14) {
			amr[i] = 0x0c;
		}
		return amr;
	}

	private Connection open(String host, int port, OutboundPacket packet) {
		// One field for both connections, so only one open may be pending at a time.
		first = packet;
		Connection c = SocketConnector.newConnection();
		// Returns before the connection exists. Sending waits for onReply.
		SocketConnector.getInstance().connectAsync(c, IdGenerator.next(), host, port, this);
		return c;
	}

	public void send(OutboundPacket packet) {
		// manager is null until onReply. login returns only after replies, so later sends have it.
		manager.send(packet);
	}

	/** The next packet of that class, skipping others, while the main looper runs; fails after 10 s. */
	public InboundPacket expect(final Class type) throws Exception {
		final Object[] found = new Object[1];
		TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Object p;
				// Packets of other classes are dropped here, not put back.
				while (found[0] == null && (p = inbox.poll()) != null) {
					found[0] = type.isInstance(p) ? p : null;
				}
				return found[0] != null;
			}
		}, 10000);
		// The waitUntil result is ignored. found decides.
		if (found[0] == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return (InboundPacket) found[0];
	}

	/** Whether calls holds a call starting with prefix. */
	public static Callable<Boolean> called(final List calls, final String prefix) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A snapshot, because listeners may add calls while this runs.
				for (Object c : calls.toArray()) {
					if (((String) c).startsWith(prefix)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** A microphone for AudioRecord that gives a rising tone at the real rate of 8000 samples a second. */
	public static ShadowAudioRecord.AudioRecordSource realTimeSource() {
		return new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] samples, int offset, int count, boolean blocking) {
				try {
					// At 8000 samples a second that is 8 samples per millisecond, so 160 samples
					// sleep 20 ms.
					Thread.sleep(count / 8);
				} catch (InterruptedException e) {
				}
				for (int i = 0; i < count; i++) {
					// The cast wraps once i * 300 passes 32767, at i = 110.
					samples[offset + i] = (short) (i * 300);
				}
				return count;
			}
		};
	}

	/** Posts an HTTP action to the stand-in as this user, with form parameters "a=1&b=2"; the reply text. */
	public String http(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestHost.server.httpPort() + "/AppPortlet/" + action).openConnection();
		c.setRequestProperty("UID", String.valueOf(uid));
		c.setRequestProperty("UKEY", new String(ukey, "UTF-8"));
		// An output body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so this only reads successful replies.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	/** Runs the main looper for that long. */
	public static void pause(long millis) throws Exception {
		TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The condition never holds, so the looper runs for the whole time.
				return false;
			}
		}, millis);
	}

	/** A listener of the given SDK listener interfaces that adds each call to calls as "name arg arg...". */
	public static Object recorder(final List calls, Class... types) {
		return Proxy.newProxyInstance(ChatPeer.class.getClassLoader(), types, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				// Object methods are answered here and never recorded. equals is by identity,
				// hashCode is 0 and toString is "recorder".
				if (m.getDeclaringClass() == Object.class) {
					return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
				}
				StringBuilder call = new StringBuilder(m.getName());
				for (int i = 0; args != null && i < args.length; i++) {
					// Arguments are printed with their toString, so ids appear as plain digits, as
					// in "onSessionBegin 0 <ch> <uid>".
					call.append(' ').append(args[i]);
				}
				calls.add(call.toString());
				// The null return only fits listener methods returning void or an object. A
				// primitive return type gets a NullPointerException from the proxy.
				return null;
			}
		});
	}

	public void onConnected(Connection connection, long tag) {
		connection.getListener().addListener(this);
	}

	public void onReply(Connection connection, long tag, ConnectionManager m) {
		manager = m;
		// The key is set before the first send on this connection.
		m.setKey(key);
		m.send(first);
	}

	/**
	 * Errors are ignored here. The next expect then fails with "no" and the class name.
	 */
	public void onError(Connection connection, long tag, ConnectionManager m, Exception e) {
	}

	public void onEvent(PacketEvent event) {
		// Every packet is queued. expect consumes them in order.
		inbox.add(event.getBuilder());
	}
}
