package com.weldazo.sdk.lorvoro.session;

public class PairedMessage extends ChatMessage {
	private Object[] values = new Object[2];

	/**
	 * values[1] is the text and values[0] the number; both stay null until getPayload has parsed
	 * the header fields.
	 */
	public String getText() {
		return (String) values[1];
	}

	public long getNumber() {
		return (Long) values[0];
	}

	@Override
	public byte[] getPayload() {
		// Parsing is a side effect of reading the payload; a null parse keeps the previous values.
		Object[] parseHeaderFields = parseHeaderFields(super.getPayload());
		if (parseHeaderFields != null)
			values = parseHeaderFields;
		return super.getPayload();
	}

}
