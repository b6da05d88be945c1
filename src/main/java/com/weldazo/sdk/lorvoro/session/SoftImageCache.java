/*
 * Maps keys to soft references to bitmaps, so the garbage collector may reclaim cached images. A
 * reclaimed entry reads as null while its key stays in the map. Both methods synchronize on the
 * cache.
 */
package com.weldazo.sdk.lorvoro.session;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftImageCache {
	HashMap<String, SoftReference<Bitmap>> softCache;

	public SoftImageCache() {
		this.softCache = new HashMap();
	}

	public synchronized Bitmap getBitmap(String path) {
		SoftReference reference = (SoftReference) this.softCache.get(path);
		if ((reference != null) && (reference.get() != null)) {
			return (Bitmap) reference.get();
		}
		return null;
	}

	public synchronized void putBitmap(String path, Bitmap bitmap) {
		this.softCache.put(path, new SoftReference(bitmap));
	}
}
