/*
 * Holds what is needed to send one HTTP request: the URL, ordered form parameters, headers, an
 * optional entity and a mode value. Subclasses fill params and headers through the protected
 * adders, and callers read them back through the getters or as a query string.
 */
package com.weldazo.sdk.lorvoro.request.params;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public abstract  class RequestParams {

	protected HttpEntity entity;
	protected String url;
	private int mode = 0;
	protected ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	protected ArrayList<Header> headers = new ArrayList<Header>();
	private boolean enabled = true;

	public RequestParams(String url) {
		this.url = url;
	}

	/**
	 * Each addParam overload appends a new pair, so a repeated name is kept as a separate entry in
	 * insertion order.
	 */
	protected void addParam(String name, int value) {
		BasicNameValuePair nameValuePair = new BasicNameValuePair(name,
				String.valueOf(value));
		params.add(nameValuePair);
	}

	protected void addParam(String name, long value) {
		BasicNameValuePair nameValuePair = new BasicNameValuePair(name,
				String.valueOf(value));
		params.add(nameValuePair);
	}

	/**
	 * String.valueOf turns a null value into the text "null".
	 */
	protected void addParam(String name, String value) {
		BasicNameValuePair nameValuePair = new BasicNameValuePair(name,
				String.valueOf(value));
		params.add(nameValuePair);
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected void addHeader(String key, String name) {
		BasicHeader header = new BasicHeader(key, name);
		headers.add(header);
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public String getUrl() {
		return url;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this request.
	 */
	public ArrayList getParams() {
		return this.params;
	}
	public HttpEntity getEntity() {
		return entity;
	}

	/**
	 * Each pair is followed by '&': a=1 and b=x give "a=1&b=x&", and no parameters give an empty
	 * string. Names and values are copied as they are.
	 */
	public String toQueryString() {
		StringBuffer queryString = new StringBuffer();

		for (NameValuePair parm : params) {

			queryString.append(parm.getName() + "=" + parm.getValue() + "&");
		}

		return queryString.toString();
	}

	public ArrayList getHeaders() {
		return headers;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public String toString() {
		return this.toQueryString();
	}

}
