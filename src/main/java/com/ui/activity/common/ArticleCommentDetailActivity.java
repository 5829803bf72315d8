/*
 * Shows one comment with its replies in a pull-to-refresh, paged list, and lets the user reply,
 * like or delete. The CommentsDto passed in the Intent supplies the novel id, code and comment id,
 * and that comment id is sent as parentid in every list request. loadComments fetches a page and
 * handleCommentsResponse turns it into TypeViewDto rows: a header row on the first page, then one
 * data row per reply. Those rows go to the base-class onPageLoaded and are drawn by notifyAdapter.
 * replyParentId decides which comment a new reply attaches to, and every delete, reply or like
 * sets RESULT_OK for the caller.
 */
package com.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.common.ArticleCommentDetailAdapter;
import com.ui.dialog.shortcartoons.InputTextMsgDialog;
import com.ui.widget.ItemDivider;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.YesNoDialog;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.InputHelper;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

/**
 * 评论详情
 */
public class ArticleCommentDetailActivity extends UIRecyclerViewActivity {
    /**
     * Created on the first notifyAdapter call; later calls only pass it the new items through
     * updateData.
     */
    private ArticleCommentDetailAdapter commentAdapter;
    private TitlebarNormal titleBar;

    /**
     * Header row for the top comment, built only when the first page loads; it is kept so later
     * pages can still update its data and total.
     */
    TypeViewDto headerItem= null;

