package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

/**
 * 举报请求: the reported user, the text and the category; any answer counts as done.
 */
public class ReportRequest extends AuthRequest {

	public ReportRequest() {
		super("Report");
	}

	/**
	 * Type, user id, text and category each become one named parameter.
	 */
	public void sendReport(int type, long userId, String content, String category) {
		addParam("Type", type);
		addParam("UserID", userId);
		addParam("Content", content);
		addParam("Category", category);
	}
}
