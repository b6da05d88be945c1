/*
 * Loads bitmaps for image URLs or resource ids from a soft-reference memory cache, then from a
 * local cache directory, and on a miss starts a download on a three-thread pool. loadBitmap and
 * loadBitmapWithHandler work the same way. Under the loadingUrls lock they refuse empty or "0"
 * keys and keys whose RetryBudget is negative, and they fold repeat calls for a key that is
 * already loading into that key's pendingCallbacks set. They then try memory, then disk, and only
 * then queue a task. The download helpers hand a callback request to RequestManager and return
 * null at once.
 */
package com.weldazo.sdk.lorvoro.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldazo.lorvoro.request.ResourceDownloadRequest;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static ImageLoader instance = new ImageLoader();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Holds the keys currently being fetched. Its monitor also guards the duplicate check in both
	 * load methods.
	 */
	Vector<String> loadingUrls = new Vector();
	/**
	 * Holds the handlers waiting for each key. The first caller creates the set and later callers
	 * for the same loading key join it; LinkedHashSet keeps them in registration order and ignores
	 * a handler that is added twice.
	 */
	Map<String, Set<Handler>> pendingCallbacks = new HashMap();
	private SoftImageCache memoryCache = new SoftImageCache();
	/**
	 * At most three download-start tasks run at once; any further tasks wait in the pool's queue.
	 */
	private ExecutorService threadPool = Executors.newFixedThreadPool(3);
	/**
	 * Retry state per key. Both load methods refuse a key whose remaining count is below zero, and
	 * a key with no entry is always let through.
	 */
	Hashtable<String, RetryBudget> requestStates = new Hashtable();

	/**
	 * Gives each URL a random file name that stays the same, so repeated forceRefresh loads of one
	 * URL keep using the same cache path.
	 */
	private Map<String, String> uuidByUrl = new HashMap();

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Uses the last path segment of localFile as the resource id, so "/cache/a/b.png" gives
	 * "b.png". If building or submitting the request throws, the URL leaves loadingUrls so that a
	 * later load can try again. Returns null without waiting.
	 */
	Bitmap downloadBitmap(String url, String localFile) {
		ResourceDownloadRequest request = new PlainDownloadCallback(this, localFile, url, localFile);
		try {
			String[] arrParts = localFile.split("/");
			request.setResId(arrParts[(arrParts.length - 1)]);
			RequestManager.getInstance().download(request);
		} catch (Exception e) {
			this.loadingUrls.remove(url);
		}

		return null;
	}

	/**
	 * Differs from downloadBitmap only in its callback class; it also returns null at once.
	 */
	Bitmap downloadBitmapWithSeed(String url, String localFile, String seed) {
		ResourceDownloadRequest request = new EmptyMsgDownloadCallback(this, localFile, url, localFile);
		try {
			String[] arrParts = localFile.split("/");
			request.setResId(arrParts[(arrParts.length - 1)]);
			// One version of each resource is served, so the seed is not sent.
			RequestManager.getInstance().download(request);
		} catch (Exception e) {
			this.loadingUrls.remove(url);
		}

		return null;
	}

	/**
	 * Hands the URL itself to RequestManager together with a BundleDownloadCallback and returns
	 * null without waiting.
	 */
	final Bitmap requestBitmap(String url, String localPath) {
		Logger.log("", "image url: " + url);
		BundleDownloadCallback request = new BundleDownloadCallback(this, localPath, url, localPath);
		RequestManager.getInstance().download(request, url);
		return null;
	}

	private Bitmap getMemoryBitmap(String url) {
		return this.memoryCache.getBitmap(url);
	}

	/**
	 * Looks the string up in the memory cache and, on a miss, decodes it as a file path and caches
	 * the result under the same string. Returns null when neither step yields a bitmap.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getMemoryBitmap(url);
		if (bitmap == null) {
			bitmap = decodeLocalBitmap(url);
			if (bitmap != null) {
				this.memoryCache.putBitmap(url, bitmap);
			} else {
				return null;
			}
		}
		return bitmap;
	}

	/**
	 * Each radius gets its own cache entry: a path with radius 8 is stored under the path plus
	 * "round8".
	 */
	public Bitmap getRoundBitmap(String url, int radius) {
		Bitmap bitmap = getMemoryBitmap(url + "round" + radius);

		if (bitmap == null) {
			Bitmap localBitmap = decodeLocalBitmap(url);
			if (localBitmap != null) {
				bitmap = GraphicsUtil.roundCorners(localBitmap, radius);
				// The unrounded decode is recycled straight away and is not cached here, so only
				// the rounded copy is kept.
				localBitmap.recycle();
				if (bitmap != null) {
					this.memoryCache.putBitmap(url + "round" + radius, bitmap);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		return bitmap;
	}

	public Bitmap loadBitmap(String url, Handler callbackHandler, boolean forceRefresh) {
		RetryBudget budget;
		String cachedLocalName;
		synchronized (this.loadingUrls) {
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			if ("0".equals(url)) {
				return null;
			}
			budget = (RetryBudget) this.requestStates.get(url);
			if ((budget != null) && (budget.remaining < 0)) {
				return null;
			}
			// Another call is already fetching this key, so this handler joins the key's waiting
			// set and the method returns null instead of starting a second fetch.
			if (this.loadingUrls.contains(url)) {
				Set pendingSet = (Set) this.pendingCallbacks.get(url);
				if (pendingSet != null) {
					pendingSet.add(callbackHandler);
				}
				return null;
			}
			Set pendingSet = new LinkedHashSet();
			pendingSet.add(callbackHandler);
			this.pendingCallbacks.put(url, pendingSet);

			this.loadingUrls.add(url);
		}
		// With forceRefresh the cache file is named by the URL's UUID rather than by the URL
		// itself, so it uses a different path from a plain load.
		if (forceRefresh) {
			cachedLocalName = (String) this.uuidByUrl.get(url);
			if (cachedLocalName == null) {
				cachedLocalName = UUID.randomUUID().toString();
				this.uuidByUrl.put(url, cachedLocalName);
			}
		} else {
			cachedLocalName = url;
		}

		String cacheFilePath = StorageUtil.getCacheDir() + "/" + cachedLocalName;
		Bitmap bitmap = getMemoryBitmap(cacheFilePath);
		// A hit in memory or on disk finishes the load here and takes the key out of loadingUrls.
		// Only the download branch leaves the key marked as loading.
		if (bitmap != null) {
			this.loadingUrls.remove(url);
		} else {
			bitmap = decodeLocalBitmap(cacheFilePath);
			if (bitmap != null) {
				this.memoryCache.putBitmap(cacheFilePath, bitmap);
				this.loadingUrls.remove(url);
			} else {
				this.threadPool.execute(new ConditionalDownloadTask(this,
						forceRefresh, url,
						cacheFilePath));
			}
		}
		return bitmap;
	}

	/**
	 * Applies the same checks as loadBitmap but is keyed by resource id, whose cache file is
	 * always the cache directory plus resId; the seed is only passed on to DownloadStartTask.
	 */
	public Bitmap loadBitmapWithHandler(String resId, String seed, Handler callbackHandler) {
		RetryBudget budget;
		String cacheFilePath;
		synchronized (this.loadingUrls) {
			if (TextUtils.isEmpty(resId)) {
				return null;
			}
			if ("0".equals(resId)) {
				return null;
			}
			budget = (RetryBudget) this.requestStates.get(resId);
			if ((budget != null) && (budget.remaining < 0)) {
				return null;
			}
			if (this.loadingUrls.contains(resId)) {
				Set pendingSet = (Set) this.pendingCallbacks.get(resId);
				if (pendingSet != null) {
					pendingSet.add(callbackHandler);
				}
				return null;
			}
			Set pendingSet = new LinkedHashSet();
			pendingSet.add(callbackHandler);
			this.pendingCallbacks.put(resId, pendingSet);

			this.loadingUrls.add(resId);
		}
		cacheFilePath = StorageUtil.getCacheDir() + "/" + resId;
		Bitmap bitmap = getMemoryBitmap(cacheFilePath);
		if (bitmap != null) {
			this.loadingUrls.remove(resId);
		} else {
			bitmap = decodeLocalBitmap(cacheFilePath);
			if (bitmap != null) {
				this.memoryCache.putBitmap(cacheFilePath, bitmap);
				this.loadingUrls.remove(resId);
			} else {
				this.threadPool.execute(new DownloadStartTask(this,
						resId, cacheFilePath,
						seed));
			}
		}
		return bitmap;
	}

	/**
	 * First reads only the image bounds, then decodes with a power-of-two sample size. Returns
	 * null for an empty path or a missing file.
	 */
	public Bitmap decodeLocalBitmap(String path) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(path)) {
			Logger.log("", "路径不存在");
		} else {
			File imageFile = new File(path);
			if (!imageFile.exists()) {
				Logger.log("", "文件不存在");
			} else {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
				float width = opt.outWidth;
				float height = opt.outHeight;

				int destWidth = 200;
				int destHeight = 200;
				int sampleSize = 1;
				// Halving continues only while both sides are above 200. A 1600x1200 image goes
				// from 1 to 2 to 4 to 8 and stops at 8 because 1600/8 is 200, which gives about
				// 200x150. A 3000x150 image stays at 1 and is decoded at full size.
				while ((width / sampleSize > destWidth) && (height / sampleSize > destHeight)) {
					sampleSize *= 2;
					Logger.log("", "调整大小4");
				}
				opt = new BitmapFactory.Options();
				opt.inSampleSize = sampleSize;
				opt.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
						opt);
			}
		}
		return bitmap;
	}
}
