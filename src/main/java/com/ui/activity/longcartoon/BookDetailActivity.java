/*
 * Shows the detail page for one comic or novel whose id arrives in the launching intent. onCreate
 * only reads that id and wires the views. Content comes from a sticky BookDetailEvent whose detail
 * id matches: that event stores the detail, builds the tab pager and binds cover, counts, reading
 * progress, collect label and tags. The collect button sends an add or remove request and stays
 * disabled until the request returns. The AppEventHub listener, registered in onCreate and cleared
 * in onDestroy, lets collect changes for the same id refresh the label.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.adapter.TabFragmentAdapter;
import com.ui.adapter.longcartoon.FlexBoxAdapter;
import com.ui.fragment.longcartoons.ComicSectionsFragment;
import com.ui.fragment.longcartoons.CommentsFragment;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.image.ImageLoader;
import nordaria.data.DataStore;
import nordaria.statusbar.StatusBarUtil;
import nordaria.util3.NumberFormatter;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.BookDetailEvent;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.util.NovelHelper;

import lib.util.rapid.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comic/Novel Details
 */

public class BookDetailActivity extends BaseEventActivity implements AppEventHub.ValueChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private Fragment[] fragments;
    private String[] tabFragmentNames;
    private String[] tabArgs;
    private TextView nameView;
    private ImageView coverView;

    private View   collectView;
    private ImageView collectIconView;
    private TextView  collectTextView;

    private TextView  startReadView;
    private TextView  popularityView;
    private TextView  collectedCountView;
    private TextView  typeView; //comic or novel
    private RecyclerView    tagsRecyclerView;
    private FlexBoxAdapter  tagsAdapter;
    private ImageView       coverLitterView;

    private String             novelId;
    private NovelDetailDto     novelDetailDto;
    private int                lastSectionNo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base class
        // setup runs.
        isTransparentBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_detail);


        // The id must be known before any detail is accepted, because onMessageEvent drops every
        // event while novelId is empty or differs from the event's id.
        loadNovelId();
        initView();
        // Registers for collect-state changes; onDestroy clears the listener again with null.
        AppEventHub.setValueListener(this);
    }



    /**
     * Launch helper; the id travels as the "novelId" extra that loadNovelId reads back.
     */
    public static void start(Context context, String novelId) {
        Intent starter = new Intent(context, BookDetailActivity.class);
        starter.putExtra("novelId", novelId);
        context.startActivity(starter);
    }


    private void loadNovelId() {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and then onMessageEvent rejects
        // every event, so the page never binds.
        this.novelId = intent.getStringExtra("novelId");
    }

    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vPager);
        initTitleBar();
        coverView = findViewById(R.id.iv_cover);

        collectView = findViewById(R.id.view_collect);
        collectIconView = findViewById(R.id.iv_collect);
        collectTextView = findViewById(R.id.tv_collect);

        startReadView = findViewById(R.id.tv_start);
        nameView = findViewById(R.id.tv_name);

        popularityView = findViewById(R.id.tv_popularity);
        collectedCountView = findViewById(R.id.tv_collected);

        typeView = findViewById(R.id.tv_type);

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });

        findViewById(R.id.ll_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens reading at lastSectionNo, which bindNovelData sets from the reading record
                // or to 1.
                NovelHelper.openNovelDetailWithMode(mContext, novelDetailDto, lastSectionNo);
            }
        });


        tagsRecyclerView = findViewById(R.id.recycler_view_tags);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // row direction, wrapping onto new lines
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        tagsRecyclerView.setLayoutManager(flexboxLayoutManager);

        coverLitterView = findViewById(R.id.iv_cover_litter);
    }


    /**
     * The request goes out as the query string in params, chosen from the current IsCollect. For
     * id 42 not yet collected, params is "?type=add&recordType=2&novelId=42"; once collected it is
     * "?type=removeCollect2&novelId=42".
     */
    private void toggleCollect() {
        // Does nothing until a detail has arrived through onMessageEvent.
        if(novelDetailDto==null) return;

        JSONObject item = new JSONObject();
        try {
            item.put("novelId", novelDetailDto.NovelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params;

        if(!novelDetailDto.IsCollect){
            try {
                item.put("type", "add");
                item.put("recordType", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params = "?type=add" + "&recordType=2&novelId=" + novelDetailDto.NovelId;
        } else {
            try {
                item.put("type", "removeCollect2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params = "?type=removeCollect2" + "&novelId=" + novelDetailDto.NovelId;
        }


        // Disabled until either callback fires, so repeated taps cannot send overlapping requests.
        collectView.setEnabled(false);

        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setRequestBody(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object tagNow) {
                        // On failure the button is re-enabled, the label is set from the current
                        // IsCollect, the flag is then flipped and AppEventHub is notified.
                        collectView.setEnabled(true);

                        updateCollectText();
                        novelDetailDto.IsCollect = !novelDetailDto.IsCollect;
                        AppEventHub.notifyBackground();
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        collectView.setEnabled(true);
                    }
                });

        // The request carries mTag and the callback above; the call itself does not change
        // IsCollect.
        ApiRequests.getInstance().fetchUserRecords(requestBuilder);

    }

    /**
     * Shows the first label while the book is not collected and the second once it is.
     * bindNovelData and onValueChanged use this one.
     */
    private void updateCollectTextInverted() {
        if(!novelDetailDto.IsCollect){
            collectTextView.setText("收藏");
        } else {
            collectTextView.setText("取消收藏");
        }
    }

    /**
     * Same two labels with the condition reversed: the first label when IsCollect is true.
     */
    private void updateCollectText() {
        if(novelDetailDto.IsCollect){
            collectTextView.setText("收藏");
        } else {
            collectTextView.setText("取消收藏");
        }
    }



    /**
     * Makes the status bar transparent and sizes layout_status to the status bar height so the
     * content starts below it.
     */
    private void initTitleBar() {
        StatusBarUtil.setTransparentStatusBar(mActivity);
        StatusBarUtil.setViewHeight(findViewById(R.id.layout_status), DisplayUtil.getStatusBarHeight(mActivity), cn.huidukeji.quicklibrary.R.color.translucent_00);

        findViewById(R.id.view_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.view_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNovel();
            }
        });
    }

    private void shareNovel() {
        NovelHelper.shareNovel(mContext, novelDetailDto, false);
    }



    /**
     * Builds the pager from fragment class names, titles and one argument per tab. Each argument
     * is the book id, or empty when no detail is held. It then binds the header.
     */
    protected void setupTabs() {

        String chapterClsName = ComicSectionsFragment.class.getName();
        tabFragmentNames = new String[]{CommentsFragment.class.getName(), chapterClsName};
        tabTitles = new String[]{"简介", "目录", "书评",};

        if (novelDetailDto != null) {
            String novelId = novelDetailDto==null ? "" : novelDetailDto.NovelId;
            tabArgs = new String[]{novelId, novelId, novelId,};
        } else {
            tabArgs = new String[]{"", "", "",};
        }

        // CategorysActivity reads the detail back from this same store.
        DataStore.getInstance().setNovelBookDetail(novelDetailDto);

        fragments = new Fragment[tabFragmentNames.length];
        // Setting the limit to the tab count keeps every created tab page alive instead of
        // destroying pages that scroll out of range.
        viewPager.setOffscreenPageLimit(tabFragmentNames.length);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, tabFragmentNames, tabArgs));

        // Tab labels come from the titles handed to the adapter.
        tabLayout.setupWithViewPager(viewPager);

        bindNovelData();
    }



    /**
     * Returns early without a detail. For a novel with an empty InfoUrl, the large cover falls
     * back to ImgUrl; the small cover uses ImgUrl in every case.
     */
    private void bindNovelData() {
        if(novelDetailDto==null) return;

        String url = novelDetailDto.InfoUrl;
        if(novelDetailDto.Code== BookTypeEnum.NOVEL.getCode() && TextUtils.isEmpty(url)) {
            url = novelDetailDto.ImgUrl;
        }
        ImageLoader.loadImage(mContext, coverView, url);
        ImageLoader.getInstance().displayThumbnail(coverLitterView, novelDetailDto.ImgUrl);

        nameView.setText(novelDetailDto.NovelName);
        popularityView.setText(String.format("人气 %s", NumberFormatter.formatCountWithWan(novelDetailDto.ViewCount)));
        // Appending "" turns the count into its decimal text.
        collectedCountView.setText(novelDetailDto.CollectCount + "");

        // lastSectionNo is the section the read button opens. It is the recorded section
        // when a reading record exists, and 1 otherwise.
        if(novelDetailDto.LastRecord != null){
            lastSectionNo = novelDetailDto.LastRecord.sectionno;
            startReadView.setText(String.format("继续阅读 第%s话", lastSectionNo));
        } else {
            lastSectionNo = 1;
            startReadView.setText(String.format("开始阅读 第%s话", 1));
        }



        // Sets the label from IsCollect as delivered with the detail.
        updateCollectTextInverted();

        // Only the CARTOON code gets the first label; every other code, novel or not, gets the
        // second.
        typeView.setText(novelDetailDto.Code== BookTypeEnum.CARTOON.getCode() ? "漫画" : "小说");


        // The adapter is created on the first bind and reused afterwards, so a repeated event
        // replaces the tag list instead of attaching a new adapter.
        if(tagsAdapter==null) {
            tagsAdapter = new FlexBoxAdapter(novelDetailDto.NovelTypeList);
            tagsRecyclerView.setAdapter(tagsAdapter);
        } else {
            tagsAdapter.updateData(novelDetailDto.NovelTypeList);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the hub from calling back into this finished activity.
        AppEventHub.setValueListener((AppEventHub.ValueChangeListener) null);
    }



    /**
     * Sticky delivery lets an event posted before this activity subscribed still reach it, and
     * ThreadMode.MAIN keeps the view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if(event instanceof BookDetailEvent) {
            BookDetailEvent bookDetailEvent = (BookDetailEvent)event;
            // Events for any other book are ignored. The event's detail is read without a null
            // check, so it must be present.
            if(TextUtils.isEmpty(novelId) || !novelId.equals(bookDetailEvent.novelDetailDto.NovelId))
                return;
            novelDetailDto = bookDetailEvent.novelDetailDto;
            setupTabs();
        }
    }

    @Override
    public void onValueChanged(String novelId, boolean isCollect) {
        // Ignores changes for other ids, and changes that arrive before the detail is held.
        if(novelId==null || novelDetailDto==null
                || !novelId.equals(novelDetailDto.NovelId)) return;

        // Stores the pushed state so the next toggleCollect builds the matching add or remove
        // request.
        novelDetailDto.IsCollect = isCollect;
        updateCollectTextInverted();
    }
}
