package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import alrenia.fanmugua.www.R;

/**
 * The screens' standard title bar: back button, title, and right-hand text or icons.
 */
public class TitlebarNormal extends TopTitleBar {

    public TitlebarNormal(Context context) {
        super(context);
    }

    public TitlebarNormal(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initResId() {
        resId = R.layout.view_titlebar_normal;
    }
}
