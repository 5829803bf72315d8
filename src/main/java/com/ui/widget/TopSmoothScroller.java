/*
 * Smooth scroller that brings the target item to the start of the RecyclerView on both axes; the
 * horizontal -1 equals LinearSmoothScroller.SNAP_TO_START.
 */
package com.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    protected TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
