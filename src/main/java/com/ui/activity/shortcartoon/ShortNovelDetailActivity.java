/*
 * Shows one short article or announcement as a scrolling list: a header row for the article, image
 * rows built from its content, recommendation rows and pages of comments, with a bottom bar to
 * comment, jump to comments, collect, praise and share. Callers open it through start or
 * startByNovelId. onCreate reads the extras, shows a header at once when a cached detail was
 * handed over, then fetches the full detail. Each detail response rebuilds the whole row list and
 * reattaches the comment rows kept in commentItems, while each comment page rebuilds only the
 * comment section. In every request here the object passed to onFailure is cast to the response
 * type and applied; onSuccess only clears progress or re-enables views.
 */
package com.ui.activity.shortcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.shortcartoon.ArticleImageAdapter;
import com.ui.dialog.shortcartoons.InputTextMsgDialog;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.dateutil.DateFormatter;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.TitleDialog;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.NovelsHeadDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.event.ShareDialogEvent;
import alrenia.fanmugua.www.util.NovelContentUtil;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.util.rapid.InputHelper;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文瓜或公告详情页
 */
public class ShortNovelDetailActivity extends UIRecyclerViewActivity {

    /**
     * Article id sent in every request; for a source-linked article start puts the source id here
     * instead of the article's own id.
     */
    private String novelid;

    private TitlebarNormal titleBar;
    ImageView collectIcon, priseIcon;
    LinearLayoutManager layoutManager;
    /**
     * Row index of the comment title in the current list, used by the comment-count button to
     * scroll there; stays 0, the top, until a comment page has loaded.
     */
    int commentPosition;
    TextView commentsNumberText;
    /**
     * Set once the first comment page has been requested after a detail response, so later detail
     * refreshes do not request page 1 again.
     */
    boolean recommendLoaded;
    /**
     * Becomes true on the first load-more, so the read time is reported once and later detail
     * refreshes skip re-enabling load-more.
     */
    boolean loadingRequested;
    /**
     * True once a comment page returns fewer than the page size of 5; it stops load-more from
     * asking for further pages.
     */
    boolean allCommentsLoaded;

    /**
     * Index of the last article row (header plus image rows) in the list, refreshed by each detail
     * response; the view-count update redraws this row.
     */
    public int detailIndex;
    private String udid;
    private String token_temp;

    /**
     * Current article; first the copy cached by start, then replaced by each detail response. The
     * header row and the bottom icons read from it.
     */
    NovelV2Dto detail;
    private Integer columnId;
    private ArticleImageAdapter articleAdapter;
    /**
     * Recommendation list taken from the first detail response only and reused on every later
     * rebuild.
     */
    List<NovelV2Dto> recommendList;
    /**
     * Comment title row plus all comment rows loaded so far; appended after the article rows on
     * each detail rebuild so a refresh keeps loaded comments.
     */
    List<TypeViewDto> commentItems;
    /**
     * Single header row object, created once and repointed at the newest detail, so every rebuilt
     * list holds the same instance.
     */
    TypeViewDto headerItem;


    /**
     * Short articles open this screen; any other article is handed to NovelHelper.openNovelById.
     * For a short article the full DTO is parked in DataStore and the hasNovel extra tells
     * loadIntentData to read it back.
     */
    public static void start(Context context, NovelV2Dto novelsDto) {
        if(novelsDto.isShortNovel()) {
            Intent intent = new Intent(context, ShortNovelDetailActivity.class);
            if(novelsDto != null) {
                // A positive novel_sourceid wins over novelid, e.g. source id 88 sends "88"; 0 or
                // below falls back to the article's own id.
                intent.putExtra("novelid", novelsDto.novel_sourceid > 0 ? String.valueOf(novelsDto.novel_sourceid) : novelsDto.novelid);

                // NEW_TASK lets a non-activity Context start this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                DataStore.getInstance().setShortDetail(novelsDto);
                intent.putExtra("hasNovel", true);
            }
            context.startActivity(intent);
        }else{
            NovelHelper.openNovelById(context,novelsDto.novelid);
        }
    }

