/*
 * Detects a soft keyboard by comparing the height this layout is measured with against the
 * window's visible area. On each measure it calls the registered a_2 listener.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

/**
 * @description 虚拟键盘监听
 */

public class a extends RelativeLayout {

    private static final String a = a.class.getName();

    /** Rect窗体的可视区域 */
    private Rect b = null;
    private boolean c = false;
    /** 键盘监听器 */
    private a_2 JH = null;

    public interface a_2 {

        /** 键盘展示 */
        void a(int keyboardHeight);

        /** 键盘收起 */
        void a();

    }

    public a(Context context) {
        super(context);
        if (null == b) {
            b = new Rect();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int inputHeight = MeasureSpec.getSize(heightMeasureSpec);
        // getContext() must be an Activity, because any other context makes this cast throw.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(b);
        int statusBarHeight = b.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // For example, screen 1920, visible top 60 and measured 1000 give 860, which is above 100,
        // so a(int) receives the visible height minus padding. Measured 1860 gives 0, so a() is
        // called instead. A measured height of 0 skips both calls.
        int diffHeight = screenHeight - statusBarHeight - inputHeight;

        if (null != JH && inputHeight != 0) {
            // 高度差超过100像素时视为键盘弹出
            if(diffHeight > 100) {
                JH.a(Math.abs(b.height())-getPaddingBottom()-getPaddingTop());
            } else {
                JH.a();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
