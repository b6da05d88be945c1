package com.weldazo.sdk.lorvoro.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldazo.sdk.lorvoro.message.ProtocolType;
import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.message.MessageRecord;
import com.weldazo.sdk.lorvoro.message.inbound.SessionEndNotifyPacket;
import com.weldazo.sdk.lorvoro.message.inbound.RoomMemberListPacket;
import com.weldazo.sdk.lorvoro.message.inbound.VoicePacket;
import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.PacketListener;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.request.LoginRequest;
import com.weldazo.sdk.lorvoro.tlv.LongsAndBytesSwappedWriter;
import com.weldazo.sdk.lorvoro.tlv.SessionBeginWriter;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Frames as the net layer writes and reads them: header, length, padding, 3DES, fields. */
public class PacketTest {
	/**
	 * Masked the same way ChatPeer masks the key from the login reply.
	 */
	private static final byte[] KEY = PacketCipher.mask(StringUtil.encodeString("Ab3dEf7hIj1lMn5p"));

	/** The packets ConnectionManager reads from these frames with that key. */
	private static List read(final byte[] frames, byte[] key) throws Exception {
		// Both registries are needed: the voice chunk uses a RequestType id and the member list a
		// ProtocolType id.
		ProtocolRegistry.register(RequestType.DEFUALT);
		ProtocolRegistry.register(ProtocolType.DEFUALT);
		final List packets = new ArrayList();
		ConnectionManager reader = new ConnectionManager();
		reader.setKey(key);
		reader.addListener(new PacketListener() {
			public void onEvent(PacketEvent event) {
				packets.add(event.getBuilder());
			}
		});
		// Only the stream is overridden. packets is read once read returns, so every frame must be
		// consumed by then.
		reader.read(new Socket() {
			public InputStream getInputStream() {
				return new ByteArrayInputStream(frames);
			}
		});
		return packets;
	}

	@Test
	public void tlvPacketEncryptedWithTheKeyReadsBackAsItsInboundClass() throws Exception {
		// a voice chunk as the gateway relays it: tok, channel, frames, length, AMR, then the ext
		LongsAndBytesSwappedWriter chunk = new LongsAndBytesSwappedWriter();
		chunk.setType(RequestType.U2C_NOTIFY_CHAT_VOICEDATA.id);
		chunk.setPayload("ext");
		byte[] amr = { 0x0c, 1, 2, 3, 4 };
		byte[] frame = chunk.writeLongsAndBytesSwapped(70001, 3, amr.length, amr, 2).encode(KEY);
		// 4 + 4 + 1 + 1 + 5 + 4 (ext) = 19 bytes padded to 24, command id 0x030C, low bytes first
		assertArrayEquals(new byte[] { 1, 24, 0, 0x0c, 0x03 }, Arrays.copyOf(frame, 5));
		// The 5-byte header plus the 24-byte padded body.
		assertEquals(5 + 24, frame.length);
		// The body's first four bytes differ from the plain tok, so the body is enciphered.
		assertFalse(Arrays.equals(Arrays.copyOf(ByteUtil.longToBytes(70001), 4), Arrays.copyOfRange(frame, 5, 9)));
		// a body already a multiple of 8 still gets a whole block of padding
		SessionBeginWriter end = new SessionBeginWriter();
		end.setType(RequestType.U2C_NOTIFY_SESSION_END.id);
		byte[] frame2 = end.writeTwoLongs(70001, 3).encode(KEY);
		assertEquals(16, frame2[1]);

		// Both frames sit in one stream, so the reader must split them by their lengths.
		List packets = read(concat(frame, frame2), KEY);
		VoicePacket voice = (VoicePacket) packets.get(0);
		assertEquals(70001, voice.getSessionId());
		assertEquals(3, voice.getUserId());
		// The value passed as 2 comes back through getChannel.
		assertEquals(2, voice.getChannel());
		assertArrayEquals(amr, voice.getVoiceData());
		assertEquals("ext", voice.getPayload());
		assertEquals(3, ((SessionEndNotifyPacket) packets.get(1)).getUserId());
		// No ext was written, so the payload is null.
		assertEquals(null, ((SessionEndNotifyPacket) packets.get(1)).getPayload());
	}

	@Test
	public void plainPacketsKeepLittleEndianLengthsAndStrings() throws Exception {
		// the first login goes out plain: no padding, strings as a length byte and UTF-8
		LoginRequest login = (LoginRequest) RequestType.C2L_REQ_LOGIN.create();
		// encode(null) gives the plain frame.
		byte[] frame = login.encode(StringUtil.encodeString("1000"), 0, "用户", "", "pw", "dev").encode(null);
		// Body: 4 device bytes, the 0, then 1+6 for the name, 1+0 for "", 1+2 for "pw" and 1+3 for
		// "dev", which makes 20.
		assertArrayEquals(new byte[] { 0, 20, 0, 0x01, 0x01, '1', '0', '0', '0', 0, 6 }, Arrays.copyOf(frame, 11));
		assertEquals("用户", StringUtil.decodeString(Arrays.copyOfRange(frame, 11, 17)));
		assertEquals(5 + 20, frame.length);

		// a plain member list reply of more than 255 bytes
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each id takes the first four bytes of longToBytes.
		body.write(ByteUtil.longToBytes(1001), 0, 4);
		body.write(30);
		for (int i = 0; i < 30; i++) {
			// Names run 7 or 8 bytes, so members take 13 or 14 bytes. 10×13 + 20×14 + 6 = 416,
			// which needs both length bytes.
			byte[] name = StringUtil.encodeString("成员" + i);
			body.write(ByteUtil.longToBytes(10000 + i), 0, 4);
			body.write(0);
			body.write(name.length);
			body.write(name, 0, name.length);
		}
		// This trailing byte is read back as the mode.
		body.write(0);
		byte[] length = ByteUtil.intToBytes(body.size());
		byte[] type = ByteUtil.intToBytes(ProtocolType.U2C_RES_USER_LIST.id);
		// A hand-built header: plain flag 0, then length and type, each low byte first.
		byte[] reply = concat(new byte[] { 0, length[0], length[1], type[0], type[1] }, body.toByteArray());

		RoomMemberListPacket list = (RoomMemberListPacket) read(reply, KEY).get(0);
		assertEquals(1001, list.getSessionId());
		assertEquals(30, list.getMembers().size());
		// each uid is found after the names before it, so every string length was read right
		assertEquals(10029, ((MessageRecord) list.getMembers().get(29)).getTimestamp());
		assertEquals(0, list.getMode());
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
