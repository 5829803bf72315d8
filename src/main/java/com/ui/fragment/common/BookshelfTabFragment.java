/*
 * Hosts the bookshelf's two pages, collection and history, in a ViewPager linked to a TabLayout
 * and to two custom tab labels. It owns the edit and cancel controls and forwards edit mode to
 * whichever page is current. Its content view also holds the filter views that the history page
 * looks up and drives itself. onActivityCreated builds the views and then the tabs, and a sticky
 * event can switch the pager to the history page.
 */
package com.ui.fragment.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.basis.BaseEventFragment;

import nordaria.listener.RefreshListener;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.MessageEvent;
import alrenia.fanmugua.www.enums.RecordEnum;

import lib.util.rapid.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 1、收藏
 * 2、历史
 */
public class BookshelfTabFragment extends BaseEventFragment implements RefreshListener {

    private String[] fragmentClassNames;
    private String[] tabTitles;
    private String[] tabCodes;
    /**
     * Filled in by position, 0 for collection and 1 for history, through TabFragmentAdapter. An
     * entry may still be null, and then the instanceof checks below skip it.
     */
    private Fragment[] fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView cancelText;
    private ImageView editIcon;
    View clFilter;
    View llFilter;
    TextView collectTab;
    TextView historyTab;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run first, because setupTabs uses viewPager, tabLayout and the tab labels
        // it finds.
        super.onActivityCreated(savedInstanceState);
        initView();
        setupTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in contentView so that child pages can reach the filter views through
        // getContentView.
        contentView = inflater.inflate(R.layout.fragment_bookshelf, null);
        return contentView;
    }

    protected void initView() {
        tabLayout = contentView.findViewById(R.id.tab_layout);
        viewPager = contentView.findViewById(R.id.vPager);
        initStatusBar();
        editIcon = (ImageView) findViewOrNull(R.id.iv_edt);
        cancelText = (TextView) findViewOrNull(R.id.tv_cancel);
        // showEditIcon(false) hides the edit icon and puts the current child into selection mode.
        // The cancel text passes true to undo that.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditIcon(false);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditIcon(true);
            }
        });
        StatusBarUtil.setViewHeight(contentView.findViewById(R.id.layout_status), DisplayUtil.getStatusBarHeight(mActivity), StatusBarUtil.getStatusBarColor(mActivity));
        clFilter = findViewOrNull(R.id.cl_filter);
        llFilter = findViewOrNull(R.id.ll_filter);
        collectTab = (TextView) findViewOrNull(R.id.tv_collect_tab);
        historyTab = (TextView) findViewOrNull(R.id.tv_history_tab);
        collectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label clicks select pages by fixed index, which must match the order of
                // fragmentClassNames.
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * true means edit mode is off: the current page leaves edit mode, the edit icon shows and the
     * cancel text hides. false does the reverse.
     */
    public void showEditIcon(boolean shown) {
        if (shown) {
            setChildEditMode(false);
            editIcon.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
        } else {
            setChildEditMode(true);
            editIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    private void setChildEditMode(boolean edit) {
        // Only the page at the current pager position is switched, so a page scrolled away from
        // keeps its own mode until a tab change cancels it.
        Fragment fragment = fragments[viewPager.getCurrentItem()];
        if (fragment instanceof BookshelfHistoryFragment) {
            ((BookshelfHistoryFragment) fragment).setEditMode(edit);
        } else if (fragment instanceof BookshelfCollectFragment) {
            ((BookshelfCollectFragment) fragment).setEditMode(edit);
        }
    }

    /**
     * 设置tabs (顶部) 属性
     */
    protected void setupTabs() {
        // The three arrays are parallel and indexed by tab position, so any new tab needs an entry
        // in each one.
        fragmentClassNames = new String[]{
                BookshelfCollectFragment.class.getName(),
                BookshelfHistoryFragment.class.getName()
        };
        tabTitles = new String[]{
                "收藏", "历史"
        };
        tabCodes = new String[]{
                RecordEnum.COLLECTION.getCodeStr(),
                RecordEnum.HISTORY.getCodeStr()
        };

        // 各功能的Adapter
        fragments = new Fragment[fragmentClassNames.length];
        // The limit equals the page count, so both pages stay alive and keep their state while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles, fragmentClassNames,
                tabCodes));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change first cancels edit mode on the page shown at that moment.
                showEditIcon(true);
                if (tab.getPosition() == 0) {
                    clFilter.setVisibility(View.GONE);
                    llFilter.setVisibility(View.VISIBLE);
                    // TypedValue.applyDimension with COMPLEX_UNIT_PX returns the value unchanged,
                    // so 24 is then applied as 24 sp for the selected label and 18 as 18 sp for
                    // the other.
                    float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 24, mContext.getResources()
                            .getDisplayMetrics());
                    collectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    collectTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, mContext.getResources()
                            .getDisplayMetrics());
                    historyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    historyTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    // Page 1 swaps the containers: it hides ll_filter and shows cl_filter, the
                    // container the history page also made visible.
                    llFilter.setVisibility(View.GONE);
                    clFilter.setVisibility(View.VISIBLE);
                    float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 24, mContext.getResources()
                            .getDisplayMetrics());
                    historyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    historyTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, mContext.getResources()
                            .getDisplayMetrics());
                    collectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    collectTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Sticky delivery lets an event posted before this fragment registered still switch the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 切换到历史标签
        if (event.type == 4099) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            } else {
                // If the pager is not built yet, one attempt is posted 150 ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                }, 150);
            }
        }
    }

    /**
     * Used by child pages to look up views that belong to this fragment's layout.
     */
    public View getContentView() {
        return contentView;
    }

    private void initStatusBar() {
    }

    @Override
    public void onRefreshToTop() {
        // Forwards only to the current page, and only when it has been created and implements
        // RefreshListener.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (fragments != null && fragments[index] != null) {
                Fragment currentFragment = fragments[index];
                if (currentFragment instanceof RefreshListener) {
                    ((RefreshListener) currentFragment).onRefreshToTop();
                }
            }
        }
    }

}
