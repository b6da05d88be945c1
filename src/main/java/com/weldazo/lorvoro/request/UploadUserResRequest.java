package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/**
 * 上传头像请求: the host's head picture as a multipart file part, stored as the user's head.
 */
public class UploadUserResRequest extends AuthRequest {

	public UploadUserResRequest() {
		super("UploadUserRes");
	}

	public void upload(File file) {
		MultipartEntity form = new MultipartEntity();
		// The file is the form's only part, under the field name uploaded_file.
		form.addPart("uploaded_file", new FileBody(file));
		setEntity(form);
	}
}
