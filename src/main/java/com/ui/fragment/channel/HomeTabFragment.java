/*
 * Builds the home screen's channel tabs and the header buttons above them. When the activity is
 * created, the fragment looks up its views, takes the channel list from the DataStore cache or
 * requests it, and fills a ViewPager whose page fragments start as an empty array handed to
 * TabFragmentAdapter. It registers with AppEventHub and EventBus for refresh, unread and
 * channel-switch events, and unregisters in onDestroy. For logged-in users a tips request drives
 * the red dots on the first tab and the task button, and is repeated on each resume after the
 * first answer. The more dialog moves this pager directly, or switches MainActivity to another
 * page and posts a delayed ChannelSwitchEvent that the matching instance applies.
 */
package com.ui.fragment.channel;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.MainActivity;
import com.ui.activity.common.MessageActivity;
import com.ui.activity.common.SearchTabsActivity;
import com.ui.activity.task.TasksActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.dialog.TabsTagsDialog;
import com.ui.fragment.basis.BaseFragment;

import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;
import nordaria.bt.HttpRequestHelper.RequestBuilder;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChannelDto;
import alrenia.fanmugua.www.dto.ChannelResultDto;
import alrenia.fanmugua.www.dto.MessageEvent;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.ChannelSwitchEvent;
import alrenia.fanmugua.www.dto.event.HideFollowUnreadEvent;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 - Tab
 */
