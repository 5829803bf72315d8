package alrenia.fanmugua.www.util;

import android.content.Context;
import android.net.Uri;

import nordaria.image.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.util.rapid.Logger;

/**
 * The file behind a picked image's path, for upload. The picker gives a plain path, a file:// uri,
 * or (from Android 10 on) a content:// uri, whose bytes are copied to a file in the cache dir.
 */
public class ImagePathUtil {

    public static File getFile(Context context, String path) {
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (!"content".equals(uri.getScheme())) {
            return new File(path);
        }
        // The file is named by the uri's last segment, so two uris ending alike share one cache
        // file, and each copy overwrites it.
        File file = new File(context.getCacheDir(), "picked_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(BitmapUtil.toByteArray(in));
        } catch (IOException | SecurityException e) {
            Logger.logException(e);
        }
        return file;
    }
}
