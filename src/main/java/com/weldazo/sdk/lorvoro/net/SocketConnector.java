package com.weldazo.sdk.lorvoro.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects on a thread of its own, which then reads the connection until it ends and reports each
 * step to the callback.
 */
public class SocketConnector {
	private static final SocketConnector instance = new SocketConnector();

	public static SocketConnector getInstance() {
		return instance;
	}

	public static Connection newConnection() {
		return new Connection(new Socket(), new ConnectionManager());
	}

	public static Connection createConnection(Socket socket, ConnectionManager manager) {
		return new Connection(socket, manager);
	}

	public void connectAsync(Connection connection, long tag, String host, int port,
			ConnectCallback callback) {
		connectAsync(connection, tag, new InetSocketAddress(host, port), callback);
	}

	public void connectAsync(Connection connection, long tag, InetAddress address, int port,
			ConnectCallback callback) {
		connectAsync(connection, tag, new InetSocketAddress(address, port), callback);
	}

	private void connectAsync(final Connection connection, final long tag,
			final InetSocketAddress address, final ConnectCallback callback) {
		// One thread per connection, named after the tag, alive until reading ends.
		new Thread("connection " + tag) {
			public void run() {
				ConnectionManager manager = connection.getListener();
				Exception error = null;
				try {
					// A 10-second connect timeout; on failure no callback runs but onError.
					connection.getSocket().connect(address, 10000);
					manager.attach(connection.getSocket());
					callback.onConnected(connection, tag);
					callback.onReply(connection, tag, manager);
					manager.read(connection.getSocket());
				} catch (IOException e) {
					error = e;
				}
				// The reading ends by EOF or an error; only a close from this side is clean.
				if (!connection.closed) {
					// Marks the connection closed and releases the socket after a peer close or a
					// read error.
					connection.close();
					if (error == null) {
						error = new IOException("connection closed by peer");
					}
				} else {
					// A close from this side reports null even when reading ended with an
					// IOException.
					error = null;
				}
				callback.onError(connection, tag, manager, error);
			}
		}.start();
	}
}
