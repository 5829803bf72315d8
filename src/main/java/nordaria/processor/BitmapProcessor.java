/*
 * Single-method hook that maps one Bitmap to another Bitmap.
 */
package nordaria.processor;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    Bitmap process(Bitmap bmp);
}
