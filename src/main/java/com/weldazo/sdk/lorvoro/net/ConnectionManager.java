/*
 * Sends and receives packets over one socket. attach sets the output stream that send and writeRaw
 * use. read runs a blocking loop that turns each frame into a packet, decrypts and parses it with
 * the current key, and hands it to every listener.
 */
package com.weldazo.sdk.lorvoro.net;

import com.weldazo.sdk.lorvoro.packet.PacketEvent;
import com.weldazo.sdk.lorvoro.packet.PacketListener;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;
import com.weldazo.sdk.lorvoro.util.LittleEndianReader;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Packet I/O of the current socket: writes encoded packets with the key, and reads frames (5-byte
 * header: encrypted flag, body length, command id) into inbound packets for the listeners.
 */
public class ConnectionManager {
	/**
	 * Copy-on-write so listeners can be added or removed while read iterates over them;
	 * addIfAbsent ignores a listener that is already registered.
	 */
	private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
	/**
	 * Volatile so the reading thread sees a key that was set from another thread.
	 */
	private volatile byte[] key;
	private OutputStream out;

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void addListener(PacketListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(PacketListener listener) {
		listeners.remove(listener);
	}

	public void send(OutboundPacket packet) {
		byte[] bytes = packet.encode(key);
		writeRaw(bytes, 0, bytes.length);
	}

	/**
	 * Synchronized with attach, so a frame is always written whole and never into a stream being
	 * swapped. Failures are logged rather than thrown, including a write before attach, when out
	 * is still null.
	 */
	public synchronized void writeRaw(byte[] bytes, int offset, int count) {
		try {
			out.write(bytes, offset, count);
			out.flush();
		} catch (Exception e) {
			Logger.error("net", "write failed " + e);
		}
	}

	synchronized void attach(Socket socket) throws IOException {
		out = socket.getOutputStream();
	}

	/** Reads frames until the socket ends. */
	void read(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] header = new byte[5];
		while (true) {
			try {
				// A failure while reading a header, such as the stream ending, ends the loop
				// quietly. A failure while reading a body propagates to the caller.
				in.readFully(header);
			} catch (IOException e) {
				return;
			}
			// The body is consumed even for an unknown command, so the next header starts at the
			// right byte.
			byte[] body = new byte[LittleEndianReader.readShortAt1(header)];
			in.readFully(body);
			int type = LittleEndianReader.readShortAt3(header);
			InboundPacket packet = (InboundPacket) ProtocolRegistry.newPacket(type);
			if (packet == null) {
				Logger.log("net", "unknown packet " + type);
				continue;
			}
			packet.setEnabledFlag(header[0]);
			packet.setData(body);
			byte[] data = packet.decrypt(key);
			try {
				packet.parse(data, 0, data.length);
			} catch (RuntimeException e) {
				Logger.error("net", "bad packet " + type, e);
				continue;
			}
			// Each listener gets its own PacketEvent. One that throws is logged, and the remaining
			// listeners still run.
			for (Object listener : listeners) {
				try {
					((PacketListener) listener).onEvent(new PacketEvent(packet));
				} catch (RuntimeException e) {
					Logger.error("net", "listener failed on " + type, e);
				}
			}
		}
	}
}
