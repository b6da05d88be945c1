package com.weldazo.sdk.lorvoro.net;

/**
 * Events of one connection, tagged as given to SocketConnector.connectAsync: connected, ready to
 * send, and closed (e is null when the connection was closed by this side).
 */
public interface ConnectCallback {

	public void onConnected(Connection connection, long tag);

	public void onReply(Connection connection, long tag, ConnectionManager manager);

	public void onError(Connection connection, long tag, ConnectionManager manager, Exception e);
}
