package lib.util.rapid;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import nordaria.image.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies, app text files (assets, raw) and the app's own log files under
 * FileUtils.getLogDirPath().
 */
public class FileUtil {

    public static void copyFile(String srcPath, String destPath) {
        copyFile(new File(srcPath), destPath);
    }

    public static void copyFile(File src, String destPath) {
        try (OutputStream out = new FileOutputStream(destPath)) {
            out.write(BitmapUtil.toByteArray(new FileInputStream(src)));
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    /**
     * Hands the apk to the system download manager, saved in the app's Download folder.
     */
    public static void downloadApk(Context context, String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * The bytes that can be read from the file without blocking; 0 for a missing file.
     */
    public static int getAvailableBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return in.available();
        } catch (IOException e) {
            return 0;
        }
    }

    public static String readAsset(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            Logger.logException(e);
            return "";
        }
    }

    public static String readRawResource(Context context, int resId) {
        try {
            return readStream(context.getResources().openRawResource(resId));
        } catch (IOException e) {
            Logger.logException(e);
            return "";
        }
    }

    public static String readHttpLog() {
        try {
            return readStream(new FileInputStream(FileUtils.getLogFilePath("http.log")));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Appends a record; an empty text clears the log.
     */
    public static void writeHttpLog(String log) {
        writeLog("http.log", log);
    }

    public static void write401Log(String log) {
        writeLog("401.log", log);
    }

    public static void writeAdFailedLog(String log) {
        writeLog("ad_failed.log", log);
    }

    private static void writeLog(String name, String log) {
        boolean append = log != null && !log.isEmpty();
        try (FileWriter writer = new FileWriter(FileUtils.getLogFilePath(name), append)) {
            if (append) {
                writer.write(log + "\n");
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        return new String(BitmapUtil.toByteArray(in), "UTF-8");
    }
}
