package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 举报请求: the reported user, the text and the category; a readable reply counts as done.
 */
public class ReportRequest extends AuthRequest {

	public ReportRequest() {
		super("Report");
	}

	public void sendReport(int type, long userId, String content, String category) {
		addParam("Type", type);
		addParam("UserID", userId);
		addParam("Content", content);
		addParam("Category", category);
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			EntityUtils.toString(httpEntity, "utf-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
