/*
 * Template screen that pairs a TabLayout with a ViewPager holding two FragmentSample pages.
 * onCreate wires the title bar and views and then calls setupTabs, which needs viewPager and
 * tabLayout to exist already. setupTabs fills parallel arrays in which index i gives tab i's
 * fragment class, title and code, plus an empty fragments array of the same length, and passes
 * them all to TabFragmentAdapter. The arrays must stay the same length and in the same order.
 */
package com.ui.activity.sample;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.ClickCallback;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.sample.FragmentSample;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

/**
 * @描述：模板 TabLayout + ViewPager
 */
public class TabsFragmentActivity extends BaseActivity {

    private TitlebarNormal titleBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String[] tabTitles; //tab标题数组
    private String[] fragmentClassNames;
    private String[] tabCodes;//tab标识
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        initPreparation();
        initView();
        setupTabs();
    }

    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vPager);
        // titlebar
        initTitlebar();
    }

    private void initTitlebar() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {//back
                finish();
            }
        });
    }

    protected void setupTabs() {
        // The same class twice yields two separate pages that differ only in title and code.
        fragmentClassNames = new String[]{
                //fragments
                FragmentSample.class.getName(),
                FragmentSample.class.getName(),
        };
        tabTitles = new String[]{
                //tabs title
                "收藏",
                "历史"
        };
        tabCodes = new String[]{
                //tabs id
                "001",
                "002"
        };
        // Starts with every slot null, one per class name.
        fragments = new Fragment[fragmentClassNames.length];

        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),
                fragments,
                tabTitles,
                fragmentClassNames,
                tabCodes));
        // TabLayout takes its tab labels from the pager adapter and keeps tab selection and page
        // position in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initPreparation() {
    }
}
