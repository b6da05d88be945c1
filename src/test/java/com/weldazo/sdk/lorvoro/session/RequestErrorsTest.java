/*
 * Points LoginConfig.serverUrl first at a port where nothing listens, then at a local HttpServer
 * whose status and body the test sets before each call. createRoom must put FALSE in its first
 * slot for a refused connection, a non-JSON reply and an HTTP 500. With a 200 and JSON it must put
 * the room id in its third slot. A failed addFriend must reach the recorded FriendCallback. Each
 * request is answered from the status and body fields.
 */
package com.weldazo.sdk.lorvoro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.lorvoro.sdk.TestHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldazo.sdk.lorvoro.login.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The request runner's failures: no server, a reply that is not JSON, an HTTP error. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {
	/**
	 * Read by the server's handler when each request arrives, so each is set before the call it is
	 * meant for.
	 */
	private int status;
	private String body;

	@Test
	public void failedRequestsReachTheFailureHooks() throws Exception {
		TestHost.initSdk("erin");
		final List calls = new ArrayList();
		LorvoroClient client = LorvoroClient.getInstance();
		client.addFriendCallback((FriendCallback) com.weldazo.sdk.lorvoro.ChatPeer.recorder(calls, FriendCallback.class));

		// Binding port 0 takes a free port; closing it right after leaves an address that refuses
		// connections.
		ServerSocket closed = new ServerSocket(0);
		LoginConfig.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/AppPortlet/";
		closed.close();
		assertEquals(Boolean.FALSE, client.createRoom("down", 1)[0]);
		client.addFriend(7);
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The recorder joins the method name and its arguments with spaces, so this is
				// onAddFriend with false and the friend id 7 as its last arguments.
				return calls.contains("onAddFriend test-app erin false 7");
			}
		}, 10000));

		// Port 0 lets the system choose the port; a backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] bytes = body.getBytes("utf-8");
				exchange.sendResponseHeaders(status, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		LoginConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/AppPortlet/";
		status = 200;
		body = "not json";
		assertEquals(Boolean.FALSE, client.createRoom("bad", 1)[0]);
		status = 500;
		// Valid JSON with status 500 shows that the status alone makes the call fail.
		body = "{\"roomID\":5}";
		assertEquals(Boolean.FALSE, client.createRoom("error", 1)[0]);
		status = 200;
		// The body still holds roomID 5, and the third slot of the result carries it as a Long.
		assertEquals(Long.valueOf(5), client.createRoom("ok", 1)[2]);
		server.stop(0);
	}
}
