/*
 * Builds and manages the app's storage paths. getFilesDirPath picks external app storage when it
 * is mounted and available, and internal files otherwise; it then creates the directory and drops
 * a .nomedia marker in it. The cache, crop, log and picture getters all route through it. Other
 * methods create temp, crop and log files under those directories, measure the Glide cache by
 * walking it, and delete cache trees recursively. Because each getter recreates its directory, a
 * directory removed by the clear methods comes back on the next call.
 */
package lib.util.rapid;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import nordaria.dateutil.DateFormatter;
import nordaria.device.TimeSync;
import nordaria.device.UriHelper;
import nordaria.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    public static final String TAG = FileUtils.class.getName();

    /**
     * Only static helpers are meant to be used, and reflective instantiation fails here too.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 取得缓存大小
     */
    public static String getCacheSize() {
        // Only the Glide cache directory is measured. A subfolder whose walk throws is logged and
        // adds nothing, so the total can undercount instead of failing.
        String filePath = getGlideCacheDir();
        File f = new File(filePath);
        File[] flist = f.listFiles();
        // A null listing, for a non-directory or unreadable path, returns before any formatting.
        if (flist == null) {
            return "";
        }
        long size = 0;
        for (int i = 0; i < flist.length; i++) {
            // 如果下面还有文件
            if (flist[i].isDirectory()) {
                try {
                    size = size + getFolderSize(flist[i]);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                size = size + flist[i].length();
            }
        }
        return formatFileSize(size);
    }

    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        // listFiles can return null here, which throws NullPointerException out of the loop;
        // getCacheSize catches it for each subfolder.
        File[] flist = dir.listFiles();
        for (int i = 0; i < flist.length; i++) {
            // 如果下面还有文件
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    public static String formatFileSize(long fileLength) {
        // Zero and negative sizes skip formatting entirely.
        if (fileLength <= 0) {
            return "";
        }
        // The value is scaled by the largest fitting power of 1024 and printed with two decimals,
        // with no unit appended. For example, 1536 becomes 1.5 and prints as 1.50, and 512 prints
        // as 512.00.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileLength < 1024) {
            fileSizeString = df.format((double) fileLength) + "";
        } else if (fileLength < 1048576L) {
            fileSizeString = df.format((double) fileLength / 1024) + "";
        } else if (fileLength < 1073741824L) {
            fileSizeString = df.format((double) fileLength / 1048576L) + "";
        } else {
            fileSizeString = df.format((double) fileLength / 1073741824L) + "";
        }
        return fileSizeString;
    }

    /**
     * 在目录下创建.nomedia，媒体扫描器就不会扫描该目录下的文件
     *
     * @param dirPath 目录路径
     */
    private static void createNoMediaFile(String dirPath) {
        // The marker is an empty file. An existing one is kept, and a creation failure is only
        // printed.
        File file = new File(dirPath + "/" + ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回日志目录的路径
     */
    public static String getLogDirPath() {
        // The returned path ends with a separator, which getLogFilePath relies on when it appends
        // the file name directly.
        String logDir = getDefaultCacheDir() + File.separator + "fclog" + File.separator;
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 创建.nomedia，媒体扫描器就不会扫描该文件夹
        createNoMediaFile(logDir);
        return logDir;
    }

    public static String getTempImagePath() {
        // With a fixed suffix every call returns the same path, so each new temp image replaces
        // the previous one.
        return getTempImagePathWithSuffix("0");
    }

    /**
     * 临时照片路径
     */
    public static String getTempImagePathWithSuffix(String suffix) {
        String cachePath = getCropImageDir();
        File dir = new File(cachePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the directory is created; writing the temp file itself is left to the caller.
        String path = cachePath + File.separator + "temp_" + suffix + ".jpg";

        // 创建.nomedia，媒体扫描器就不会扫描该文件夹
        createNoMediaFile(cachePath);
        return path;
    }

    public static String getDcimImagePath() {
        String name = "Nimbo_" + DateFormatter.formatMillis(TimeSync.getInstance().currentTime(), "") + ".jpg";
        // The file name embeds the synced current time as formatted by DateFormatter. Any existing
        // file at that path is deleted so the caller starts from nothing, and the DCIM directory
        // itself is not created here.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + name;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return path;
    }

    /**
     * 返回日志文件路径
     *
     * @param name 日志文件名字
     */
    public static String getLogFilePath(String name) {
        String logDir = getLogDirPath();
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = logDir + name;
        File file = new File(path);
        // The log file is created empty if absent and kept as it is otherwise. A creation failure
        // is logged and the path is still returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        // 创建.nomedia，媒体扫描器就不会扫描该文件夹
        createNoMediaFile(logDir);
        return path;
    }

    /**
     * 获取默认缓存路径
     *
     * @return 默认缓存路径
     */
    public static String getAppCacheDir() {
        String appCacheDir = getFilesDirPath(AppContext.getContext(), "AppCache");
        File dirFile = new File(appCacheDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return appCacheDir;
    }

    public static String getCropTempPath(String temp) {
        String cacheDir = getCropImageDir();
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // For example, temp "avatar" gives the crop directory followed by temp_crop_avatar.jpg.
        String path = String.format("%s%stemp_crop_%s.jpg", cacheDir, File.separator, temp);
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        createNoMediaFile(cacheDir);
        return path;
    }

    public static Uri getCropTempUri(String temp) {
        Uri tempUri = null;
        // The crop file is deleted and recreated so the Uri points at a freshly created empty
        // file. An IOException is logged, and the Uri is still built from the path.
        File imageFile = new File(getCropTempPath(temp));
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            Logger.logException(e);
        }
        tempUri = UriHelper.getUriForFile(AppContext.getContext(), imageFile);
        return tempUri;
    }

    /**
     * 获取一个路径
     */
    public static String getFilesDirPath(Context context, String dirName) {
        String dir = null;
        // External app-specific storage is used only when the card is mounted and
        // getExternalFilesDir returns non-null; otherwise dirName goes under internal files. A
        // dirName with slashes, such as AppCache/CropImage, becomes nested directories through
        // mkdirs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果sdcard存在
            if (context.getExternalFilesDir(dirName) == null) {//为空
                dir = context.getFilesDir() + File.separator + dirName;
            } else {
                dir = context.getExternalFilesDir(dirName).getAbsolutePath();
            }
        } else {//如果sdcard不存在
            dir = context.getFilesDir() + File.separator + dirName;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        Logger.log(TAG, "getFilesDirPath: " + dir);

        // 创建.nomedia，媒体扫描器就不会扫描该文件夹
        createNoMediaFile(dir);

        return dir;
    }

    /**
     * 获取一个路径
     */
    public static String getAppFilesPath(Context context, String dirName) {
        return getFilesDirPath(context, dirName);
    }

    /**
     * 获取默认缓存路径
     *
     * @return 默认缓存路径
     */
    public static String getDefaultCacheDir() {
        return getAppCacheDir();
    }

    /**
     * 清除Glide缓存
     */
    public static void clearGlideCache() {
        String cacheDir = getGlideCacheDir();
        // The Glide directory itself is removed too. The next getGlideCacheDir call recreates it
        // with a new .nomedia marker.
        deleteRecursively(new File(cacheDir));
    }


    /**
     * 递归删除所有文件
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // A path that does not exist is neither a file nor a directory, so it is left alone.
        // Delete results are not checked, so entries that cannot be deleted remain without notice.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                fileOrDirectory.delete();
                return;
            }
            // Children go first because File.delete removes a directory only when it is empty.
            for (File child : childFiles) {
                deleteRecursively(child);
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * 返回UniversalImageloader的缓存路径
     *
     * @return UniversalImageloader的缓存路径
     */
    public static File getUniversalImageCacheDir() {
        String cacheDir = "AppCache/UniversalImageloader";
        String cache = getAppFilesPath(AppContext.getContext(), cacheDir);
        return new File(cache);
    }

    public static String getGlideCacheDir() {
        String cacheDir = "AppCache/GlideImageloader";
        return getAppFilesPath(AppContext.getContext(), cacheDir);
    }

    /**
     * 返回压缩图片的缓存路径
     *
     * @return 压缩图片的缓存路径
     */
    public static String getCompressImageDir() {
        String cacheDir = "AppCache/CompressImage";
        return getAppFilesPath(AppContext.getContext(), cacheDir);
    }

    /**
     * 返回裁剪图片的缓存路径
     *
     * @return 裁剪图片的缓存路径
     */
    public static String getCropImageDir() {
        String cacheDir = "AppCache/CropImage";
        return getAppFilesPath(AppContext.getContext(), cacheDir);
    }

    /**
     * 返回图片的缓存路径
     *
     * @return 图片的缓存路径
     */
    public static String getPicturesDir() {
        String cacheDir = "Pictures";
        return getAppFilesPath(AppContext.getContext(), cacheDir);
    }

    /**
     * 返回复制图片的缓存路径
     *
     * @return 复制图片的缓存路径
     */
    public static String getCopyPathDir() {
        String cacheDir = "AppCache/CopyPath";
        return getAppFilesPath(AppContext.getContext(), cacheDir);
    }

    public static void clearImageCaches() {
        // Each getter recreates its directory just before it is deleted. The Glide and
        // UniversalImageloader caches are not touched here.
        deleteRecursively(new File(getCompressImageDir()));
        deleteRecursively(new File(getCropImageDir()));
        deleteRecursively(new File(getPicturesDir()));
        deleteRecursively(new File(getCopyPathDir()));
    }
}
