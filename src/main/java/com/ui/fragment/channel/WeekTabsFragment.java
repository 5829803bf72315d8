/*
 * Builds a tab strip of seven pages, one for each entry of NovelHelper.getLast7Days(), each backed
 * by WeekListFragment and titled with that entry's weekday name. onCreate resolves the channel
 * type and its column from DataStore. onActivityCreated then runs initView before loadTabs, since
 * loadTabs needs the pager and tab views. onRefreshToTop forwards to the page on screen when that
 * page implements RefreshListener.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.basis.BaseFragment;

import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.Last7DayDto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

public class WeekTabsFragment extends BaseFragment implements RefreshListener {

    private String type;
    private ColumnResultDto columnResult;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        loadTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are cleared once read, so after re-creation the type can only come from saved
        // state, which onSaveInstanceState writes back.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            columnResult = DataStore.getInstance().getChannelColumn(type);
            bundle.clear();
        }

        // Saved state is read after the arguments, so it wins when both exist; the column is
        // looked up again for the restored type.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            columnResult = DataStore.getInstance().getChannelColumn(type);
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_week_tabs, null);
        return contentView;
    }

    /**
     * Needs contentView from onCreateView, which has run by the time onActivityCreated calls this.
     */
    protected void initView() {
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) contentView.findViewById(R.id.vPager);
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String[] weekDayNames;//周日期名称
    private String[] fragmentClassNames;//页面自定义类
    private Fragment[] fragments;//页面控件
    private String[] spareNames;

    protected void loadTabs() {
        // Indices 0 to 6 of this list are read below, so it must hold at least seven entries or
        // get throws IndexOutOfBoundsException.
        List<Last7DayDto> last7Days = NovelHelper.getLast7Days();
        fragmentClassNames = new String[]{
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName(),
                WeekListFragment.class.getName()
        };

        weekDayNames = new String[fragmentClassNames.length];
        spareNames = new String[fragmentClassNames.length];

        // Each day gets a DayUpdateDto keyed by its weekday name, with time set to the day name;
        // typename is copied only when the column and its listItem are both non-null.
        for (int i = 0; i < fragmentClassNames.length; i++) {
            weekDayNames[i] = last7Days.get(i).weekDayName;
            DayUpdateDto dayUpdateDto = new DayUpdateDto();
            dayUpdateDto.time = last7Days.get(i).dayName;
            if(columnResult != null && columnResult.listItem != null) {
                dayUpdateDto.typename = columnResult.listItem.typename;
            }
            DataStore.getInstance().putDayUpdate(weekDayNames[i], dayUpdateDto);
        }
        fragments = new Fragment[fragmentClassNames.length];
        // A limit equal to the page count keeps created pages alive instead of destroying them
        // when scrolled away.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, weekDayNames, fragmentClassNames, weekDayNames));
        tabLayout.setupWithViewPager(viewPager);
        // Opens on index 6, the page for the last entry of the list.
        viewPager.setCurrentItem(fragmentClassNames.length - 1);
    }

    @Override
    public void onRefreshToTop() {
        if (null != viewPager) {
            int n = viewPager.getCurrentItem();
            if (null != fragments) {
                // The slot is null until filled, so the null check below guards against a page
                // never created.
                Fragment fragment = fragments[n];
                if (null != fragment) {
                    if (fragment instanceof RefreshListener) {
                        ((RefreshListener) fragment).onRefreshToTop();
                    }
                }
            }
        }
    }
}
