/*
 * Drives a bottom tab bar whose tab slots already exist in the inflated layout. setTabs picks
 * which slot ids are used, shows them, and loads their icons and titles. It must run before
 * selectTab, setTitlesColorRes, setRedNumberData or any tab click, because it builds the parallel
 * arrays of icon, title and badge views and click times, all indexed by tab position. A click
 * marks the tapped tab selected, clears the others, and reports both the selection and quick
 * repeat taps to the listener.
 */
package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.NovelHelper;

public class NavigationbarBottom extends LinearLayout implements
        View.OnClickListener {

    private Context mContext;
    private View view;
    /**
     * Badge text views, one per tab, passed to NovelHelper.setBadgeCount; index i matches
     * tabIds[i].
     */
    TextView[] redNumberViews;
    private TextView[] titleViews;
    private ImageView[] iconViews;
    private long[] lastClickTimes;

    private TabListener delegate;
    private int[] tabIds;
    private boolean showCheckedState = true;

    public NavigationbarBottom(Context context) {
        super(context);
        mContext = context;
        inflateLayout();
    }

    public NavigationbarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateLayout();
    }

    private void inflateLayout() {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        view = layoutInflater.inflate(R.layout.tab_bottom, this);
    }

    /**
     * Each id in tabIds must name a view in the inflated layout that has img_bottom, tv_bottom and
     * tv_red_number children. Slots that are not listed keep the layout's own visibility.
     */
    private void init() {
        lastClickTimes = new long[tabIds.length];
        iconViews = new ImageView[tabIds.length];
        titleViews = new TextView[tabIds.length];
        redNumberViews = new TextView[tabIds.length];

        for (int i = 0; i < tabIds.length; i++) {
            lastClickTimes[i] = 0;
            View contentView = view.findViewById(tabIds[i]);
            contentView.setVisibility(VISIBLE);
            iconViews[i] = (ImageView) contentView.findViewById(R.id.img_bottom);
            titleViews[i] = (TextView) contentView.findViewById(R.id.tv_bottom);
            redNumberViews[i] = (TextView) contentView.findViewById(R.id.tv_red_number);
            contentView.setOnClickListener(this);
        }
    }

    /**
     * Does not call the listener and ignores showCheckedState. A position outside 0 to
     * tabIds.length-1 matches no tab, so every tab is cleared.
     */
    public void selectTab(int pPosition) {
        int ii = 0;
        for (int id : tabIds) {
            if (ii == pPosition) {
                iconViews[pPosition].setSelected(true);
                titleViews[pPosition].setSelected(true);
            } else {
                iconViews[ii].setSelected(false);
                titleViews[ii].setSelected(false);
            }
            ii++;
        }
    }

    /**
     * imgIcons and titles need at least tabIds.length entries, each at the same index as its tab;
     * titles are string resource ids.
     */
    public void setTabs(int[] tabIds, int[] imgIcons, int[] titles) {
        this.tabIds = tabIds;
        init();
        setImgSelectorRes(imgIcons);
        setTitlesRes(titles);
    }

    private void setImgSelectorRes(int[] imgSelectorRes) {
        for (int i = 0; i < tabIds.length; i++) {
            iconViews[i].setImageResource(imgSelectorRes[i]);
        }
    }

    private void setTitlesRes(int[] titles) {
        for (int i = 0; i < tabIds.length; i++) {
            titleViews[i].setText(mContext.getString(titles[i]));
        }
    }

    /**
     * colorRes is loaded as a color state list, so the selected flag set by clicks can change each
     * title's color.
     */
    public void setTitlesColorRes(int colorRes) {
        for (int i = 0; i < tabIds.length; i++) {
            titleViews[i].setTextColor(mContext.getResources().getColorStateList(colorRes));
        }
    }

    public void setDelegate(TabListener delegate) {
        this.delegate = delegate;
    }


    public void setShowCheckedState(boolean showCheckedState) {
        this.showCheckedState = showCheckedState;
    }


    public void setRedNumberData(int index, int count) {
        NovelHelper.setBadgeCount(count, redNumberViews[index]);
    }

    public interface TabListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        int i = 0;
        for (int id : tabIds) {
            if (id == res) {
                if (showCheckedState) {
                    iconViews[i].setSelected(true);
                    titleViews[i].setSelected(true);
                }

                if (delegate != null) {
                    delegate.onTabSelected(i);

                    long curClickTime = System.currentTimeMillis();
                    // Trace with a listener set: a first tap at 10000 ms finds a gap over 500 ms,
                    // so 10000 is stored. A tap at 10300 gives a 300 ms gap, so onTabReselected
                    // also fires and the stored time is kept. A tap at 10600 is 600 ms after 10000
                    // and starts a new window. onTabSelected fires on every tap.
                    if ((curClickTime - lastClickTimes[i]) > 500) {// 点击间隔大于0.5s
                        lastClickTimes[i] = System.currentTimeMillis();
                    } else {
                        delegate.onTabReselected(i);// 重复点击
                    }
                }
            } else {
                if (showCheckedState) {
                    iconViews[i].setSelected(false);
                    titleViews[i].setSelected(false);
                }
            }
            i++;
        }
    }
}
