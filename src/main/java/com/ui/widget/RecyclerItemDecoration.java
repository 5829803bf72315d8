/*
 * Adds spacing under each RecyclerView item, and to the left of every item except the first in
 * each row.
 */
package com.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    private int spanCount;

    public RecyclerItemDecoration() {
    }

    public RecyclerItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        int columns = spanCount;
        // A span count of 0 or less, as the no-argument constructor leaves it, falls back to the
        // GridLayoutManager span count, or to 1 for other managers, in which case no item gets a
        // left gap.
        if (columns <= 0) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            columns = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        }
        // With 3 columns, positions 0, 3 and 6 get a left offset of 0 and the rest get spacing.
        if(parent.getChildLayoutPosition(view)%columns==0)
            outRect.left = 0;
        else
            outRect.left = spacing;
    }
}
