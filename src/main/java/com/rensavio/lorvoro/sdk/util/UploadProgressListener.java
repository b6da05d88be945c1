/*
 * Converts byte counts into a percentage of the task's total length; for example, 512 of 2048
 * bytes gives 25.
 */
package com.rensavio.lorvoro.sdk.util;

class UploadProgressListener implements ProgressListener{

	final UploadTask task;

	UploadProgressListener(UploadTask uploadTask) {
		this.task = uploadTask;
	}
	
	@Override
	public void onProgress(long bytesWrite) {
		int progress = (int) ((bytesWrite / (float) task.totalLength) * 100);
		task.onProgressChanged((int) progress);
		task.publishUploadProgress(new Integer[]{progress});
	}
}
