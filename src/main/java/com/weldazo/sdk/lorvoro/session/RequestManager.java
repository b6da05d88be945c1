package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.HandlerThread;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.request.params.AuthRequest;
import com.weldazo.sdk.lorvoro.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;

/**
 * Runs the HTTP requests: execute blocks on the calling thread, the others queue the request for
 * a pool thread through CommandDispatchHandler. A request goes to LoginConfig.serverUrl + its
 * action with its params, or to the url given to download; a 200 reply is handed to isValid, and
 * then setVersion (success) or setCategory (failure) is called with the HTTP status.
 */
public class RequestManager {
	private static RequestManager instance = new RequestManager();
	private final HttpClient client;
	private final Handler dispatcher;

	private RequestManager() {
		ThreadSafeClientConnManager connections = new ThreadSafeClientConnManager();
		// Room for a request that runs another one inside isValid on every pool thread.
		connections.setDefaultMaxPerRoute(16);
		// At most 16 connections per host and 32 in total, shared by every thread using this
		// client.
		connections.setMaxTotal(32);
		client = new DefaultHttpClient(connections, null);
		HandlerThread thread = new HandlerThread("request");
		thread.start();
		// Two pools of three threads each; CommandDispatchHandler picks one by the message's what.
		dispatcher = new CommandDispatchHandler(this, thread.getLooper(),
				Executors.newFixedThreadPool(3), Executors.newFixedThreadPool(3));
	}

	public static RequestManager getInstance() {
		return instance;
	}

	/**
	 * Blocks the calling thread and always posts, since post is true and no url is given.
	 */
	public boolean execute(AuthRequest request) {
		return executeCommand(request, null, true);
	}

	public void sendAsync(AuthRequest request) {
		// what 0 marks a request and 1 a download; CommandDispatchHandler decides how each runs.
		dispatch(0, request, null);
	}

	public void requestFriendInfo(AuthRequest request) {
		dispatch(0, request, null);
	}

	public void download(AuthRequest request) {
		dispatch(1, request, null);
	}

	/** Gets the given url instead of the request's action. */
	public void download(AuthRequest request, String url) {
		dispatch(1, request, url);
	}

	private void dispatch(int what, AuthRequest request, String url) {
		HashMap command = new HashMap();
		command.put("command", request);
		command.put("url", url);
		// Runs on the request thread, so dispatch returns at once.
		dispatcher.obtainMessage(what, command).sendToTarget();
	}

	/**
	 * Posts the request's form (or its entity) when post is set, else gets the url, or the action
	 * with the params as query.
	 */
	boolean executeCommand(AuthRequest request, String url, boolean post) {
		HttpRequestBase method;
		// Stays -1 when no response arrived, and setCategory then receives -1.
		int status = -1;
		boolean ok = false;
		try {
			String action = LoginConfig.serverUrl + request.getUrl();
			// A given url always means GET, even when post is set.
			if (post && url == null) {
				HttpPost httpPost = new HttpPost(action);
				// A request's own entity takes precedence over its params, which are sent UTF-8
				// form-encoded.
				httpPost.setEntity(request.getEntity() != null ? request.getEntity()
						: new UrlEncodedFormEntity(request.getParams(), "utf-8"));
				method = httpPost;
			} else {
				method = new HttpGet(url != null ? url : action + "?" + request.toQueryString());
			}
			Iterator headers = request.getHeaders().iterator();
			while (headers.hasNext()) {
				method.addHeader((Header) headers.next());
			}
			HttpResponse response = client.execute(method);
			status = response.getStatusLine().getStatusCode();
			// isValid runs only for 200; a false from it counts as failure like any other status.
			ok = status == 200 && request.isValid(response.getEntity());
			// Consuming the body releases the pooled connection for the next request.
			EntityUtils.consumeQuietly(response.getEntity());
		} catch (Exception e) {
			Logger.error("request", request.getUrl() + " failed: " + e);
		}
		// Exactly one hook runs, on the thread that executed the request, after the body is
		// consumed.
		if (ok) {
			request.setVersion(status);
		} else {
			request.setCategory(status);
		}
		return ok;
	}
}
