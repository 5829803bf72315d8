/*
 * Receives progress of an image load as current and total counts for a URI and view.
 */
package nordaria.listener2;

import android.view.View;

public interface ProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