    /**
     * Read from the Intent; loadData, loadComments and onClick use it without a null check, so the
     * activity needs this extra to be present.
     */
    private CommentsDto commentDto;//评论详情
    /**
     * Id of the top comment; every list request asks for the children of this id.
     */
    private String parentId;
    /**
     * Parent id sent by sendReply. Tapping a reply row sets it to that reply's id, while loadData
     * and the bottom input view reset it to the top comment.
     */
    private String replyParentId;//回复楼中楼的时候需要

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_detail);
        // Must run before initView and loadData, because loadComments reads commentDto and
        // parentId. initView must also run before loadComments, which toggles the title bar's
        // progress bar.
        readCommentFromIntent();
        initView();
        loadData();
    }


    /**
     * Stores dto as a Serializable under "commentDto", the key readCommentFromIntent reads back.
     * The screen is started for a result so the caller can tell that something changed.
     */
    public static void start(Activity activity, CommentsDto dto, int requestCode) {
        Intent intent = new Intent(activity, ArticleCommentDetailActivity.class);
        intent.putExtra("commentDto", dto);
        activity.startActivityForResult(intent, requestCode);
    }

    /***************************** initView ********************************/

    private void readCommentFromIntent() {
        commentDto = (CommentsDto) getIntent().getSerializableExtra("commentDto");
        if (commentDto != null){
            // parentId stays null when no comment was passed.
            parentId = commentDto.commentid;
        }
    }

    private void initView() {
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle("评论详情");
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onTitleLongClick() {
            }

            @Override
            public void onRightClick2() {
            }
        });
        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the current one with showLoading false, so no
                // header row is rebuilt.
                loadComments(false, pageIndex + 1);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with showLoading true, which rebuilds the header
                // row.
                loadComments(true, 1);
            }
        });
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        // The bottom input view is handled in onClick, which always replies to the top comment.
        findViewById(R.id.view_comment).setOnClickListener(this);
    }

    /***************************** loadData ********************************/

    private void loadData() {
        loadComments(true, 1);
        //默认回复
        replyParentId = commentDto.commentid;

    }


    /**
     * showLoading also marks the first page: when true, the progress bar is shown and
     * handleCommentsResponse adds a new header row; when false, the page is treated as a load-more
     * page.
     */
    private void loadComments(final boolean showLoading, int pageIndex) {
        if (showLoading) {
            titleBar.setProcessBarVisibility(View.VISIBLE);
        }
        Map<String, Object> params = new HashMap<>();
        // The same fetchComments call is used for "list", "del", "create" and "praise"; the "type"
        // param selects the action.
        params.put("type", "list");
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        params.put("novelId", commentDto.novel.novelid);
        params.put("parentid", parentId);
        params.put("code", commentDto.code);

        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    // The reply page arrives through onFailure and is cast to CommentsResponseDto;
                    // onSuccess passes its ResponseBean to onLoadError.
                    @Override
                    public void onFailure(Object errorResult) {
                        if (showLoading) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        CommentsResponseDto result = (CommentsResponseDto) errorResult;
                        handleCommentsResponse(showLoading, result);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (showLoading) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        onLoadError(result);
                    }


                });
        ApiRequests.getInstance().fetchComments(request);
    }

    /**
     * 处理返回
     */
    private void handleCommentsResponse(boolean showLoading, CommentsResponseDto result) {
        // Example: a first page with three replies yields four rows, the header followed by three
        // data rows.
        List<TypeViewDto> newItems = new ArrayList<>();

        if (showLoading) {
            headerItem = new TypeViewDto();
            headerItem.type = ViewTypeEnum.TYPE_HEADER.getCode();
            newItems.add(headerItem);
        }

        // With a null result, only the header row (first page) or no rows (load-more) go to
        // onPageLoaded.
        if (result != null) {
            Type token = new TypeToken<List<ReplyDto>>() {
            }.getType();

            // Also runs for load-more pages once a header exists, so the header's total is
            // refreshed from every page response.
            if (headerItem != null){
                // The total is copied to both the passed-in comment and the detail object the
                // header row shows.
                commentDto.total = result.total;
                if (result.detail != null)
                    result.detail.total = result.total;

                headerItem.data  = result.detail;
            }

            for(CommentsDto obj : result.list){
                TypeViewDto dto = new TypeViewDto();
                dto.type = ViewTypeEnum.TYPE_DATA.getCode();
                dto.data = obj;
                // Each reply's nested replies come as a JSON string in obj.reply; it is parsed
                // with the TypeToken into a List of ReplyDto and assigned to replys through a raw
                // List cast.
                obj.replys = (List) JsonUtil.fromJsonWithLog(obj.reply, token, mTag);
                newItems.add(dto);
            }

        }

        // showLoading tells the base class whether this is a first page or a further page.
        onPageLoaded(showLoading, newItems);

    }

    /*************************** setData **********************************/
    @Override
    protected void notifyAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new ArticleCommentDetailAdapter(items);
            // The adapter receives the top comment author's userid.
            commentAdapter.setUserId(commentDto.userid);
            commentAdapter.setListener(new ArticleCommentDetailAdapter.OnCommentActionListener() {
                @Override
                public void onItemClick(int position, Object obj) {
                    TypeViewDto typeViewDto = (TypeViewDto) obj;
                    CommentsDto dto = (CommentsDto) typeViewDto.data;
                    // The tapped reply becomes the parent of the next reply, and the dialog hint
                    // shows its nickname.
                    replyParentId = dto.commentid;
                    showReplyDialog(dto);
                }

                @Override
                public void onUpClick(Object obj, int position) {
                    TypeViewDto typeViewDto = (TypeViewDto) obj;
                    CommentsDto dto = (CommentsDto) typeViewDto.data;
                    //点赞
                    praiseComment(dto, position,commentAdapter);
                }

                @Override
                public void onCloseClick(int position, Object obj) {
                    showDeleteConfirm(position,obj);
                }
            });
            // Stored in the base-class adapter field as well as the typed field.
            adapter = commentAdapter;
            recyclerView.setAdapter(commentAdapter);
        } else {
            commentAdapter.updateData(items);
        }
    }

    /**************************** doAction ****************************/

    private void showDeleteConfirm(int position, Object obj) {
        // Deletion runs only after the user confirms in this dialog.
        YesNoDialog yesNoDialog = new YesNoDialog(mContext);
        yesNoDialog.setTitle("是否删除评论?");
        yesNoDialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
            @Override
            public void onAction() {
                deleteComment(position,obj);
            }
        });
        yesNoDialog.show();
    }

    /**
     * obj must be a TypeViewDto whose data is a CommentsDto. After the response, the whole list is
     * reloaded from page 1, which also refreshes the header's total.
     */
    private void deleteComment(int position, Object obj) {
        TypeViewDto typeViewDto = (TypeViewDto) obj;
        CommentsDto dto = (CommentsDto) typeViewDto.data;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "del");
        params.put("commentId", dto.commentid);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object result) {

                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        CommentsResponseDto result = (CommentsResponseDto) errorResult;
                        setResult(Activity.RESULT_OK);
                        loadComments(true,1);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                    }

                });
        ApiRequests.getInstance().fetchComments(request);
    }

    /******************** 我来说两句 ***********************/
    private void sendReply(String reply) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "create");
        params.put("detail", reply);
        if (commentDto != null) {
            params.put("novelId", commentDto.novel.novelid);
            params.put("parentid", replyParentId);
            params.put("code", commentDto.code);
        }

        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object result) {

                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        // After the response, a toast is shown, the keyboard is hidden and page 1
                        // is reloaded, so the list shows the server's current state.
                        ToastUtils.showShortToast("审核通过后发布");
                        InputHelper.hideKeyboard(mContext);
                        setResult(Activity.RESULT_OK);
                        loadComments(true, 1);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                    }

                });
        ApiRequests.getInstance().fetchComments(request);
    }


    /**
     * 点赞
     */
    private void praiseComment(CommentsDto dto, int position, ArticleCommentDetailAdapter messageAdapter) {
        Map<String, Object> params = new HashMap<>();
        if (dto != null) {
            params.put("pra_object", dto.commentid);
            params.put("type", "praise");
        }
        // Opens a loading dialog that both callbacks dismiss.
        LoadingDialogHelper.showRequesting(mContext, false);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object errorResult) {
                        LoadingDialogHelper.dismissDialog();
                        if (dto.praise == true) {
                            dto.likecount--;
                        } else {
                            dto.likecount++;
                        }
                        setResult(Activity.RESULT_OK);
                        dto.praise = !dto.praise;
                        messageAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        LoadingDialogHelper.dismissDialog();
                    }

                });
        ApiRequests.getInstance().fetchComments(request);
    }

    /**
     * With a null dto, the hint is generic; this is the path used by the bottom input view. The
     * text the user sends goes to sendReply, which uses the replyParentId set by the caller
     * beforehand.
     */
    private void showReplyDialog(final CommentsDto dto) {
        InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        if (dto != null) {
            inputTextMsgDialog.setHint("回复@" + dto.nickname);
        } else {
            inputTextMsgDialog.setHint("回复点什么...");
        }

        inputTextMsgDialog.setSendListener(new InputTextMsgDialog.SendListener() {
            @Override
            public void onSend(String content) {
                sendReply(content);
            }

            @Override
            public void dismiss() {

            }
        });
        inputTextMsgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, since the reply dialog may have left it open.
        InputHelper.hideKeyboard(mContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_comment: {
                // Resets the target to the top comment before opening the generic reply dialog.
                replyParentId = commentDto.commentid;
                showReplyDialog(null);
            }
            break;
        }

    }
}
