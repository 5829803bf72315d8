/*
 * Shows a developer test page whose only working control is the title bar's left button, which
 * finishes the activity; the other title-bar callbacks and initData are empty.
 */
package com.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

public class EmptyActivity extends BaseActivity {

    private TitlebarNormal titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the title bar inside
        // it.
        setContentView(R.layout.activity_empty);
        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("开发者测试页面");
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }

            @Override
            public void onLeftClick() {
                // The left title button closes the page.
                finish();
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
}
