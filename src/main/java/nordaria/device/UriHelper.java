package nordaria.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriHelper {

    /**
     * A content uri other apps (camera, crop) may open, from the app's FileProvider
     * (authority &lt;package&gt;.fileprovider).
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared in the manifest, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The file path behind a file or media uri; null when the provider gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri carries its path directly, with no query needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, the early return included.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException e) {
            // the provider has no _data column
        }
        return null;
    }
}