public class HomeTabFragment extends BaseFragment
        implements View.OnClickListener, RefreshListener, AppEventHub.RefreshListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * followRedDot is assigned only when channelType is 0, and then only for the first tab, so
     * every use checks it for null.
     */
    private TextView taskRedDot, followRedDot;

    /**
     * Parallel arrays indexed by tab position, rebuilt on each setupChannels call and passed to
     * the adapter together with fragments.
     */
    private String[] titles, fragmentClassNames, pageIds;
    /**
     * Slots start null and are handed to the adapter; onRefreshToTop skips a slot that is still
     * null.
     */
    private Fragment[] fragments;
    /**
     * Selects which channel group DataStore returns and which dialog callback keeps the switch
     * inside this pager: 0 for tags, 1 for cartoons. ChannelSwitchEvent.code is matched against
     * it.
     */
    protected int channelType = 0;

    /**
     * Becomes true after the first tips answer, so onResume refetches only once setupChannels has
     * already triggered the first request.
     */
    private boolean tipsLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before loadChannels, because setupChannels on the cached path
        // immediately uses viewPager and tabLayout.
        super.onActivityCreated(savedInstanceState);
        initView();
        loadChannels();
        registerEvents(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the root view is kept in contentView for the
        // lookups in initView.
        contentView = inflater.inflate(R.layout.fragment_channel_tabs, null);
        return contentView;
    }
    private void initView() {
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) contentView.findViewById(R.id.vPager);
        // Sizes the status bar placeholder to the real status bar height so the header starts
        // below it.
        StatusBarUtil.setViewHeight(contentView.findViewById(R.id.layout_status), DisplayUtil.getStatusBarHeight(mActivity), R.color.colorMain);

        contentView.findViewById(R.id.view_search).setOnClickListener(this);
        contentView.findViewById(R.id.iv_message).setOnClickListener(this);
        contentView.findViewById(R.id.iv_history).setOnClickListener(this);
        contentView.findViewById(R.id.iv_task).setOnClickListener(this);
        taskRedDot = (TextView) contentView.findViewById(R.id.tv_red_number_task);

        // The more button opens the dialog that lists channels across both groups.
        findViewOrNull(R.id.iv_more).setOnClickListener(this);
    }

    /**
     * Holds the list built by the most recent setupChannels call.
     */
    List<ChannelDto> channels;

    private void loadChannels() {
        // A cached channel result is filtered by channelType without any request. Only an empty
        // cache goes to the network.
        if (DataStore.getInstance().hasChannels()) {
            ChannelResultDto data = DataStore.getInstance().getChannelsByType(channelType);
            setupChannels(data);
        } else {
            requestChannels();
        }
    }

    private void requestChannels() {
        Map<String, Object> params = new HashMap<>();
        // Requests the whole channel list in one page (size 1000), so no paging is needed.
        params.put("type", "list_new");
        params.put("platform", "2");
        params.put("size", "1000");

        RequestBuilder request = RequestBuilder.newInstance()
                .setTag(mContext.toString())
                .setParams(params)
                .setCallback(new HttpCallback() {
                    // This branch receives the parsed ChannelResultDto. A non-null result is
                    // cached in DataStore and then filtered by channelType. A null result falls
                    // back to the channel info bundled with the app.
                    @Override
                    public void onFailure(Object data) {
                        ChannelResultDto result = (ChannelResultDto) data;
                        if (result != null) {
                            DataStore.getInstance().setChannelResult(result);
                            ChannelResultDto data1 = DataStore.getInstance().getChannelsByType(channelType);
                            setupChannels(data1);
                        } else {
                            ChannelResultDto channelResultDto = NovelHelper.loadRawChannelInfo(mContext);
                            setupChannels(channelResultDto);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        ChannelResultDto channelResultDto = NovelHelper.loadRawChannelInfo(mContext);
                        setupChannels(channelResultDto);
                    }
                });
        ApiRequests.getInstance().fetchPage(request);
    }

    private void setupChannels(ChannelResultDto channelResultDto) {
        // A null result or null list gives zero channels, empty arrays and an empty pager.
        List<ChannelDto> channels = new ArrayList<>();
        this.channels = channels;
        if (channelResultDto != null && channelResultDto.list != null) {
            channels.addAll(channelResultDto.list);
        }

        fragmentClassNames = new String[channels.size()];
        titles = new String[channels.size()];
        pageIds = new String[channels.size()];

        int defaultIndex = 0;
        int index = 0;
        // The last channel with page_default set wins. For flags false, true, true the default
        // index is 2; with none set it stays 0.
        for (ChannelDto dto : channels) {
            // Only the page id "focus_page_id" gets FocusFragment. Every other channel uses
            // ColumnCovertFragment, which receives its page id from the adapter.
            if ("focus_page_id".equals(dto.page_id)) {
                fragmentClassNames[index] = FocusFragment.class.getName();
            } else {
                fragmentClassNames[index] = ColumnCovertFragment.class.getName();
            }

            if (dto.page_default) {
                defaultIndex = index;
            }
            titles[index] = dto.page_name;
            pageIds[index] = dto.page_id;

            index++;
        }

        fragments = new Fragment[fragmentClassNames.length];
        // The offscreen limit equals the channel count, so pages that have been created are kept
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles, fragmentClassNames, pageIds));
        // setupWithViewPager creates one tab per adapter page, which the loop below relies on when
        // it calls getTabAt(i) for each channel.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Landing on the first page hides the follow dot locally and posts
                // HideFollowUnreadEvent so other subscribers hide theirs.
                if (position == 0) {
                    HideFollowUnreadEvent event = new HideFollowUnreadEvent();
                    EventBus.getDefault().post(event);
                    if (followRedDot != null) {
                        followRedDot.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The default page is selected before the tab listener is added and before custom views
        // exist. onTabSelected would otherwise run on a tab whose getCustomView() is still null.
        viewPager.setCurrentItem(defaultIndex);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab shows its title bold at 16sp with alpha 0.9. onTabUnselected puts
                // it back to normal at 14sp with alpha 1.
                TextView view = tab.getCustomView().findViewById(R.id.tvTabTitle);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setAlpha(0.9f);
                view.invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view = tab.getCustomView().findViewById(R.id.tvTabTitle);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setAlpha(1);
                view.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for (int i = 0; i < channels.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Every tab gets the item_tab_focus custom view, which the tab listener and the
            // default styling read through tvTabTitle.
            tab.setCustomView(R.layout.item_tab_focus);
            ((TextView) tab.getCustomView().findViewById(R.id.tvTabTitle)).setText(channels.get(i).page_name);

            // In channel group 0 the first tab's dot starts visible and stays that way until the
            // tips answer hides it or a hide event arrives.
            if (channelType == 0 && i == 0) {
                followRedDot = (TextView) tab.getCustomView().findViewById(R.id.tabRed);
                followRedDot.setVisibility(View.VISIBLE);
            }

            // 默认选中项
            if (i == defaultIndex) {
                TextView view = tab.getCustomView().findViewById(R.id.tvTabTitle);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setAlpha(0.9f);
                view.invalidate();
            }
        }

        // Tips are requested only after the tabs exist, so followRedDot is already assigned when
        // the answer arrives.
        refreshTips();
    }


    private void registerEvents(boolean isRegister) {
        // Registration happens in onActivityCreated and removal in onDestroy. Both the AppEventHub
        // and EventBus registrations must stay paired.
        if (isRegister) {
            AppEventHub.addRefreshListener(this);
            EventBus.getDefault().register(this);
        } else {
            AppEventHub.removeRefreshListener(this);
            EventBus.getDefault().unregister(this);
        }
    }

    private void refreshTips() {
        // Logged-out users get no request, so both dots stay as they are and tipsLoaded remains
        // false.
        if (!PrefsHelper.isLogined(mContext)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", "tips");
        // NovelHelper.attachToken adds the user's token to the params.
        NovelHelper.attachToken(mContext, params);

        RequestBuilder request = RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // This branch receives the parsed PersonalDto. A null dto or a false flag
                        // hides the matching dot, and a true flag shows it.
                        PersonalDto dto = (PersonalDto) data;
                        if (dto != null && dto.tips_follow) {
                            if (followRedDot != null) {
                                followRedDot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (followRedDot != null) {
                                followRedDot.setVisibility(View.GONE);
                            }
                        }

                        if (dto != null && dto.tips_task) {
                            taskRedDot.setVisibility(View.VISIBLE);
                        } else {
                            taskRedDot.setVisibility(View.GONE);
                        }
                        tipsLoaded = true;
                    }
                    @Override
                    public void onSuccess(ResponseBean result) { }
                });
        ApiRequests.getInstance().fetchLoggedInUser(request);
    }

    @Override
    public void onRefreshRequested() {
        // An AppEventHub refresh only refetches the tips. The tabs and pages are left unchanged.
        refreshTips();
    }

    /**
     * Forwards the refresh only to the visible page, and only if that page has been created and
     * implements RefreshListener.
     */
    @Override
    public void onRefreshToTop() {
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            // The index check guards against a current item beyond the array, for example after
            // the pager was rebuilt with fewer channels.
            if (fragments != null && index < fragments.length && fragments[index] != null) {
                if (fragments[index] instanceof RefreshListener) {
                    ((RefreshListener) fragments[index]).onRefreshToTop();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tipsLoaded) {
            refreshTips();
        }
    }

    /**
     * The subscription is sticky, so a sticky BaseEvent posted before registration is delivered as
     * soon as registerEvents(true) runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof HideFollowUnreadEvent) {
            if (followRedDot != null) {
                followRedDot.setVisibility(View.GONE);
            }
        } else if (event instanceof ChannelSwitchEvent) {
            ChannelSwitchEvent switchEvent = (ChannelSwitchEvent) event;
            // A switch applies only to the instance whose channelType equals the event code. Code
            // 0 moves the group-0 pager and code 1 moves the group-1 pager.
            if (viewPager != null && channelType == switchEvent.code) {
                viewPager.setCurrentItem(switchEvent.position);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerEvents(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_search:
                SearchTabsActivity.start(mContext, 0, "2");
                break;
            case R.id.iv_message:
                MessageActivity.start(mContext);
                break;
            case R.id.iv_task:
                TasksActivity.start(mContext);
                break;
            case R.id.iv_history:
                // Moves MainActivity to page 0, then posts a sticky MessageEvent of type 4099 so a
                // subscriber that registers later still receives it.
                MainActivity.startAtPosition(mContext, 0);
                MessageEvent event = new MessageEvent();
                event.type = 4099;
                EventBus.getDefault().postSticky(event);
                break;
            case R.id.iv_more:
                showMoreDialog();
                break;
            default:
                break;
        }
    }

    private void showMoreDialog() {
        // The dialog reports a position within the tag group or within the cartoon group. Each
        // callback decides whether this pager can show that position itself.
        TabsTagsDialog dialog = new TabsTagsDialog(mContext);
        dialog.setData();
        dialog.setListener(new TabsTagsDialog.TabSelectListener() {
            @Override
            public void onTagSelected(int position) {
                if (channelType == 0) {
                    viewPager.setCurrentItem(position);
                } else {
                    // From a non-zero group, MainActivity moves to page 1 and the switch event
                    // follows 150 ms later through mHandler. It is not sticky, so only subscribers
                    // registered by then receive it.
                    MainActivity.startAtPosition(mContext, 1);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChannelSwitchEvent event = new ChannelSwitchEvent();
                            event.position = position;
                            event.code = 0;
                            EventBus.getDefault().post(event);
                        }
                    }, 150);
                }
            }

            @Override
            public void onCartoonSelected(int position) {
                if (channelType == 1) {
                    viewPager.setCurrentItem(position);
                } else {
                    // The cartoon group mirrors the tag group: MainActivity moves to page 2, and
                    // event code 1 targets the channelType 1 instance.
                    MainActivity.startAtPosition(mContext, 2);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChannelSwitchEvent event = new ChannelSwitchEvent();
                            event.position = position;
                            event.code = 1;
                            EventBus.getDefault().post(event);
                        }
                    }, 150);
                }
            }
        });
        dialog.show();
    }

}
