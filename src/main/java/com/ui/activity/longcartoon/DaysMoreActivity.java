/*
 * Shows seven tabs of daily updates, one per day returned by NovelHelper.getLast7Days, each backed
 * by a DayUpdateMoreFragment. start passes a title and a TypeViewDto; onCreate reads them, sets up
 * the title bar and pager, then initTabs builds per-tab labels and filter data and binds them
 * through TabFragmentAdapter. The TypeViewDto's data must be a DayUpdateDto, since every tab
 * copies its num and state.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.ClickCallback;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.fragment.longcartoons.DayUpdateMoreFragment;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.Last7DayDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

/**
 * 每日更新的新增长条漫画列表
 * 内容为TabFragment
 */

public class DaysMoreActivity extends BaseActivity {
    private String title;
    private TypeViewDto viewDto;
    private TitlebarNormal titleBar;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * These arrays run in parallel: entry i of each one describes tab i.
     */
    private String[] weekDayNames, dayNames, fragmentClassNames;
    private Object[] tabData;
    private Fragment[] fragments;

    public static void start(Context context, String title, TypeViewDto viewDto) {
        Intent intent = new Intent(context, DaysMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("TypeViewDto", viewDto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        parseArguments();
        initView();
        initTabs();
    }

    private void parseArguments() {
        title = getIntent().getStringExtra("title");
        viewDto = (TypeViewDto) getIntent().getSerializableExtra("TypeViewDto");
    }

    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle(title);
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });
    }

    protected void initTabs() {
        // The list must hold at least seven entries, because the loop reads indices 0 to 6.
        List<Last7DayDto> last7Days = NovelHelper.getLast7Days();
        fragmentClassNames = new String[]{
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName(),
                DayUpdateMoreFragment.class.getName()
        };

        weekDayNames = new String[fragmentClassNames.length];
        dayNames = new String[fragmentClassNames.length];
        tabData = new Object[fragmentClassNames.length];

        for (int i = 0; i < fragmentClassNames.length; i++) {
            weekDayNames[i] = last7Days.get(i).weekDayName;
            dayNames[i] = last7Days.get(i).dayName;

            // Each tab gets its own DayUpdateDto instead of sharing the original, so setting time
            // for one tab leaves the others unchanged; tab 3, for example, carries the original
            // num and state with time set to dayNames[3].
            DayUpdateDto orgData = (DayUpdateDto) viewDto.data;
            DayUpdateDto newData = new DayUpdateDto();
            newData.num = orgData.num;
            newData.state = orgData.state;
            newData.time = dayNames[i];//以tab的显示天日期为筛选
            tabData[i] = newData;
        }

        fragments = new Fragment[fragmentClassNames.length];
        // A limit of seven keeps all seven pages alive, so switching tabs does not recreate their
        // fragments.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),
                fragments, weekDayNames, fragmentClassNames, dayNames, tabData));
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the last tab, index 6, which matches the last entry of getLast7Days.
        viewPager.setCurrentItem(fragmentClassNames.length - 1);
    }
}
