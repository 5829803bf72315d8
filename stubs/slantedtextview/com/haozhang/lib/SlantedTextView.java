// Stand-in for android-slanted-textview (com.haozhang.lib), which no registry here serves.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A label drawn as a band across the view's top-right corner, its text running along the band at
 * 45 degrees.
 */
public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private final float slantedLength;
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        slantedLength = 20 * density;
        bandPaint.setColor(0xFFEF7139);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float inner = Math.max(0, size - slantedLength);
        // the band lies between the diagonals at distance inner and size from the top-right corner
        band.reset();
        band.moveTo(w - size, 0);
        band.lineTo(w - inner, 0);
        band.lineTo(w, inner);
        band.lineTo(w, size);
        band.close();
        canvas.drawPath(band, bandPaint);

        float mid = (size + inner) / 2;
        canvas.save();
        canvas.rotate(45, w - mid / 2, mid / 2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, w - mid / 2, mid / 2 - (metrics.ascent + metrics.descent) / 2, textPaint);
        canvas.restore();
    }
}