    /**
     * Opens by id alone, with no cached detail, so nothing shows until the detail request returns;
     * the udid extra is sent along with that request.
     */
    public static void startByNovelId(Context context, String novelId, String udid) {
        Intent intent = new Intent(context, ShortNovelDetailActivity.class);
        intent.putExtra("udid", udid);
        intent.putExtra("novelid", novelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_detail);
        // Extras must be read before initView and loadData, because the request URL and the early
        // header row depend on novelid, udid and detail.
        loadIntentData();
        initView();
        loadData();
    }

    /**
     * Restores the ids and the cached detail. udid, token_temp and columnId come from the cached
     * detail when one was handed over; headerItem is built here so loadData can show it before the
     * network replies.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        novelid = intent.getStringExtra("novelid");
        if(intent.getBooleanExtra("hasNovel", false)) {
            detail = DataStore.getInstance().getShortDetail();
            if(detail != null) {
                udid = detail.udid;
                token_temp = detail.token_temp;
                if(detail.columnData != null) {
                    // columnId stays null without column data, and requestDetail then leaves
                    // column_id out of the URL.
                    columnId = detail.columnData.column_id;
                }
                updateHeaderItem();
            }
        }
        // Only startByNovelId puts this extra; start relies on the cached detail's udid.
        if(intent.hasExtra("udid")) {
            udid = intent.getStringExtra("udid");
        }
    }

    private void initView() {

        // The title bar's right image is the share button and its progress bar marks a running
        // detail request.
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("文章详情");
        titleBar.setRightImg(R.mipmap.ic_wenzhangxiangqin_dinbu_fenxiang);

        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... objects) {
                finish();
            }
        });
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick2() {

            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick() {
                // Share is ignored until a detail exists; the flag is set on the detail before it
                // is handed to the share helper.
                if(detail != null){
                    detail.isShowFloatDialog = true;
                    NovelHelper.shareNovelV2(mContext,detail);
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more does two jobs: the first call reports the read time, and each call asks for
        // the next comment page while more remain.
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(!loadingRequested) {
                    reportReadTime();
                    loadingRequested = true;
                }

                // The next page is pageIndex + 1. pageIndex itself is only set to that page after
                // the rows for that page are posted to the list.
                if(!allCommentsLoaded) {
                    requestComments(pageIndex + 1);
                }
            }
        });
        // Scrolling stays enabled; load-more itself is switched on only after the first detail
        // response.
        recyclerView.setStopScorlling(false);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is disabled at once and on any refresh attempt, so the swipe layout
        // never reloads this screen.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setEnabled(false);
            }
        });
        swipeRefresh.setEnabled(false);
        // All bottom-bar views route through onClick below.
        findViewById(R.id.view_comment).setOnClickListener(this);
        findViewById(R.id.iv_comments).setOnClickListener(this);
        collectIcon = findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(this);
        priseIcon = findViewById(R.id.iv_prise);
        priseIcon.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        commentsNumberText = findViewById(R.id.tv_comments_number);
    }

    /**
     * Starts the detail request first, then, when the cached detail built a header, shows a
     * one-row list with that header so the article top appears before the request returns.
     */
    private void loadData() {
        requestDetail(257);
        if(headerItem != null) {
            List<TypeViewDto> items = new ArrayList<>();
            items.add(headerItem);
            onPageLoaded(true, items);
        }
    }

    /**
     * Creates the header row on first use with type -1000 and points its data at the current
     * detail; later calls only swap the data.
     */
    private void updateHeaderItem() {

        // header row that shows the article itself
        if(headerItem == null) {
            headerItem = new TypeViewDto();
            headerItem.type = -1000;
        }
        headerItem.data = detail;


    }

