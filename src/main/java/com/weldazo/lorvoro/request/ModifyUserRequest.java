/*
 * Builds the profile change as a multipart form. updateUser adds every field as a UTF-8 text part,
 * adds the head picture as a file part when one is given, and then makes the form the request
 * body.
 */
package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 修改个人资料请求, sent as a multipart form; mode 2 carries a new head picture, 3 none.
 */
public class ModifyUserRequest extends AuthRequest {

	public ModifyUserRequest() {
		super("ModifyUser");
	}

	/**
	 * Each call builds a fresh form and passes it to setEntity, so a second call replaces the
	 * first body. The int fields are sent as decimal text, so sex 1 becomes "1". Mode is sent
	 * exactly as given and is not checked against head; the caller has to keep the two matching.
	 */
	public void updateUser(String regId, String loginUserId, String nickname, String mail,
			String remark, String birthday, int sex, int strangerChat, int mode, String propertyId,
			File head) throws IOException {
		MultipartEntity form = new MultipartEntity();
		Charset utf8 = Charset.forName("utf-8");
		form.addPart("RegID", new StringBody(regId, utf8));
		form.addPart("LoginUserID", new StringBody(loginUserId, utf8));
		form.addPart("NickName", new StringBody(nickname, utf8));
		form.addPart("Mail", new StringBody(mail, utf8));
		form.addPart("Remark", new StringBody(remark, utf8));
		form.addPart("Birthday", new StringBody(birthday, utf8));
		form.addPart("Sex", new StringBody(String.valueOf(sex), utf8));
		form.addPart("CanStrangerChat", new StringBody(String.valueOf(strangerChat), utf8));
		form.addPart("Mode", new StringBody(String.valueOf(mode), utf8));
		form.addPart("PropertyID", new StringBody(propertyId, utf8));
		if (head != null) {
			form.addPart("HeadPic", new FileBody(head));
		}
		setEntity(form);
	}
}
