package com.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    private int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // The first item of each row gets no left gap, so spacing appears only between columns and
        // below every item.
        if(parent.getChildLayoutPosition(view)%spanCount==0)
            outRect.left = 0;
        else
            outRect.left = spacing;
    }
}