    private void requestDetail(int requestCode) {
        // Asks the helper to cache the result when the article content or images are not known
        // yet, that is with no detail or a cached copy lacking novel_items or imgs.
        boolean silent = detail == null || detail.novel_items == null || detail.imgs == null;

        // Optional parts are added only when set. Example: novelid "12", empty udid, token_temp
        // "t", columnId 7 gives "?type=get_short&novelid=12&token_temp=t&column_id=7"; with an
        // empty token_temp the helper's temp-token parameter goes in its place.
        String url = "?type=get_short&novelid=" + novelid +
                (TextUtils.isEmpty(udid) ? "" : "&udid=" + udid) +
                (TextUtils.isEmpty(token_temp) ? NovelHelper.getTempTokenParam(mContext) : "&token_temp=" + token_temp) +
                (columnId != null ? "&column_id=" + columnId : "");

        // Announcements use a separate request type that carries only the id, dropping udid, token
        // and column.
        if(detail != null && detail.isAnnouncement()) {
            url = "?type=get_notice&novelid=" + novelid;
        }

        titleBar.setProcessBarVisibility(View.VISIBLE);

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody(url)
                .setSilent(true)
                .setCacheResult(silent)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        titleBar.setProcessBarVisibility(View.GONE);
                    }
                    @Override
                    public void onFailure(Object o) {
                        titleBar.setProcessBarVisibility(View.GONE);

                        // The response replaces detail and rebuilds the whole list; with no detail
                        // in it the current list is kept unchanged.
                        NovelsHeadDto response = (NovelsHeadDto) o;
                        if(response.detail == null) {
                            return;
                        }
                        detail = response.detail;
                        updateHeaderItem();
                        // Image rows come first, then the header is put in front, so the article
                        // occupies rows 0 to size-1; e.g. 4 image rows give 5 items and
                        // detailIndex 4.
                        List<TypeViewDto> items = NovelContentUtil.buildImageItems(mContext, detail);
                        items.add(0, headerItem);
                        if(items != null && !items.isEmpty()) {
                            detailIndex = items.size() - 1;
                        }
                        if(recommendList == null) {
                            recommendList = response.recommend;
                        }

                        // Announcements get no recommendation rows. For articles the recom_gua row
                        // (type -1006) comes before the recommendList row (type -1001).
                        if(detail != null && !detail.isAnnouncement()) {
                            if (response.recom_gua != null && !response.recom_gua.isEmpty()) {
                                TypeViewDto dataTypeViewDto = new TypeViewDto();
                                dataTypeViewDto.type = -1006;
                                dataTypeViewDto.data = response.recom_gua;
                                items.add(dataTypeViewDto);
                            }
                            if (recommendList != null) {
                                TypeViewDto dataTypeViewDto = new TypeViewDto();
                                dataTypeViewDto.type = -1001;
                                dataTypeViewDto.data = recommendList;
                                items.add(dataTypeViewDto);
                            }
                        }

                        if(commentItems != null) {
                            items.addAll(commentItems);
                        }
                        onPageLoaded(true, items);

                        // Before the first load-more, each detail response sends the foreground
                        // notice and switches load-more on.
                        if(!loadingRequested) {
                            AppEventHub.notifyForeground();
                            recyclerView.setCanLoadable(true);
                        }
                        // The first comment page is requested after the first detail response, and
                        // only once.
                        if(!allCommentsLoaded && !recommendLoaded) {
                            loadComments();
                            recommendLoaded = true;
                        }
                        if(detail.ispraise) {
                            priseIcon.setImageResource(R.mipmap.dianz_b);
                        } else {
                            priseIcon.setImageResource(R.mipmap.dianz);
                        }
                        if(detail.iscollect) {
                            collectIcon.setImageResource(R.mipmap.shouc_b);
                        } else {
                            collectIcon.setImageResource(R.mipmap.shouc);
                        }
                        // The badge count comes from the detail, not from the comment page's
                        // total.
                        updateCommentsCount(detail.novel_partakecomment);
                    }
                });
        ApiRequests.getInstance().fetchNovelsHead(builder);
    }

    /**
     * Sends the read event with the current local time as "yyyy-MM-dd HH:mm:ss" plus the user
     * token. After the response the shown view count is raised by one and only the article row at
     * detailIndex is redrawn.
     */
    private void reportReadTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "update_read");
        params.put("novelid", novelid);
        params.put("date_start", DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss"));
        NovelHelper.attachToken(mContext, params);

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                        detail.viewcount++;
                        articleAdapter.notifyItemChanged(detailIndex);
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    /**
     * Follows or unfollows the article's owner depending on the current flag. A blocking dialog
     * shows until the reply; then the local follow flag is flipped, the row at the tapped position
     * redrawn and the ready notice sent.
     */
    private void toggleFollow(final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("follow_userid", detail.owner.userid);
        params.put("type", detail.owner.follow ? "cancel" : "add");
        LoadingDialogHelper.showRequesting(mContext, false);
        HttpRequestHelper.RequestBuilder builder =
                HttpRequestHelper.RequestBuilder.newInstance().setParams(params)
                        .setCallback(new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseBean response) {
                                LoadingDialogHelper.dismissDialog();
                            }

                            @Override
                            public void onFailure(Object o) {
                                LoadingDialogHelper.dismissDialog();
                                detail.owner.follow = !detail.owner.follow;
                                articleAdapter.notifyItemChanged(position);
                                AppEventHub.notifyReady();
                            }
                        });

        ApiRequests.getInstance().fetchFollows(builder);
    }

    /**
     * The tapped view stays disabled until the reply, which blocks repeated taps. The icon is
     * switched from the current ispraise value, which is left unchanged here; the detail request
     * that follows brings the new praise state.
     */
    private void togglePraise(final View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("novelid", novelid);
        params.put("type", "update_praise");
        view.setEnabled(false);

        HttpRequestHelper.RequestBuilder builder =
                HttpRequestHelper.RequestBuilder.newInstance().setParams(params)
                        .setCallback(new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseBean response) {
                                view.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Object o) {
                                view.setEnabled(true);
                                if(detail != null) {
                                    if(!detail.ispraise) {
                                        priseIcon.setImageResource(R.mipmap.dianz_b);
                                    } else {
                                        priseIcon.setImageResource(R.mipmap.dianz);
                                    }
                                }
                                requestDetail(258);
                            }
                        });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    /**
     * Always page 1; used after posting a comment or reply and on the 257 activity result, so the
     * comment section is rebuilt from the start.
     */
    private void loadComments() {
        requestComments(1);
    }

    /**
     * Fetches one comment page of 5. pageIndex here is the page asked for and hides the base class
     * field of the same name, which is set only after the rows are posted.
     */
    private void requestComments(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list_short");
        params.put("novelId", novelid);
        params.put("index", pageIndex);
        params.put("size", 5);

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(params).setCallback(new HttpCodeCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(final Object o) {
                        LoadingDialogHelper.dismissDialog();
                        // The row list is rebuilt in a task posted to mHandler, on the main
                        // thread. onListLoaded and setting pageIndex to the loaded page are
                        // posted to mHandler as well.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CommentsResponseDto response = (CommentsResponseDto) o;
                                if(response != null) {
                                    // A page shorter than 5 ends paging, e.g. 3 comments sets
                                    // allCommentsLoaded; a full page of 5 leaves more to load. A
                                    // null list leaves the flag as it was.
                                    allCommentsLoaded = response.list != null && response.list.size() < 5;
                                }
                                if(response == null || response.list == null) {
                                    return;
                                }

                                // keep every row except the comment section, which is rebuilt below
                                final List<TypeViewDto> newItems = new ArrayList<>();
                                // Starts from the rows currently shown, so article and
                                // recommendation rows survive; types -1003 to -1005 are dropped
                                // and only the comment rows in commentItems are put back.
                                for(TypeViewDto dto : (List<TypeViewDto>) items) {
                                    if(dto.type != -1003 &&
                                            dto.type != -1004 &&
                                            dto.type != -1005) {
                                        newItems.add(dto);
                                    }
                                }
                                // commentItems grows across later pages; the first page starts
                                // it afresh, with a title row holding the count that page brings.
                                if(commentItems == null || pageIndex == 1) {
                                    commentItems = new ArrayList<>();
                                }
                                boolean commentTitleExisted = false;
                                TypeViewDto commentTitle = null;
                                // On later pages the existing title row is reused, so its count
                                // stays at the total given by page 1.
                                for(TypeViewDto dto : commentItems) {
                                    if(dto.type == -1003) {
                                        commentTitleExisted = true;
                                        commentTitle = dto;
                                        break;
                                    }
                                }

                                if(!commentTitleExisted) {
                                    commentTitle = new TypeViewDto();
                                    commentTitle.type = -1003;
                                    // The total goes in the row's dto field, while comment rows
                                    // use the data field.
                                    commentTitle.dto = response.total;
                                    commentItems.add(commentTitle);
                                }
                                Type type = new TypeToken<List<ReplyDto>>(){}.getType();
                                for(CommentsDto dto : response.list) {
                                    // Replies arrive as a JSON string in reply and are parsed into
                                    // a ReplyDto list on each comment before it becomes a row of
                                    // type -1004.
                                    dto.replys = JsonUtil.fromJsonWithLog(dto.reply, type, mTag);
                                    TypeViewDto typeViewDto = new TypeViewDto();
                                    typeViewDto.type = -1004;
                                    typeViewDto.data = dto;
                                    commentItems.add(typeViewDto);
                                }
                                newItems.addAll(commentItems);
                                // Records where the comment title sits so the comment-count button
                                // can scroll to it.
                                commentPosition = newItems.indexOf(commentTitle);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onListLoaded(newItems);
                                        ShortNovelDetailActivity.this.pageIndex = pageIndex;
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onResult(int code, Object o) {

                    }
                });
        ApiRequests.getInstance().fetchComments(builder);
    }

    /**
     * Bottom badge: 0 or below hides it, 1 to 99 shows the number, e.g. 42 shows "42", and above
     * 99, e.g. 150, shows "99+".
     */
    private void updateCommentsCount(int count) {
        if(count > 0) {
            if(count > 99) {
                commentsNumberText.setText("99+");
            } else {
                commentsNumberText.setText("" + count);
            }
            commentsNumberText.setVisibility(View.VISIBLE);
        } else {
            commentsNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a top-level comment on this article with code 2. After the reply page 1 of comments
     * reloads, the input is cleared when one was given, the saved draft for this article is
     * emptied and the keyboard hidden; the toast says the comment appears after review.
     */
    private void sendComment(final EditText input, String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "create");
        params.put("novelId", novelid);
        params.put("detail", text);
        params.put("code", 2);
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(params).setCallback(new HttpCodeCallback() {

                    @Override
                    public void onSuccess(ResponseBean response) {
                    }

                    @Override
                    public void onFailure(Object o) {
                        loadComments();
                        if(input != null) {
                            input.setText("");
                        }
                        ToastUtils.showShortToast("审核通过后发布");
                        PrefsHelper.setCommentEditContent(mContext, novelid, "");
                        InputHelper.hideKeyboard(mContext);
                    }

                    @Override
                    public void onResult(int code, Object o) {

                    }
                });

        ApiRequests.getInstance().fetchComments(builder);
    }

    @Override
    protected void notifyAdapter() {
        // The first call creates the adapter on the shared items list and wires its callbacks;
        // later calls pass the new list to updateData.
        if(articleAdapter == null) {
            articleAdapter = new ArticleImageAdapter(items);
            articleAdapter.setNovelId(novelid);
            adapter = articleAdapter;
            recyclerView.setAdapter(articleAdapter);
            articleAdapter.setListener(new ArticleImageAdapter.OnArticleImageActionListener() {
                @Override
                public void onFocusClick(final int position) {
                    if(detail == null || detail.owner == null) {
                        return;
                    }
                    if(detail.owner.follow) {
                        TitleDialog dialog = new TitleDialog(mContext);
                        dialog.setContentVisibility(View.GONE);
                        dialog.setTitleText("取消关注后，您将不再收到该瓜主所发的消息");
                        dialog.setCancelText("仍然关注");
                        dialog.setConfirmText("不再关注");
                        dialog.setListener(new TitleDialog.TitleDialogListener() {
                            @Override
                            public void onConfirm() {
                                toggleFollow(position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    } else {
                        toggleFollow(position);
                    }
                }

                @Override
                public void onUpClick(int position) {
                    togglePraise(priseIcon);
                }

                @Override
                public void onCommentSend(EditText input) {
                    String content = input.getText().toString();
                    // Empty input shows a toast and sends nothing.
                    if(TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast("评论内容不能为空");
                    } else {
                        sendComment(input, content);
                    }
                }

                @Override
                public void onCommentClick(int position, CommentsDto comment) {
                    showReplyDialog(position, comment);
                }
            });

        } else {
            articleAdapter.updateData(items);
        }
    }

    /**
     * Replies under a comment, using the comment's own article id and its commentid as parentid,
     * with the article's code or 2 when no detail is loaded. With a null comment only type and
     * text are sent.
     */
    private void replyComment(CommentsDto comment, String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "create");
        params.put("detail", text);

        if(comment != null) {
            params.put("novelId", comment.novel.novelid);
            params.put("parentid", comment.commentid);
            if(detail != null){
                params.put("code", detail.code);
            } else {
                params.put("code", 2);
            }
        }
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(params).setCallback(new HttpCodeCallback() {

                    @Override
                    public void onSuccess(ResponseBean response) {
                    }

                    @Override
                    public void onFailure(Object o) {
                        ToastUtils.showShortToast("审核通过后发布");
                        InputHelper.hideKeyboard(mContext);
                        loadComments();

                    }

                    @Override
                    public void onResult(int code, Object o) {

                    }
                });

        ApiRequests.getInstance().fetchComments(builder);
    }

    /**
     * Needs a loaded detail. Adding sends recordType=2 and removing uses the removeCollect2 type;
     * the view stays disabled until the reply, after which the icon and the local iscollect flag
     * flip together and the background notice is sent.
     */
    private void toggleCollect(final View view) {
        if(detail == null) {
            return;
        }
        view.setEnabled(false);
        String url ;
        if(!detail.iscollect) {
            url = "?type=add" + "&recordType=2" + "&novelId=" + detail.novelid;
        } else {
            url = "?type=removeCollect2" + "&novelId=" + detail.novelid;
        }
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setRequestBody(url)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Object o) {
                        view.setEnabled(true);
                        PersonalDto personalDto = (PersonalDto)o;

                        if(!detail.iscollect) {
                            collectIcon.setImageResource(R.mipmap.shouc_b);
                        } else {
                            collectIcon.setImageResource(R.mipmap.shouc);
                        }
                        detail.iscollect = !detail.iscollect;
                        AppEventHub.notifyBackground();
                    }
                });
        ApiRequests.getInstance().fetchUserRecords(builder);
    }

    /**
     * The detail parameter here is the comment being answered and hides the article field of the
     * same name; its nickname goes into the hint.
     */
    private void showReplyDialog(final int position, final CommentsDto detail) {
        InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        inputTextMsgDialog.setHint("回复@" + detail.nickname);
        inputTextMsgDialog.setSendListener(new InputTextMsgDialog.SendListener() {

            @Override
            public void onSend(String s) {
                replyComment(detail, s);
            }

            @Override
            public void dismiss() {

            }
        });

        inputTextMsgDialog.show();
    }

    /**
     * Comments from the bottom-bar dialog have no input field to clear, so sendComment gets null
     * for it.
     */
    private void showCommentDialog() {
        InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        inputTextMsgDialog.setHint("朕有话说...");
        inputTextMsgDialog.setSendListener(new InputTextMsgDialog.SendListener() {

            @Override
            public void onSend(String s) {
                sendComment(null, s);
            }


            @Override
            public void dismiss() {

            }
        });
        inputTextMsgDialog.show();
    }


    /**
     * Sticky main-thread subscription, so a share event posted before this screen subscribed is
     * still delivered; a refresh event fetches the detail again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ShareDialogEvent event) {
        super.onMessageEvent(event);
        if(event.isRefresh){
            requestDetail(257);
        }else {
            boolean isFloatDialog = event.isFloatDialog;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; code 257 reloads comments from page 1 and 258
        // fetches the detail again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 257:
                loadComments();
                break;

            case 258:
                requestDetail(260);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setupPlugins();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_comment:
                showCommentDialog();
                break;

            case R.id.iv_comments:
                // Scrolls so the comment title sits at the top of the list.
                layoutManager.scrollToPositionWithOffset(commentPosition, 0);
                break;

            case R.id.iv_collect:
                toggleCollect(view);
                break;

            case R.id.iv_prise:
                togglePraise(view);
                break;

            case R.id.iv_share:
                // The bottom share button, like the title bar's share, does nothing until a detail
                // exists.
                if(detail != null) {
                    NovelHelper.shareNovelV2(mContext,detail);
                }
                break;

        }
    }
}
