/*
 * Styles a span of text orange and without underline, with a grey background while pressed. The
 * touch code sets the pressed flag, the framework reads it in updateDrawState when the text is
 * redrawn, and onClick passes the click to the listener, if one was given.
 */
package com.custom.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import alrenia.fanmugua.www.R;

/**
 * Clickable link without underline that shows a background while it is pressed; the click goes
 * to the listener.
 */
public class PressableSpan extends ClickableSpan {

    private final Context context;
    private final SpanClickListener listener;
    private boolean pressed;

    public PressableSpan(Context context, SpanClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only stores the flag; the background changes at the next redraw of the text, so the caller
     * must invalidate the view.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.text_orange));
        // A bgColor of 0 is transparent, so an unpressed span has no background.
        ds.bgColor = pressed ? ContextCompat.getColor(context, R.color.color_F3F5F4) : 0;
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the click do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    public interface SpanClickListener {
        void onClick(View widget);
    }
}
