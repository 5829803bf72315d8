/*
 * Turns a named asset file, or a drawable found by name and package, into a Bitmap, giving null
 * where the asset can't be opened or the name matches nothing.
 */
package nordaria.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps of the app's own assets and drawables; null when there is none.
 */
public class ResourceImages {

    public static Bitmap loadAsset(Resources resources, String fileName) {
        try (InputStream in = resources.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadDrawable(Resources resources, String resName, String packageName) {
        int resId = resources.getIdentifier(resName, "drawable", packageName);
        // getIdentifier gives 0 for an unknown name, so that case returns null before any
        // decoding.
        return resId == 0 ? null : BitmapFactory.decodeResource(resources, resId);
    }
}
