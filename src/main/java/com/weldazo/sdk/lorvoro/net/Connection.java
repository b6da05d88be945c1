/*
 * Pairs one socket with the ConnectionManager that does its packet I/O, and records whether the
 * connection was closed.
 */
package com.weldazo.sdk.lorvoro.net;

import java.io.IOException;
import java.net.Socket;

/** A socket and the manager that reads and writes its packets. */
public class Connection {
	private final Socket socket;
	private final ConnectionManager manager;
	/**
	 * Volatile so a close made on one thread is seen by others; the flag is set before the socket
	 * is closed.
	 */
	volatile boolean closed = false;

	Connection(Socket socket, ConnectionManager manager) {
		this.socket = socket;
		this.manager = manager;
	}

	public Socket getSocket() {
		return socket;
	}

	public ConnectionManager getListener() {
		return manager;
	}

	/**
	 * True only while the socket has connected and has not yet been closed.
	 */
	public boolean isConnected() {
		return socket.isConnected() && !socket.isClosed();
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
