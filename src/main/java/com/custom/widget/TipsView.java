/*
 * Badge view that shows either a number label or a plain dot. setData shows the count, or "..."
 * above 99, and hides both views below 1; showCircle and hideCircle toggle the dot along with the
 * showing flag that isShow reports, while setData and hide leave that flag unchanged.
 */
package com.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import lib.util.rapid.DisplayUtil;

/**
 * 类 TipsView 的描述：显示tips的view
 **/
public class TipsView extends LinearLayout {
    TextView countView;
    TextView circleView;
    Context mContext;
    boolean showing;

    public TipsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // In the layout editor the badge layout is not inflated, so the view fields stay null.
        if (isInEditMode()) {
            return;
        }

        // Inflated without a parent and then added, so the layout root's own layout params are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tips_view, null);
        addView(view);

        countView = (TextView) view.findViewById(R.id.txtCount);
        if (isInEditMode()) {
            countView.setVisibility(View.VISIBLE);
            return;
        }
        circleView = (TextView) view.findViewById(R.id.txtCircle);
    }

    public void hideCircle() {
        circleView.setVisibility(View.GONE);
        showing = false;
    }

    public void hide() {
        countView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }

    /**
     * Examples: 5 shows "5", 120 shows "...", 0 or a negative count hides both views.
     */
    public void setData(int count) {
        String countstr = Integer.toString(count);
        if (count > 99)
            countstr = "...";

        if (count < 1) {
            hide();
        } else {
            circleView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(countstr);
        }

    }


    public boolean isShow() {
        return showing;
    }

    public void showCircle() {
        countView.setVisibility(View.GONE);
        circleView.setVisibility(View.VISIBLE);
        showing = true;
    }

    /**
     * The argument is converted by DisplayUtil.dip2px with this view's context and used as both
     * width and height, after which the dot is shown.
     */
    public void setShowTipsWidth(int pxValue) {
        int radius = DisplayUtil.dip2px(mContext, pxValue);
        circleView.setWidth(radius);
        circleView.setHeight(radius);
        showCircle();
    }

    public void setTextSize(float textSize) {
        countView.setTextSize(textSize);
    }


}
