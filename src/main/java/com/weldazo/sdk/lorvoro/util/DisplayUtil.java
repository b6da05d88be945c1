/*
 * Screen helpers based on the system display density read once when the class loads, plus a
 * Drawable-to-Bitmap cast.
 */
package com.weldazo.sdk.lorvoro.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DisplayUtil {
	final static float density = android.content.res.Resources.getSystem()
			.getDisplayMetrics().density;

	public static int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds non-negative results: 3 dp at density 1.5 is 4.5,
		// which becomes 5 px.
		return (int) (dp * density + 0.5F);
	}

	public static Bitmap toBitmap(Drawable drawable) {
		// Throws ClassCastException for any Drawable that is not a BitmapDrawable.
		return ((BitmapDrawable) drawable).getBitmap();
	}
}
