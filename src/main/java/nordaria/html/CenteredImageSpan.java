/*
 * Draws an inline image so that its vertical middle lines up with the middle of the text's
 * ascent-to-descent span, rather than sitting on the baseline.
 */
package nordaria.html;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b, String source) {
        super(b, source);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the ascent and descent lines minus half the drawable's bottom; e.g. y=100,
        // ascent=-20, descent=5, bottom=40 gives 185/2=92, then 92-20=72.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
