/*
 * Fetches a file by id with the "GetFile" action and stores it at localPath. isValid copies the
 * body frame by frame into localPath plus ".tmp", then appends AudioPlayer.AMR_HEADER and a 4-byte
 * size, and renames the temporary file to localPath. fileSize is set only when every frame was
 * read in full.
 */
package com.weldazo.lorvoro.request;

import android.util.Log;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;
import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.util.ByteUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class DownloadFileRequest extends AuthRequest {

	private long fileSize;
	String localPath;
	String fileId;
	// 帧长度，按帧头字节的第3~6位取值
	static int[] sizes = {12,13,15,17,19,20,26,31,5,6,5,5,0,0,0,0};
	/**
	 * 下载文件
	 * @param localPath 文件本地路径
	 * @param fileId   文件ID
	 */
	public DownloadFileRequest(String localPath, String fileId) {
		super("GetFile");
		this.localPath = localPath;
		this.fileId = fileId;
		setFileId(fileId);
	}
	
	private void setFileId(String fileId){
		addParam("FileID", fileId);
	}

	@Override
	public void setVersion(int apiVersion) {

	}

	@Override
	public void setCategory(int type) {
		
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		InputStream is = null;
		FileOutputStream fos = null;
		boolean result = false;
		
		try {
			is = httpEntity.getContent();
			BufferedInputStream bis = new BufferedInputStream(is,4096);
			File tempFile = new File(localPath +".tmp");
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}
			fos = new FileOutputStream(tempFile);	
			DataInputStream dis = new DataInputStream(bis);
			int count = 0;
			byte[] bytes = new byte[2046];
			while (true) {
				int firstByte = dis.read();
				if(firstByte == -1){
					break;
				}
				// Bits 3 to 6 of the first byte pick the number of bytes that follow from sizes.
				// For example, 0x3C shifts to 7, masks to 7, and reads sizes[7] = 31 more bytes.
				int blockLength = sizes[(firstByte >> 3) & 0x0f];
				try {
					fos.write(firstByte);
					dis.readFully(bytes, 0, blockLength);
					fos.write(bytes, 0, blockLength);
					count++;
				} catch (EOFException ee) {
					Log.d("GetFile", "下载文件出错" + ee.getMessage());
					return result;
				}	
			}
			// Counts 20 per complete frame, so 50 frames give 1000. The value is written after the
			// frames as four bytes from ByteUtil.intToBytes.
			fileSize = count * 20;
			fos.write(AudioPlayer.AMR_HEADER);
			fos.write(ByteUtil.intToBytes((int)fileSize));
			fos.flush();
			tempFile.renameTo(new File(localPath));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			new File(localPath +".tmp").delete();
		}
		return result;
	}

	public long getFileSize() {
		return fileSize;
	}

}
