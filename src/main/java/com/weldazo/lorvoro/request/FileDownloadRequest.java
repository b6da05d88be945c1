package com.weldazo.lorvoro.request;

/**
 * 下载文件请求: a file fetched from a full url, written as a resource download writes it.
 */
public class FileDownloadRequest extends ResourceDownloadRequest {

	/**
	 * The cancel key doubles as the local path where the downloaded body is written.
	 */
	public FileDownloadRequest(String cancelKey) {
		super(cancelKey);
	}
}
