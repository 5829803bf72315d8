/*
 * Draws a progress ring. setProgress clamps the value and asks for a redraw, and onDraw sizes the
 * ring from the view's current width and height, painting a light-gray track and then an orange
 * arc over it.
 */
package com.dalneno.adSdk.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, so 150 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the ring stays inside the view: a 200×120 view
        // gets stroke 12 and an oval from (6,6) to (194,114).
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
        // The sweep starts at -90, the top of the ring, and is progress × 3.6 degrees, so 25 gives
        // 90 degrees. It is drawn after the track so it covers it.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
