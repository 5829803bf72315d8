package com.custom.widget;

import android.text.TextPaint;

public class TextMeasureUtil {

    /**
     * Width in pixels of text drawn with paint, rounded up.
     */
    public static int getTextWidth(TextPaint paint, String text) {
        // Rounded up so the width never falls short of the text: 10.2 px gives 11.
        return (int) Math.ceil(paint.measureText(text));
    }
}
