/*
 * LinearLayout that measures itself as a square whose side is its default width, giving that size
 * to the children as exact width and height.
 */
package com.custom.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以测得的宽度作为宽高，保持正方形
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int wDeform;
        wDeform = childWidthSize;
        // Both specs become EXACTLY the measured width, so a 300 px width spec with a 500 px
        // height spec gives a 300 x 300 layout; an UNSPECIFIED width yields 0 from
        // getDefaultSize(0, …), collapsing the view.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(wDeform,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
