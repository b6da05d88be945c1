package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载资源请求: the reply body is written to the local path given as the cancel key, through a
 * .tmp file so a failed download leaves nothing there.
 */
public class ResourceDownloadRequest extends AuthRequest {
	private final String localPath;

	public ResourceDownloadRequest(String cancelKey) {
		super("GetResource");
		this.localPath = cancelKey;
	}

	public void setResId(String resId) {
		addParam("ResID", resId);
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		// The body goes to a sibling .tmp file first, so a partial body never appears at
		// localPath. Only the rename places it there.
		File tempFile = new File(localPath + ".tmp");
		try {
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				httpEntity.writeTo(fos);
			} finally {
				// Closed before the rename, even when writing throws.
				fos.close();
			}
			return tempFile.renameTo(new File(localPath));
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the partial .tmp file is removed and the download reports false.
			tempFile.delete();
			return false;
		}
	}

	/**
	 * Routes this status to onSuccess for subclasses.
	 */
	@Override
	public void setVersion(int status) {
		onSuccess(status);
	}

	/**
	 * Routes this status to onFailure for subclasses.
	 */
	@Override
	public void setCategory(int status) {
		onFailure(status);
	}

	public void onSuccess(int status) {
	}

	public void onFailure(int status) {
	}
}
