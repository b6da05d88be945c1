/*
 * Static registry of storage paths. rootDir is first built with appId "default" when the class
 * loads. init rebuilds it from the app id passed as args[0], and also sets sdkPath under the app's
 * data directory and cacheDir. Each directory getter appends a subfolder to rootDir and creates it
 * on demand, so paths follow whatever rootDir holds at call time. getCacheDir returns null and
 * sdkPath stays unset until init has run.
 */
package com.weldazo.sdk.lorvoro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StorageUtil {
	public static String sdkPath;
	private static String cacheDir;
	public static String appId = "default";
	public static String rootDir =Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LorvoRo/"
			+ appId;

	public static File getHeadIconDir() {
		return ensureDirectory(rootDir + "/" + "head_icon");
	}

	/**
	 * The result of mkdirs is not checked, so the returned File may name a directory that could
	 * not be created.
	 */
	public static File ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static void init(Context context, Object... args) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			// If the package lookup throws, sdkPath keeps its previous value while the rest of
			// init still runs.
			sdkPath = info.dataDir + "/" + "sdklib";
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheDir = context.getCacheDir().getAbsolutePath();
		// args must hold at least one element, and it must be a String: no arguments throws
		// ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
		appId = (String) args[0];
		rootDir =Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LorvoRo/"
				+ appId;
	}

	public static void writeFile(String path, byte[] buf, int offset,
			int length) throws IOException {
		FileOutputStream stream = null;
		try {
			// Opening with FileOutputStream replaces any existing file content; the stream is
			// closed in finally even when the write fails, and the failure is rethrown.
			stream = new FileOutputStream(path);
			stream.write(buf, offset, length);
			stream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	public static File getImageDir() {
		return ensureDirectory(rootDir + "/" + "image");
	}

	public static File getVoiceDir() {
		return ensureDirectory(rootDir + "/" + "voice");
	}

	public static File getCrashDir() {
		return ensureDirectory(rootDir + "/" + "crash");
	}

	public static File getCameraFile() {
		// Always the same file name, so each capture overwrites the previous one.
		return new File(ensureDirectory(rootDir + "/" + "camera"), "camera.jpg");
	}

	public static String getCacheDir() {
		return cacheDir;
	}

	public static File getConfigFile() {
		// Resolves cfg.i inside the infos folder, creating that folder if needed.
		return new File(getInfoDir().getAbsolutePath() + "/" + "cfg.i");
	}

	public static File getInfoDir() {
		return ensureDirectory(rootDir + "/" + "infos");
	}
}
