/*
 * Reads the picked picture from the intent's content URI, scales it and saves it as a JPEG under
 * the image directory. The result then splits by size. Bytes within INLINE_LIMIT go straight back
 * through handleActivityResult. Larger pictures also get a small thumbnail file and are handed to
 * an UploadTask subclass, whose success callback sends the thumbnail, both paths and the url. Any
 * exception before that point reports code 1 instead.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk.util.UploadTask;
import com.weldazo.sdk.lorvoro.util.BitmapScaler;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Turns a picked or taken picture into the result a chat page's handleActivityResult takes: a
 * small picture goes as it is (code 2: its bytes and file); a larger one is uploaded and goes as a
 * thumbnail with the picture's url (code 3).
 */
class ImageHost extends UploadTask {
	/** Largest picture sent inline, so that it fits one packet. */
	static final int INLINE_LIMIT = 32 * 1024;

	private final ActivityResultInterceptor page;
	private final String picturePath;
	private final String thumbPath;
	private final byte[] thumb;

	/**
	 * Private, so instances come only from handleImageResult. The full picture's path goes to
	 * UploadTask, and the thumbnail is kept for onUploadSuccess.
	 */
	private ImageHost(ActivityResultInterceptor page, String picturePath, String thumbPath, byte[] thumb) {
		super(page.getContext(), picturePath);
		this.page = page;
		this.picturePath = picturePath;
		this.thumbPath = thumbPath;
		this.thumb = thumb;
	}

	static void handleImageResult(ActivityResultInterceptor page, Intent data) {
		try {
			InputStream in = page.getContext().getContentResolver().openInputStream(data.getData());
			// Scaling happens before saving, so the size check below is made on the scaled JPEG.
			Bitmap picture = BitmapScaler.scale(BitmapFactory.decodeStream(in), 800, 800);
			in.close();
			String picturePath = StorageUtil.getImageDir().getAbsolutePath() + "/" + UUID.randomUUID();
			byte[] bytes = save(picture, picturePath);
			// Example: a 20 KB JPEG is sent inline with code 2. A 40 KB one, over 32768 bytes, is
			// uploaded and sent with a 160 by 160 thumbnail.
			if (bytes.length <= INLINE_LIMIT) {
				Intent result = new Intent();
				result.putExtra("extra_bitmap_data", bytes);
				result.putExtra("extra_bitmap_PATH", picturePath);
				page.handleActivityResult(page.getContext(), 2, result, null);
			} else {
				String thumbPath = picturePath + "_thumb";
				byte[] thumb = save(BitmapScaler.scale(picture, 160, 160), thumbPath);
				new ImageHost(page, picturePath, thumbPath, thumb).execute();
			}
		} catch (Exception e) {
			// Any failure while opening, decoding, scaling or saving reports code 1 with no data.
			e.printStackTrace();
			page.handleActivityResult(page.getContext(), 1, null, null);
		}
	}

	private static byte[] save(Bitmap bitmap, String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80. The same bytes are written to the file and returned, so the size tested
		// matches the stored file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		byte[] bytes = out.toByteArray();
		FileOutputStream file = new FileOutputStream(new File(path));
		file.write(bytes);
		file.close();
		return bytes;
	}

	@Override
	public void onUploadSuccess(String url) {
		Intent result = new Intent();
		result.putExtra("extra_bitmap_data", thumb);
		result.putExtra("extra_bitmap_PATH", picturePath);
		result.putExtra("extra_bitmap_url", url);
		result.putExtra("extra_bitmap_thumb_PATH", thumbPath);
		page.handleActivityResult(page.getContext(), 3, result, null);
	}

	@Override
	public void onUploadFailed() {
		// Only a toast is shown; the page gets no result when the upload fails.
		Toast.makeText(page.getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
	}
}
