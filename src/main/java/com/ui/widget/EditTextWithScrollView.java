/*
 * EditText for use inside a scrolling parent: it keeps touch scrolls for itself while its text can
 * scroll, and hands them back to the parent once the text reaches its top or bottom. onMeasure
 * records whether the text overflows, and onTouchEvent then asks the parent not to intercept.
 * onScrollChanged releases the parent and marks the edge, after which the rest of the gesture is
 * sent on as ACTION_CANCEL until the next ACTION_DOWN.
 */
package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText and ScrollView
 */
public class EditTextWithScrollView extends AppCompatEditText {
    private boolean scrolledToEdge = false;
    private boolean overflowing;
    private int scrollRange;

    public EditTextWithScrollView(Context context) {
        super(context);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Save whether the content can scroll
        overflowing = hasScrollableContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Once touch started, forget about saved edge
            scrolledToEdge = false;
        }

        // Each later event of the gesture becomes a cancel, so the text stops scrolling once it
        // hits an edge.
        if (scrolledToEdge) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = super.onTouchEvent(ev);

        if (overflowing) {
            if (!scrolledToEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);

            }
        } else {
            // Tell parent to take all scrolling
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return result;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz,
                                   int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

        // scrollRange is the value stored by hasScrollableContent while measuring.
        if ((vert == scrollRange) || (vert == 0)) {
            // There's no more to scroll,
            // Give parent chance to handle touches

            getParent().requestDisallowInterceptTouchEvent(false);
            scrolledToEdge = true;
        }
    }

    private boolean hasScrollableContent() {
        int scrollViewHeight = getHeight() - getCompoundPaddingTop()
                - getCompoundPaddingBottom();
        int scrollY = getScrollY();
        // Laid-out text height minus the visible height; e.g. 500 px of text in a 300 px box gives
        // 200. Zero means no overflow; shorter text gives a negative value, where both tests below
        // fail and false is returned.
        scrollRange = getLayout().getHeight() - scrollViewHeight;
        return (scrollRange == 0) ? false : ((scrollY > 0) || scrollY < (scrollRange - 1)) ? true
                : false;
    }
}
