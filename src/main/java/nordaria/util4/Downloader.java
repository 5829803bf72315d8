/*
 * Downloads files, typically APKs, into the app's external files directory under dalneno/download,
 * either through the system DownloadManager or through a background HTTP copy. Progress is
 * reported to a DownloadCallback as integer status codes. A single shared instance keeps the list
 * of pending DownloadRequest objects and one DownloadReceiver registered for
 * ACTION_DOWNLOAD_COMPLETE. Both paths write to a .tmp file, and the HTTP path broadcasts a
 * completion intent itself, so the receiver handles both alike: it finds the request by id,
 * renames the .tmp file to .apk and calls the callback. release cancels the downloads, deletes the
 * directory and drops the singleton.
 */
package nordaria.util4;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.adSdk.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
    public DownloadManager downloadManager;
    /**
     * Requests still in flight. Membership uses DownloadRequest.equals, so two .apk? URLs that
     * differ only after the '?' count as one entry. Entries leave the list only in the receiver.
     */
    public List<DownloadRequest> downloads = new ArrayList<>();

    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * instance with a new receiver.
     */
    public static Downloader instance;

    public DownloadReceiver receiver;

    public Downloader(Context context) {
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Registers on the application context so the receiver outlives whichever component supplied
     * the context. The null check keeps a second call from registering twice.
     */
    private void registerReceiver(Context context){
        if(receiver == null){
            receiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.getApplicationContext().registerReceiver(receiver, filter);
            Log.e("xxxx","registerReceiver");
        }
    }

    private void unregisterReceiver(Context context){
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
            Log.e("xxxx","unregisterReceiver");
        }
    }

    /**
     * Cancels queued system downloads, deletes the download directory including finished .apk
     * files, unregisters the receiver and clears the singleton. An exception in any step skips the
     * steps after it and is only printed.
     */
    public void release(){
        try {
            this.cancelAll();
            FileUtil.deleteDirectory(AdManager.applicationContext.getExternalFilesDir("dalneno/download").getAbsolutePath());
            unregisterReceiver(AdManager.applicationContext);
            instance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Downloader getInstance(Context context) {

        if (instance == null) {
            instance = new Downloader(context);
            instance.registerReceiver(context);
        }
        return instance;
    }

    /**
     * For requests on the HTTP path the stored id is a timestamp, not a DownloadManager id, so
     * remove does not stop that copy. The list itself is not cleared here.
     */
    public void cancelAll(){
        if(downloads != null){
            for (DownloadRequest downloadRequest : downloads) {
                downloadManager.remove(downloadRequest.getDownloadId());
            }
        }
    }


    public void download(final DownloadRequest request, DownloadCallback<String> callback, boolean supportBrower) {
        download(request, callback, supportBrower, null);
    }

    /**
     * The callback gets 3 with the path if the .apk already exists, 5 with an empty string if an
     * equal request is pending, and 4 with the id once a new download starts. Status 1 or 2
     * follows later from the receiver.
     */
    public void download(final DownloadRequest request, DownloadCallback<String> callback, boolean supportBrower, final Context context) {
        File targetFile = new File(AdManager.applicationContext.
                getExternalFilesDir("dalneno/download"), request.getApkFileName());
        // A finished .apk from an earlier run short-circuits the download; a leftover .tmp file
        // does not.
        if (targetFile.exists()) {
            callback.callback(3, targetFile.getAbsolutePath());
            return;
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        // For a duplicate, the pending entry keeps its id but takes the new callback, so the
        // eventual result goes to the latest caller. The incoming request object is not added to
        // the list.
        if (downloads.contains(request)) {
            DownloadRequest oldRequest = downloads.get(downloads.indexOf(request));
            request.setDownloadId(oldRequest.getDownloadId());
            oldRequest.setCallback(callback);
            callback.callback(5, "");
            return;
        } else {
            // Added before the download starts so the receiver can match it by id when the
            // completion broadcast arrives.
            downloads.add(request);
        }

        String url = request.getUrl();

        // Holds the DownloadManager id on the system path, or the current time in milliseconds on
        // the HTTP path. Either way it becomes the request's id and the EXTRA_DOWNLOAD_ID that the
        // receiver matches.
        final long time ;
        if (supportBrower) {

            DownloadManager.Request dmRequest = new DownloadManager.Request(
                    Uri.parse(url));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dmRequest
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                dmRequest.allowScanningByMediaScanner();
            }
            if (!TextUtils.isEmpty(request.getTitle())) {
                dmRequest.setTitle(request.getTitle());
            }
            dmRequest.setDescription(request.getUrl());

            dmRequest.setVisibleInDownloadsUi(true);

            // Any URL containing .apk, anywhere and in any letter case, gets the package-archive
            // MIME type.
            if (request.getUrl().toLowerCase().contains(".apk")) {
                dmRequest.setMimeType("application/vnd.android.package-archive");
            }

            // Writes under the .tmp name in the same directory the receiver reads from, so the
            // .apk name appears only after the rename on completion.
            dmRequest.setDestinationInExternalFilesDir(AdManager.applicationContext, "dalneno/download", request.getTmpFileName());
            time = downloadManager.enqueue(dmRequest);
        } else {
            time = System.currentTimeMillis();
            // The id is fixed before the task runs, so the broadcast sent by downloadFile carries
            // the same value stored on the request.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadFile(url, AdManager.applicationContext.
                            getExternalFilesDir("dalneno/download").getPath(), request.getTmpFileName(), time, context);
                }
            });
        }

        request.setDownloadId(time);
        // Stored on the request so the receiver can deliver the final result to this callback.
        request.setCallback(callback);
        if (null != callback) {
            callback.callback(4, String.valueOf(time));
        }
    }

    /**
     * Runs on a worker thread and copies the response body in 1 KB chunks to path/fileName. A
     * non-200 status or any exception leaves done false, which closes the stream and deletes the
     * partial file. A completion broadcast is sent in every case, so the receiver always settles
     * the request and reports 2 when no .tmp file remains.
     */
    public void downloadFile(String urlStr, String path, String fileName, long downloadId, Context context) {

        InputStream inputStream;

        FileOutputStream fileOutputStream = null;
        boolean done = false;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 10 seconds each; exceeding one throws and ends in the
            // failure cleanup.
            conn.setReadTimeout(1000 * 10);
            conn.setConnectTimeout(1000 * 10);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                inputStream = conn.getInputStream();
                if (inputStream != null) {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File targetFile = new File(path, fileName);
                    fileOutputStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                done = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!done) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new File(path, fileName).delete();
        }

        // Mirrors the system completion broadcast so DownloadReceiver treats both download paths
        // the same way.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
        (context != null ? context : AdManager.applicationContext).sendBroadcast(intent);


    }

    /**
     * Identifies a download by its URL and derives the .tmp and .apk file names from it.
     */
    public static class DownloadRequest implements Serializable {

        public DownloadCallback callback;

        /**
         * Stays -1 until download assigns an id; the receiver ignores broadcasts that carry -1.
         */
        public long downloadId = -1;
        public final String url;
        public String tmpFileName;
        public String apkFileName;
        public String title = "";

        public DownloadRequest(String url) {
            this.url = url;
            String fileName = url;
            if (fileName.contains(".apk?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            this.tmpFileName = FileNameUtil.getFileName(fileName) + ".tmp";
            this.apkFileName = FileNameUtil.getFileName(fileName) + ".apk";
        }

        public DownloadRequest(String url, String title) {
            this.url = url;
            String fileName = url;
            if (fileName.contains(".apk?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            this.tmpFileName = FileNameUtil.getFileName(fileName) + ".tmp";
            this.apkFileName = FileNameUtil.getFileName(fileName) + ".apk";
            this.title = title;
        }

        public DownloadCallback getCallback() {
            return callback;
        }

        public String getApkFileName() {
            return apkFileName;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getTmpFileName() {
            return tmpFileName;
        }

        /**
         * Two URLs that both contain .apk? are equal when they match up to the first '?'.
         * Otherwise the whole URLs must match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || DownloadRequest.class != o.getClass()) return false;
            DownloadRequest that = (DownloadRequest) o;
            if (this.url.contains(".apk?") && ((DownloadRequest) o).url.contains(".apk?")) {
                String url1 = this.url.substring(0, this.url.indexOf("?"));
                String url2 = that.url.substring(0, that.url.indexOf("?"));
                return url1.equals(url2);
            }
            return this.url.equals(that.url);
        }

        /**
         * Hashes the full URL, query string included. The downloads list relies on equals alone.
         */
        @Override
        public int hashCode() {
            return this.url.hashCode();
        }

        public void setCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }
    }

    /**
     * Acts only when the broadcast id matches a pending request. On success it renames the .tmp
     * file to .apk and sends status 1 with "id;;;path", for example "42;;;<dir>/x.apk". A missing
     * file or an exception gives status 2. In every matched case the request is then removed from
     * the list.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == -1) {
                return;
            }

            DownloadRequest request = null;
            // Scans the whole list and keeps the last request whose id matches.
            if (Downloader.getDownloads(Downloader.this) != null) {
                for (DownloadRequest item : (List<DownloadRequest>) Downloader.getDownloads(Downloader.this)) {
                    if (item.getDownloadId() == downloadId) {
                        request = item;
                    }
                }
            }

            if (request == null) {
                return;
            }

            DownloadCallback callback = null;
            try {
                callback = request.getCallback();
                File tmpFile = new File(
                        AdManager.applicationContext.getExternalFilesDir("dalneno/download"),
                        request.getTmpFileName());

                // With no callback nothing is renamed and the .tmp file stays on disk, yet the
                // request is still removed below.
                if (tmpFile.exists() && tmpFile.isFile() && null != callback) {
                    File apkFile = new File(AdManager.applicationContext.
                            getExternalFilesDir("dalneno/download"),
                            request.getApkFileName());
                    tmpFile.renameTo(apkFile);
                    if (!TextUtils.isEmpty(apkFile.getAbsolutePath())) {
                        callback.callback(1, request.getDownloadId() + ";;;" + apkFile.getAbsolutePath());
                    } else {
                        callback.callback(2, "");
                    }
                } else if (null != callback) {
                    callback.callback(2, "");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.callback(2, "");
                }
                e.printStackTrace();
            }
            // Removing the entry lets a later download call for the same URL start afresh instead
            // of getting status 5.
            Downloader.getDownloads(Downloader.this).remove(request);
        }
    }

    /**
     * Raw-typed accessor the inner receiver uses to reach the list.
     */
    public static List getDownloads(Downloader downloader) {
        return downloader.downloads;
    }

    /**
     * Returns bytes so far, total bytes and status for a DownloadManager id. The defaults -1, -1
     * and 0 remain when no row matches the id.
     */
    public int[] queryStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
}
