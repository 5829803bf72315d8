/*
 * Estimates what percentage of a view's height is on screen, returning 0 when the view is hidden
 * or fully clipped.
 */
package nordaria.util4;

import android.graphics.Rect;
import android.view.View;

public class ViewScorer {
    public static  int getVisiblePercent(View adView) {
        if (adView.isShown()) {
            Rect rect = new Rect();
            boolean isVisible = adView.getLocalVisibleRect(rect);
            if (isVisible && rect.height() > 0) {
                // Integer division rounds down: 50 of 200 visible pixels gives 25.
                int visiblePercent = rect.height() * 100 / adView.getHeight();
                return  visiblePercent;
            }
        }
        return 0;
    }
}
