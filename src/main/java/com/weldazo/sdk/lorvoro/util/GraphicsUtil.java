/*
 * Static helpers for colours, rounded bitmaps and a simple record format. The record format is
 * written by buildRecord and read by readPrefixedString and readPayload. Each record is a one-byte
 * string length, the string bytes, a two-byte count and then the payload.
 */
package com.weldazo.sdk.lorvoro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class GraphicsUtil {

	/**
	 * Keeps the red, green and blue bytes and drops alpha, so Color.rgb returns an opaque colour:
	 * 0x80123456 becomes red 0x12, green 0x34, blue 0x56 at full alpha.
	 */
	public static int toRgbColor(int color) {
		int i = 0xFF0000 & color;
		int j = 0xFF00 & color;
		int k = i >> 16;
		int m = j >> 8;
		int n = color & 0xFF;
		return Color.rgb(k, m, n);
	}

	public static Bitmap roundCorners(Bitmap source, int cornerRadius) {
		int i = source.getWidth();
		int j = source.getHeight();
		Bitmap output = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		RectF rectF = new RectF(rect);
		float f = cornerRadius;
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so pixels outside the rounded shape stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		canvas.drawRoundRect(rectF, f, f, paint);
		// With SRC_IN the source bitmap is drawn only where the rounded rectangle left opaque
		// pixels, which clips the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return output;
	}

	public static String readPrefixedString(byte[] source) {
		// The length byte is read unsigned, so strings of 0 to 255 bytes are read; the string
		// starts at index 1.
		int i = 0xFF & source[0];
		byte[] bytes = new byte[i];
		System.arraycopy(source, 1, bytes, 0, i);
		return StringUtil.decodeString(bytes);
	}

	// Layout: [length byte][string bytes][2-byte count][payload]
	public static byte[] buildRecord(int srcPos, String value, byte[] source,
			int count) {
		byte[] valueBytes = StringUtil.encodeString(value);
		// Bytes before srcPos are left as zero. With srcPos 0, a 2-byte string and count 4, the
		// record is 9 bytes: length, two string bytes, two count bytes and four payload bytes.
		byte[] record = new byte[srcPos + valueBytes.length + count + 3];
		int currentPos = srcPos + 1;
		record[srcPos] = (byte) valueBytes.length;
		System.arraycopy(valueBytes, 0, record, currentPos,
				valueBytes.length);
		currentPos += valueBytes.length;
		byte[] countBytes = ByteUtil.intToBytes(count);
		record[currentPos] = countBytes[0];
		currentPos = currentPos + 1;
		record[currentPos] = countBytes[1];
		currentPos = currentPos + 1;
		System.arraycopy(source, 0, record, currentPos, count);
		return record;
	}

	public static byte[] readPayload(byte[] source) {
		int length = source[0] & 0xFF;
		// Skips the length byte and string to reach the two count bytes, which assumes the record
		// starts at index 0, as buildRecord produces when srcPos is 0.
		int i = ByteUtil.toShort(source[(length + 1)], source[(length + 2)]);
		byte[] output = new byte[i];
		System.arraycopy(source, length + 3, output, 0, i);
		return output;
	}
}
