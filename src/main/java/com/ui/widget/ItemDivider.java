/*
 * Draws a drawable as a divider under each visible child of a RecyclerView, spanning the list's
 * width inside its padding.
 */
package com.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private Drawable mDrawable;

    /**
     * 左边的距离
     */
    private int leftPadding = 0;

    /**
     * 是否忽略第一个item, 默认不忽略
     */
    private boolean skipFirstItem = false;

    public ItemDivider(Context context, int resDrawable) {
        mDrawable = context.getResources().getDrawable(resDrawable);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // With skipFirstItem set, the first attached child gets no divider, which is not
            // necessarily adapter item 0.
            if (skipFirstItem && i==0) continue;

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDrawable.getIntrinsicHeight();
            // leftPadding moves only the left end inward; the right end stays at the parent's
            // right padding.
            mDrawable.setBounds(left + leftPadding, top, right, bottom);
            mDrawable.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        outRect.set(0, 0, 0, mDrawable.getIntrinsicWidth());
    }
}
