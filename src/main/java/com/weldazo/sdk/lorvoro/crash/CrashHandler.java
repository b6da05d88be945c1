/*
 * Replaces the default uncaught-exception handler with one shared instance that writes a crash
 * report and then ends the process. install() remembers the previous handler and registers this
 * one. On a crash, uncaughtException notifies CrashReportManager, then sendReport fills
 * reportProperties with package, device and custom data, captures the stack trace, writes both to
 * a new crash file and runs logcat against that path. restoreDefaultHandler puts the remembered
 * handler back.
 */
package com.weldazo.sdk.lorvoro.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * One Properties object reused across reports, so keys from earlier reports remain and are
     * overwritten by name.
     */
    private final Properties reportProperties = new Properties();
    private String[] emailAddresses;

    private String stackTrace;
    private Context context;
    /**
     * buildCustomData casts keys and values to String, so other types throw there.
     */
    Map customData = new HashMap();

    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    private static void saveLogToFile(String logFile) {
        Process process;
        try {
            // Runs logcat once as a child process: -d dumps the current log and exits, -f writes
            // it to the given path, and waitFor blocks until it ends.
            process = Runtime.getRuntime().exec(String.format("logcat -d -v time -f %s\n", logFile));
            process.waitFor();
            Logger.verbose("ErrorReporter", "saveLogToFile finished.exitCode = " + process.exitValue());
        } catch (Exception e) {
            // Any failure, such as logcat not starting, is only logged and not rethrown.
            Logger.error("ErrorReporter", "saveLogToFile failed", e);
        }
    }
    
    public static long getAvailableStorage() {
        StatFs iStatFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are longs, so 4,000,000 blocks of 4096 bytes give 16,384,000,000 bytes
        // without int overflow.
        long iBlocks = iStatFs.getAvailableBlocks();
        long iBlocSize = iStatFs.getBlockSize();
        long iAvailableSize = iBlocks * iBlocSize;
        return iAvailableSize;
    }

    private void collectDeviceInfo(Context ctx) {
        try {
            // An exception anywhere below, such as an unknown package name, keeps the properties
            // set so far and is only logged.
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                reportProperties.put("VersionName", pi.versionName == null ? "not set" : pi.versionName);
                reportProperties.put("VersionCode", Integer.toString(pi.versionCode));
            } else {
                reportProperties.put("PackageName", "Package info unavailable");
            }
            reportProperties.put("PackageName", ctx.getPackageName());
            reportProperties.put("PhoneModel", android.os.Build.MODEL);
            reportProperties.put("AndroidVersion", android.os.Build.VERSION.RELEASE);
            reportProperties.put("SDKVersion", android.os.Build.VERSION.SDK);
            reportProperties.put("Board", android.os.Build.BOARD);
            reportProperties.put("Brand", android.os.Build.BRAND);
            reportProperties.put("Device", android.os.Build.DEVICE);
            reportProperties.put("Display", android.os.Build.DISPLAY);
            reportProperties.put("FingerPrint", android.os.Build.FINGERPRINT);
            reportProperties.put("Host", android.os.Build.HOST);
            reportProperties.put("Id", android.os.Build.ID);
            reportProperties.put("Model", android.os.Build.MODEL);
            reportProperties.put("Product", android.os.Build.PRODUCT);
            reportProperties.put("Tags", android.os.Build.TAGS);
            reportProperties.put("Time", new Date(android.os.Build.TIME).toGMTString());
            reportProperties.put("Type", android.os.Build.TYPE);
            reportProperties.put("User", android.os.Build.USER);
            reportProperties.put("Local", Locale.getDefault().toString());
            // These keys hold the data partition's total and free storage from StatFs, formatted
            // as readable sizes.
            reportProperties.put("TotalMem",Formatter.formatFileSize(ctx, getTotalStorage()));
            reportProperties.put("AvailableMem",Formatter.formatFileSize(ctx, getAvailableStorage()));
        } catch (Exception e) {
            Logger.error("ErrorReporter", "Error while retrieving crash data", e);
        }
    }

    public static long getTotalStorage() {
        StatFs iStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long iBlocks = iStatFs.getBlockCount();
        long iBlocSize = iStatFs.getBlockSize();
        long iTotalSize = iBlocks * iBlocSize;
        return iTotalSize;
    }

    /**
     * One "key = value" line per entry in HashMap order, which is unspecified; an empty map yields
     * an empty string.
     */
    private String buildCustomData() {

        String result = "";
        Iterator iterator = customData.keySet().iterator();

        while (iterator.hasNext()) {
            String currentKey = (String) iterator.next();
            String currentVal = (String) customData.get(currentKey);
            result += currentKey + " = " + currentVal + "\n";
        }

        return result;
    }

    private String writeReportFile() {
        try {
            Logger.debug("ErrorReporter", "Writing crash report file.");
            // The file name comes from CrashReportManager; missing parent directories are created
            // first.
            File appFile = CrashReportManager.createCrashFile();
            File parentFile = appFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream trace = new FileOutputStream(appFile);
            // Properties.store writes a comment line, a timestamp and the key=value pairs; the raw
            // stack trace text follows them.
            reportProperties.store(trace, "");
            trace.write(stackTrace.getBytes());
            trace.write("\n\n".getBytes());
            trace.flush();
            trace.close();

            return appFile.getPath();
        } catch (Exception e) {
            Logger.error("ErrorReporter", "An error occured while writing the report file...", e);
            return null;
        }
    }

    /**
     * Must run before a crash for any report to be written; the context kept here is what
     * collectDeviceInfo reads later.
     */
    public void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    void sendReport(Throwable e) {
        // A null throwable gets a placeholder exception so a report is still produced.
        if (e == null) {
            e = new Exception("Report requested by developer");
        }

        collectDeviceInfo(context);
        reportProperties.put("CustomData", buildCustomData());

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // Appends each cause's own full trace after the top-level one, walking getCause until
        // null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        stackTrace = result.toString();
        // The trace is kept out of the properties and written as plain text after them.
        reportProperties.put("StackTrace", "");
        printWriter.close();
        Logger.info("AndroidRuntime", stackTrace);
        // The report file is written first; its returned path is then handed to logcat.
        CrashHandler.saveLogToFile(writeReportFile());
    }

    public void setEmailAddresses(String[] emails) {
        emailAddresses = emails;
    }

    public void restoreDefaultHandler() {
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            CrashReportManager.getDefault().onCrashHandled(t, e);
            sendReport(e);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // In finally, so the process is killed even when reporting throws; the remembered
            // default handler is never called.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

}
