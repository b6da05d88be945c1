/*
 * Uploads one file as a multipart POST to the server's UploadPhoto endpoint while a progress
 * dialog is shown. onPreExecute creates the dialog, and doInBackground posts the file and reads
 * the URL field from the JSON reply. onPostExecute passes that URL to finishUpload, which
 * dismisses the dialog and calls onUploadSuccess or onUploadFailed. Written bytes flow through
 * ProgressRequestBody and UploadProgressListener into publishProgress and then the dialog, and
 * cancelling the dialog cancels the task and aborts the request. Subclasses react by overriding
 * the empty hooks.
 */
package com.rensavio.lorvoro.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public class UploadTask extends AsyncTask {
	static final String TAG = UploadTask.class.getSimpleName();
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Kept as a field so that onCancelled, on the UI thread, can abort the request started in the
	 * background.
	 */
	HttpPost httpPost;
	/**
	 * Body size in bytes, set before the request runs; UploadProgressListener divides by it.
	 */
	long totalLength;
	String filePath;
	/**
	 * -1 before any outcome, 1 after a non-200 reply or an exception, and 2 after a 200 reply.
	 */
	int uploadStatus = -1;

	public UploadTask(Context baseActivity, String filePath) {
		this.filePath = filePath;
		this.context = baseActivity;
	}

	@Override
	protected void onPostExecute(Object pathObject) {
		finishUpload((String) pathObject);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are not used.
		return uploadFile();
	}

	protected String uploadFile(HttpResponse... resp) {
		String url = null;
		HttpClient httpClient = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		String upload = LoginConfig.serverUrl;
		Logger.debug("", "upload=" + upload);
		httpPost = new HttpPost(upload + "UploadPhoto");
		httpPost.addHeader("UID", String.valueOf(LoginConfig.sessionId));
		httpPost.addHeader("UKEY", StringUtil.decodeString(PacketCipher.keyBytes));
		BufferedReader reader = null;
		try {
			ProgressRequestBody requestBody = new ProgressRequestBody(new UploadProgressListener(
					this));
			requestBody.addPart("uploaded_file", new FileBody(new File(filePath)));
			// Must be set before execute, because writing the body during execute triggers
			// progress callbacks that divide by it.
			totalLength = requestBody.getContentLength();

			httpPost.setEntity(requestBody);

			HttpResponse response = httpClient.execute(httpPost, localContext);
			
			
			// The whole reply is read whatever the status, with lines joined without separators.
			InputStream inputStream = response.getEntity().getContent();
			Logger.debug("HttpMultipartPost", "完了1");
			int statusCode = response.getStatusLine().getStatusCode();
			Logger.debug(TAG, "===" + statusCode);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sBuffer = new StringBuffer();
			String line = "";
			line = reader.readLine();
			while( line != null) {
				sBuffer.append(line);
				line = reader.readLine();
				
			}
			Logger.debug("HttpMultipartPost", "return " + sBuffer);
			reader.close();
			if (statusCode == 200) {
				uploadStatus = 2;
				// Status is already 2 here; if the reply is not JSON or lacks URL, the catch turns
				// it into 1 and url stays null.
				JSONObject jsonObject = new JSONObject(sBuffer.toString());
				url = jsonObject.getString("URL");

			} else {
				uploadStatus = 1;
				// finishUpload reports the failure on the UI thread.
				Logger.debug("HttpMultipartPost", "resp code = " + statusCode);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage() + "");
			e.printStackTrace();
			if (uploadStatus != 0)
				uploadStatus = 1;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return url;
	}

	@Override
	public void onProgressUpdate(Object... values) {

		// values is the Integer array from publishUploadProgress, and only its first element is
		// used.
		publishProgressValues((Integer[]) values);
	}

	// 供上传进度监听器在任务外发布进度
	void publishUploadProgress(Integer... values) {
		publishProgress(values);
	}

	/**
	 * Empty hook called by UploadProgressListener on the background thread, before the UI update
	 * is posted.
	 */
	public void onProgressChanged(int percent) {
	}

	public void publishProgressValues(Integer... value) {
		updateProgress(value[0]);
	}

	public void updateProgress(int value) {
		progressDialog.setProgress(value);
	}

	/**
	 * 通知上传结果，uploadStatus 0:取消, 1:失败, 2:成功
	 * 
	 * @param url
	 *            服务器返回的图片地址
	 */
	protected void finishUpload(String url) {

		progressDialog.dismiss();
		if (uploadStatus == 0) {
			Logger.debug(TAG, "取消上传" + uploadStatus);
		}

		// Only status 1 counts as failure; any other status reaches onUploadSuccess, where url may
		// be null.
		if (uploadStatus == 1) {
			Logger.debug(TAG, "上传失败" + uploadStatus);
			onUploadFailed();
		} else {
			Logger.debug(TAG, "上传成功1" + uploadStatus);
			onUploadSuccess(url);
		}
	}

	public void onUploadSuccess(String url){
		
	}
	
	public void onUploadFailed(){
		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.debug("", "cancel upload");
		// Aborting the request makes the blocked execute throw, ending the background work. Before
		// the background work has made the request there is nothing to abort.
		if (httpPost != null)
			httpPost.abort();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在上传图片...");
		// Pressing back still cancels the dialog, which the listener turns into task cancellation;
		// touching outside does not.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new UploadCancelListener(this));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

}
