/*
 * Shows one novel's detail screen as a list of two header rows followed by paged comments. Data
 * enters when a sticky BookDetailEvent for this novelId reaches onMessageEvent, which stores the
 * detail and calls bindNovelDetail; that publishes the headers and starts loadComments.
 * loadComments hands each page to buildCommentItems, which builds rows off the main thread, posts
 * them to onPageLoaded, and notifyAdapter then pushes them into the adapter. Bookshelf state is
 * kept in step with other screens through AppEventHub, whose listener is set in onCreate and
 * cleared in onDestroy.
 */
package com.ui.activity.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.novel.NovelDetailAdapter;
import com.ui.widget.ItemDivider;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpRequestHelper.RequestBuilder;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.BookDetailEvent;
import alrenia.fanmugua.www.enums.novel.NovelItemEnum;
import alrenia.fanmugua.www.util.NovelHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelDetailActivity extends UIRecyclerViewActivity implements AppEventHub.ValueChangeListener {
    /**
     * Stays null until a matching BookDetailEvent arrives; headers, comment requests, sharing,
     * reading and bookshelf toggling all read it.
     */
    private NovelDetailDto novelDetailDto;
    /**
     * Taken from the "novelId" extra that start puts in the intent, and compared with incoming
     * events to pick this novel's detail.
     */
    private String novelId;

    private LinearLayoutManager layoutManager;
    /**
     * Same object as the base class's adapter field, kept with its concrete type so updateData can
     * be called on it.
     */
    private NovelDetailAdapter adapter4;
    private int commentScrollPosition;// 第一条评论的下标

    private TitlebarNormal titleBar;
    private ImageView collectIcon; // 书架图标
    private TextView collectText;
    private TextView startReadText; // 开始阅读 /继续阅读
    private LinearLayout collectView;
    /**
     * Passed to the reader when the start button is tapped; set to 1 when the detail has no last
     * reading record.
     */
    private int currentSection; // 当前阅读话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel2_detail);
        loadNovelIdFromIntent();
        initView();
        // Paired with setValueListener(null) in onDestroy, so the hub only holds this activity
        // while it is alive.
        AppEventHub.setValueListener(this);
    }

    public static void start(Context context, String novelId) {
        Intent intent = new Intent(context, NovelDetailActivity.class);
        intent.putExtra("novelId", novelId);
        context.startActivity(intent);
    }

    private void loadNovelIdFromIntent() {
        novelId = getIntent().getStringExtra("novelId");
    }


    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setRightImg(R.mipmap.xsfx);
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });

        titleBar.setOnRightClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                NovelHelper.shareNovel(mContext, novelDetailDto, false);
            }
        });

        startReadText = (TextView) findViewById(R.id.tv_start);
        // The activity is the click listener here and for the comment and bookshelf views, and
        // onClick dispatches on the view id.
        startReadText.setOnClickListener(this);

        findViewById(R.id.view_comment).setOnClickListener(this);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectText = (TextView) findViewById(R.id.tv_collect);
        collectView = (LinearLayout) findViewById(R.id.view_collect);
        collectView.setOnClickListener(this);

        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the base class's pageIndex, appending rather
                // than replacing rows.
                loadComments(false, pageIndex + 1);
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });
        // Pull-to-refresh is disabled, and its listener only clears the spinner.
        swipeRefresh.setEnabled(false);
    }


    private void bindNovelDetail() {
        List<TypeViewDto> items = new ArrayList<>();
        TypeViewDto item = new TypeViewDto();
        item.type = NovelItemEnum.HEADER1.getCode();
        item.data = novelDetailDto;
        items.add(item);
        item = new TypeViewDto();
        item.type = NovelItemEnum.HEADER2.getCode();
        item.data = novelDetailDto;
        items.add(item);
        // Headers are published even when the detail is null; the return that follows stops
        // loadComments, which reads NovelId.
        onPageLoaded(true, items);
        if (novelDetailDto == null) {
            return;
        }
        loadComments(true, 1); // 开始拉取评论分页数据
        if (novelDetailDto.LastRecord != null) {
            currentSection = novelDetailDto.LastRecord.sectionno;
            // Formats the section number into the label, e.g. sectionno 5 gives "继续阅读 第5话".
            startReadText.setText(String.format("继续阅读 第%s话", currentSection));
        } else {
            currentSection = 1;
            startReadText.setText(String.format("开始阅读 第%s话", 1));
        }
        updateCollectState();
        // Comment rows start after HEADER1 at position 0 and HEADER2 at position 1.
        commentScrollPosition = 2;
    }

    /**
     * IsCollect true selects the icon and text and offers removal; false deselects them and offers
     * adding.
     */
    private void updateCollectState() {
        if (!novelDetailDto.IsCollect) {
            collectText.setText("加入书架");
            collectIcon.setSelected(false);
            collectText.setSelected(false);
        } else {
            collectText.setText("移出书架");
            collectIcon.setSelected(true);
            collectText.setSelected(true);
        }
    }

    /**
     * Draws the opposite of the current IsCollect; toggleCollect calls it just before flipping the
     * flag, so label and flag agree afterwards.
     */
    private void updateCollectStateInverted() {
        if (novelDetailDto.IsCollect) {
            collectText.setText("加入书架");
            collectIcon.setSelected(false);
            collectText.setSelected(false);
        } else {
            collectText.setText("移出书架");
            collectIcon.setSelected(true);
            collectText.setSelected(true);
        }
    }

    private void toggleCollect() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("novelId", novelDetailDto.NovelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String query;
        // The current flag picks the action, e.g. IsCollect false with NovelId 42 sends
        // "?type=add&recordType=2&novelId=42", while true sends a removeCollect2 query.
        if (!novelDetailDto.IsCollect) {
            try {
                jsonObject.put("type", "add");
                jsonObject.put("recordType", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            query = "?type=add&recordType=2&novelId=" + novelDetailDto.NovelId;
        } else {
            try {
                jsonObject.put("type", "removeCollect2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            query = "?type=removeCollect2&novelId=" + novelDetailDto.NovelId;

        }

        // Blocks repeated taps while the request is pending; both callbacks re-enable the view.
        collectView.setEnabled(false);

        // The query string built above is what goes into the request body.
        RequestBuilder builder = RequestBuilder.newInstance().setTag(mTag).setRequestBody(query)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        collectView.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Object extra) {
                        collectView.setEnabled(true);
                        // 切换收藏状态并通知其他页面
                        updateCollectStateInverted();
                        novelDetailDto.IsCollect = !novelDetailDto.IsCollect;
                        // Tells other screens the bookshelf state changed after the local flag has
                        // been flipped.
                        AppEventHub.notifyBackground();
                    }
                });
        ApiRequests.getInstance().fetchUserRecords(builder);
    }


    /**
     * Page numbers start at 1 and the page size comes from the base class's mPageSize; isFirstPage
     * decides whether rows replace or extend the list.
     */
    private void loadComments(final boolean isFirstPage, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("index", page);
        params.put("size", mPageSize);
        params.put("novelId", novelDetailDto.NovelId);

        RequestBuilder builder = RequestBuilder.newInstance().setTag(mTag).setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                    }

                    @Override
                    public void onFailure(Object extra) {
                        // The comment page arrives as this callback's argument and is cast to
                        // CommentsResponseDto before rows are built.
                        CommentsResponseDto result = (CommentsResponseDto) extra;
                        buildCommentItems(isFirstPage, result);
                    }
                });

        ApiRequests.getInstance().fetchComments(builder);
    }


    /**
     * Row building runs on a new thread because each comment's reply JSON is parsed here.
     */
    private void buildCommentItems(final boolean isFirstPage, final CommentsResponseDto responseDto) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<TypeViewDto> items = new ArrayList<>();
                // A first page replaces the whole list, so the two header rows are rebuilt to keep
                // them at positions 0 and 1; later pages only append comment rows.
                if (isFirstPage) {
                    TypeViewDto item = new TypeViewDto();
                    item.type = NovelItemEnum.HEADER1.getCode();
                    item.data = novelDetailDto;
                    items.add(item);
                    item = new TypeViewDto();
                    item.type = NovelItemEnum.HEADER2.getCode();
                    item.data = novelDetailDto;
                    items.add(item);
                }

                // A null list adds no comment rows, but the headers of a first page are still
                // posted.
                if (responseDto.list != null) {
                    Type replyType = new TypeToken<List<ReplyDto>>() {
                    }.getType();
                    for (CommentsDto commentsDto : responseDto.list) {
                        // Parses the comment's raw reply JSON into a list of ReplyDto for the
                        // adapter to show.
                        commentsDto.replys = (List) JsonUtil.fromJsonWithLog(commentsDto.reply, replyType, mTag);

                        TypeViewDto item = new TypeViewDto();
                        item.data = commentsDto;
                        item.type = NovelItemEnum.COMMENT_DATA.getCode();
                        items.add(item);
                    }
                }
                // Goes back to the main thread through mHandler, because onPageLoaded changes the
                // adapter.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(isFirstPage, items);
                    }
                });
            }

        });

        t.start();
    }

    @Override
    public void onValueChanged(String id, boolean value) {
        // Ignores changes for other novels, and any that arrive before the detail has loaded.
        if (id != null && novelDetailDto != null && (id.equals(novelDetailDto.NovelId))) {// novelId相同
            novelDetailDto.IsCollect = value;
            updateCollectState();
        }
    }


    @Override
    protected void notifyAdapter() {
        // The adapter is created on the first load and fed new data after that.
        if (adapter4 == null) {
            adapter4 = new NovelDetailAdapter(items);
            adapter = adapter4;
            recyclerView.setAdapter(adapter4);
        } else {
            adapter4.updateData(items);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof BookDetailEvent) {
            BookDetailEvent bookDetailEvent = (BookDetailEvent) event;
            // Binds only the event whose detail matches this screen's novelId.
            if (novelId.equals(bookDetailEvent.novelDetailDto.NovelId)) {
                this.novelDetailDto = bookDetailEvent.novelDetailDto;
                bindNovelDetail();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventHub.setValueListener(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                NovelHelper.openNovelDetailWithMode(mContext, novelDetailDto, currentSection);
                break;
            case R.id.view_collect:
                // Toggling needs the loaded detail, since toggleCollect reads NovelId and
                // IsCollect.
                if (novelDetailDto != null) {
                    toggleCollect();
                }
                break;
            case R.id.view_comment:
                // Scrolls so the first comment row sits at the top with no offset.
                layoutManager.scrollToPositionWithOffset(commentScrollPosition, 0);
                break;
            default:
                break;
        }
    }
}
