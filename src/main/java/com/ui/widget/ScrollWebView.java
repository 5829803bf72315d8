/*
 * Extends WebView to classify each scroll change as reaching the bottom, resting at the top, or in
 * between, and reports exactly one of these to the listener. The listener is called without a null
 * check, so it must be set before any scroll happens.
 */
package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Bottom test: content height times scale against visible height plus scroll offset,
        // within 2.3 px. For example, 1000 × 2.0 = 2000 against 800 + 1199 = 1999 differs by 1, so
        // this counts as the bottom. Because bottom is checked first, a page no taller than the
        // view reports bottom even at scroll 0.
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 2.3) {
            scrollListener.onScrollToBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onScrollToTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public ScrollListener scrollListener;

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollToBottom(int l, int t, int oldl, int oldt);

        void onScrollToTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
