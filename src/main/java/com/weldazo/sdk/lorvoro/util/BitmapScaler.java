/*
 * Shrinks a bitmap so its longer side matches the limit for that side, keeping the aspect ratio,
 * and returns a same-size copy when both sides are already below their limits.
 */
package com.weldazo.sdk.lorvoro.util;

import android.graphics.Bitmap;

public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scaleTo(bitmap, maxWidth, maxHeight, 0);
    }

    private static Bitmap scaleTo(Bitmap bitmap, int destWidthLimit, int destHeightLimit, int angle) {
        if (bitmap == null) return null;
        final Bitmap newBitmap;
        // Both sides must be strictly smaller; a side equal to its limit goes through the scaling
        // branch.
        if (bitmap.getWidth() < destWidthLimit && bitmap.getHeight() < destHeightLimit) {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        } else {
            int newWidth;
            int newHeight;
            // A taller-than-wide image is pinned to the height limit, any other to the width
            // limit; for example 2000x1000 with limits 800x800 becomes 800x400.
            if (bitmap.getWidth() < bitmap.getHeight()) {
                newHeight = destHeightLimit;
                newWidth = (int) (((float) newHeight / bitmap.getHeight()) * bitmap.getWidth());
            } else {
                newWidth = destWidthLimit;
                newHeight = (int) (((float) newWidth / bitmap.getWidth()) * bitmap.getHeight());
            }
            newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return newBitmap;
    }
}
