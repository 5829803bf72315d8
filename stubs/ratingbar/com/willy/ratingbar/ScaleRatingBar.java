// Stand-in for SimpleRatingBar (com.willy.ratingbar), which no registry here serves.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/** The star bar the layouts use; it draws and rates as BaseRatingBar does. */
public class ScaleRatingBar extends BaseRatingBar {

    /**
     * Unlike the library's ScaleRatingBar, stars here fill without its scale animation.
     */
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
