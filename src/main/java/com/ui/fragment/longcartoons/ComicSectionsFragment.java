/*
 * Lists the chapters of one comic page by page, with an order bar that switches between ascending
 * and descending, and opens or unlocks a chapter when it is tapped. The novel id comes from the
 * arguments or the saved state, and the detail object is read from DataStore. The detail's ASC and
 * first4Category flags shape each request built in loadList. Responses go to renderSections, which
 * fills in missing covers and marks the last-read chapter on a background thread, then posts back
 * to the main thread to call onLoadResult and scroll. Taps either show the VideoAdDialog or call
 * buySection, and sticky EventBus events update the detail object and mark chapters as paid.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.longcartoon.ComicSectionsAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.ad.AdHelper;
import nordaria.data.DataStore;
import nordaria.util4.TaskExecutor;
import nordaria.videodialog.VideoAdDialog;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.SectionResponseDto;
import alrenia.fanmugua.www.dto.SectionV2Dto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.NovelDetialEvent;
import alrenia.fanmugua.www.dto.event.NovelSectionEvent;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.DateUtils;
import lib.util.rapid.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicSectionsFragment extends UIRecyclerFragment implements View.OnClickListener {
    private String novelid;
    private NovelDetailDto novelDetailDto;
    /**
     * A copy of the detail's first4Category taken at creation. It stays true after loadList clears
     * the detail's own flag, so renderSections can still scroll to the last-read chapter and adopt
     * the server's page index.
     */
    private boolean isFirst4Category;
    private ComicSectionsAdapter sectionsAdapter;
    View orderBar;
    TextView stateText, updateText, orderByText;
    ImageView orderIcon;
    View orderView;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            novelid = bundle.getString("type_extra");
            novelDetailDto = DataStore.getInstance().getNovelBookDetail();
            if (novelDetailDto != null) {
                isFirst4Category = novelDetailDto.first4Category;
            }
            bundle.clear();
        }
        // Sets this list's page size to 15 chapters.
        mPageSize = 15;
        // When the fragment is restored, the saved id replaces the argument value. The detail is
        // read again from DataStore because only the id is saved.
        if (savedInstanceState != null) {
            novelid = savedInstanceState.getString("type_extra");
            novelDetailDto = DataStore.getInstance().getNovelBookDetail();
            if (novelDetailDto != null) {
                isFirst4Category = novelDetailDto.first4Category;
            }
            savedInstanceState.clear();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the novel id is saved; the detail object is read again from DataStore on restore.
        outState.putString("type_extra", novelid);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    /**
     * Starts the first page request and fills the order bar texts. It uses views assigned in
     * initView, so it must run after initView.
     */
    private void initDatas() {
        loadList(true, 1);
        if (novelDetailDto != null && novelDetailDto.IsEnd) {
            stateText.setText("");
        } else {
            stateText.setText("");
        }
        if (novelDetailDto != null && novelDetailDto.LastSection != null) {
            updateText.setText(String.format("",
                    DateUtils.formatDateOnly(novelDetailDto.LastSection.createtime),
                    novelDetailDto.LastSection.sectionnum));
        } else {
            updateText.setText("");
        }
        // The icon matches the current order, zxu for ascending and dxu otherwise; onClick swaps
        // these when the order flips.
        if (novelDetailDto != null && novelDetailDto.ASC) {
            orderByText.setText("");
            orderIcon.setImageResource(R.mipmap.zxu);
        } else {
            orderByText.setText("");
            orderIcon.setImageResource(R.mipmap.dxu);
        }
    }

    private void renderSections(final boolean refresh, final SectionResponseDto response) {
        // A null or empty response skips the background pass and reports a null page to the base
        // class.
        if (response == null || response.list == null || response.list.isEmpty()) {
            onLoadResult(refresh, null);
            return;
        }
        final List<SectionV2Dto> sections = response.list;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mark the last read section and remember its position in the list
                final int lastSction;
                // The position and counter live in one-element arrays so the anonymous Runnables
                // can update and read them.
                final int[] indexArr = new int[1];
                // If there is no reading record, 0 is matched. With chapters 5, 6 and 7 and a last
                // record of 6, indexArr[0] becomes 1; if several chapters match, the last match
                // wins.
                lastSction = (novelDetailDto != null && novelDetailDto.LastRecord != null) ? novelDetailDto.LastRecord.sectionno : 0;
                final int[] index = {0};
                for (SectionV2Dto dto : sections) {
                    // Chapters without their own cover fall back to the comic's cover image.
                    if (novelDetailDto != null && TextUtils.isEmpty(dto.coverpic)) {
                        dto.coverpic = novelDetailDto.ImgUrl;
                    }
                    if (dto.sectionnum == lastSction) {
                        dto.isLastSction = true;
                        indexArr[0] = index[0];
                    }
                    index[0]++;
                }
                // The list update and the scrolling touch views, so they are posted back to the
                // main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadResult(refresh, sections);
                        if (refresh) {
                            // On a refresh the list scrolls to the top, except on the
                            // first-category load, where it scrolls to the last-read chapter's
                            // position within the returned page.
                            if (!isFirst4Category) {
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                layoutManager.scrollToPositionWithOffset(indexArr[0], 0);
                            }
                        }
                        if (isFirst4Category && refresh) {
                            // The server chooses the page for a first-category request, so
                            // pageIndex takes response.index. The next load-more then asks for
                            // response.index + 1 instead of page 2.
                            pageIndex = response.index;
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(false, pageIndex + 1);
            }
        });

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(true, 1);
            }
        });

        orderBar = contentView.findViewById(R.id.cl_order_by);
        orderBar.setVisibility(View.VISIBLE);

        stateText = (TextView) contentView.findViewById(R.id.tv_state);
        updateText = (TextView) contentView.findViewById(R.id.tv_update);
        orderByText = (TextView) contentView.findViewById(R.id.tv_order_by);
        orderIcon = (ImageView) contentView.findViewById(R.id.iv_order);
        // The label, the icon and the view behind them all share onClick to toggle the order.
        orderByText.setOnClickListener(this);
        orderIcon.setOnClickListener(this);
        orderView = contentView.findViewById(R.id.view_order);
        orderView.setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {
        if (sectionsAdapter == null) {
            sectionsAdapter = new ComicSectionsAdapter(dataList);
            adapter = sectionsAdapter;
            recyclerView.setAdapter(sectionsAdapter);
            // The adapter receives the detail object that is current when the adapter is created.
            sectionsAdapter.setNovelDetailDto(novelDetailDto);
            sectionsAdapter.setOnItemClickListener(new ComicSectionsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, SectionV2Dto sectionDto) {
                    // The pay dialog appears only when the detail is known, the chapter is
                    // unbought and the detail asks for the coins dialog. Every other tap goes
                    // straight to buySection.
                    if (novelDetailDto != null && sectionDto.isUnBuy() && novelDetailDto.isShowByCoinsDialog()) {
                        showPayDialog(sectionDto);
                    } else {
                        buySection(sectionDto);
                    }
                }
            });
        } else {
            sectionsAdapter.updateData(dataList);
        }
    }

    private void showPayDialog(final SectionV2Dto section) {
        VideoAdDialog dialog = new VideoAdDialog(mContext);
        if (novelDetailDto != null) {
            // The dialog gets the remaining ad count and the chapter's price only when the detail
            // is known.
            dialog.showInfo(novelDetailDto.ad_num, section.paymoney);
        }
        dialog.setListener(new VideoAdDialog.VideoAdListener() {
            @Override
            public void onReadClick() {
                buySection(section);
            }

            @Override//看广告
            public void onWatchClick() {
                AdHelper.showVideoAd(mActivity, "", false, new AdHelper.RewardAdCallback() {
                    @Override
                    public void onReward() {
                        // After the reward, the ad view is logged for this chapter. When that call
                        // reports through onFailure, the remaining ad count goes down by one and
                        // the chapter is opened.
                        NovelHelper.logAdShow(section.sectionnum, novelid, new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseBean response) {

                            }

                            @Override
                            public void onFailure(Object result) {
                                if (novelDetailDto != null) {
                                    novelDetailDto.subAdNumber();
                                }
                                buySection(section);
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
            }
        });
        dialog.show();
    }


    private void buySection(final SectionV2Dto section) {
        // Opens the chapter by number. When the callback reports through onFailure and the chapter
        // has a price, it is marked paid and the rows are redrawn; free chapters are left
        // unchanged.
        NovelHelper.openNovelDetailCallback(mContext, novelDetailDto, section.sectionnum, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean response) {

            }

            @Override
            public void onFailure(Object result) {
                if (section.paymoney > 0) {
                    section.ispay = true;
                    initAdapter();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }

    private void loadList(final boolean refresh, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("index", index);
        params.put("size", mPageSize);
        params.put("novelId", novelid);
        if (novelDetailDto != null) {
            // The current sort order goes with every request, so a toggle in onClick followed by
            // loadList returns the list in the new order.
            params.put("", novelDetailDto.ASC);
            // The "first" flag is sent once and then cleared on the detail, so later pages and
            // refreshes omit it; isFirst4Category keeps the local copy.
            if (novelDetailDto.first4Category) {
                params.put("first", true);
                novelDetailDto.first4Category = false;
            }
        }
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(refresh && dataList.isEmpty())
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                    }

                    @Override
                    public void onFailure(Object result) {
                        // Renders the page and re-enables the three order controls that onClick
                        // disabled, so a new toggle is possible only after a response arrives.
                        SectionResponseDto dto = (SectionResponseDto) result;
                        renderSections(refresh, dto);
                        orderIcon.setEnabled(true);
                        orderByText.setEnabled(true);
                        orderView.setEnabled(true);
                        Logger.logHttp("index:" + (dto == null ? null : dto.index));
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {

                    }
                });
        ApiRequests.getInstance().fetchSections(request);
    }

    /**
     * The event is sticky and delivered on the main thread, so an event posted before this
     * fragment registered is still received.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent mesg) {
        if (mesg instanceof NovelDetialEvent) {
            NovelDetialEvent dto = ((NovelDetialEvent) mesg);
            // The detail is replaced only by an event for the same NovelId, so events for other
            // comics are ignored.
            if (this.novelDetailDto != null && !TextUtils.isEmpty(novelDetailDto.NovelId)
                    && novelDetailDto.NovelId.equals(dto.novelDetailDto.NovelId)) {
                novelDetailDto = dto.novelDetailDto;
            }
        } else if (mesg instanceof NovelSectionEvent) {
            // The new ad count is copied to the detail, and rows whose chapter number matches the
            // event are marked paid and redrawn, but only once the adapter exists.
            NovelSectionEvent futureEvent = ((NovelSectionEvent) mesg);
            if (novelDetailDto != null) {
                novelDetailDto.ad_num = futureEvent.adNum;
            }
            // dataList is never null; the list exists once the tab has been opened
            if (sectionsAdapter != null) {
                for (SectionV2Dto mangaSectionDto : (List<SectionV2Dto>) dataList) {
                    if (mangaSectionDto.sectionnum == futureEvent.sectionNumber) {
                        mangaSectionDto.ispay = true;
                    }
                }
                initAdapter();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order || id == R.id.tv_order_by || id == R.id.view_order) {
            // The controls are disabled until loadList's callback re-enables them, which stops
            // repeated toggles while a request is in flight.
            orderView.setEnabled(false);
            orderIcon.setEnabled(false);
            orderByText.setEnabled(false);
            if (novelDetailDto != null) {
                // The icon is set for the order that is about to take effect, then ASC is flipped
                // and page 1 is reloaded as a refresh.
                if (novelDetailDto.ASC) {
                    orderByText.setText("");
                    orderIcon.setImageResource(R.mipmap.dxu);
                } else {
                    orderByText.setText("");
                    orderIcon.setImageResource(R.mipmap.zxu);
                }
                novelDetailDto.ASC = !novelDetailDto.ASC;
                loadList(true, 1);
            }
        }
    }
}
