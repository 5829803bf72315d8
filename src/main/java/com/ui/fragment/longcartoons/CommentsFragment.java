/*
 * Shows a novel's comments in a refreshable, pageable list whose first row is a header built from
 * the novel detail held by DataStore. loadData first shows the header alone, then loadComments
 * requests page 1. Swipe-to-refresh reloads page 1, and scrolling to the end asks for pageIndex +
 * 1. Each response is turned into rows on a worker thread by bindComments and handed back through
 * mHandler to onLoadResult, which the base class supplies along with dataList, pageIndex and the
 * adapter field. A refresh puts the same headerData object back first, so the header stays the top
 * row.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.longcartoon.ScoreActivity;
import com.ui.adapter.common.CommentsAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;

import nordaria.api.ApiRequests;
import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.JsonUtil;

/**
 * @describe 漫画评论页
 */
public class CommentsFragment extends UIRecyclerFragment {

    private NovelDetailDto novelDetailDto;
    /**
     * Header row shared by initDatas and bindComments; a refresh updates its data and puts this
     * same instance back at the top.
     */
    private TypeViewDto headerData; //头部信息

    private CommentsAdapter commentsAdapter;
    /**
     * Read from the "type_extra" argument and sent as novelId when no novel detail is available.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are cleared after reading, so a later onCreate sees only savedInstanceState,
        // which overrides them when present. The novel detail is never put in the bundle and is
        // fetched again from the DataStore singleton each time.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            novelDetailDto = DataStore.getInstance().getNovelBookDetail();
            bundle.clear();
        }
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            novelDetailDto = DataStore.getInstance().getNovelBookDetail();
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only type is saved across recreation; novelDetailDto is reloaded from DataStore in
        // onCreate.
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        List<TypeViewDto> datas = new ArrayList<>();
        //第一个Item 漫画详情
        headerData = new TypeViewDto();
        headerData.data = novelDetailDto;
        // LikeNovels is copied into dto only when a novel detail exists; with none, the header row
        // carries null data.
        if (null != headerData.data) {
            headerData.dto = ((NovelDetailDto) headerData.data).LikeNovels;
        }
        headerData.type = ViewTypeEnum.TYPE_HEADER.getCode();
        datas.add(headerData);
        // Shows the header before any comments arrive; the comment request then starts at page 1
        // as a refresh.
        onLoadResult(true, datas);
        loadComments(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last loaded one, e.g. pageIndex 2 asks for index 3,
                // with isRefresh false.
                loadComments(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        if (null == commentsAdapter) {
            // Built once and assigned to both the base-class field and this one; later calls only
            // pass the current dataList to it.
            adapter = commentsAdapter = new CommentsAdapter(dataList, 257);
            commentsAdapter.setEmptyView(R.mipmap.default7, "暂无评论，抢占沙发");
            recyclerView.setAdapter(commentsAdapter);
            commentsAdapter.setActionListener(new CommentsAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClicked() {
                }

                @Override
                public void onScoreClicked() {
                    // Opens scoring for the current novel, passing 0 as the last argument.
                    ScoreActivity.start(getActivity(), novelDetailDto, 0);
                }
            });
        } else {
            commentsAdapter.updateData(dataList);
        }
    }

    //请求数据
    private void loadComments(final boolean isRefresh, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("index", index);
        params.put("size", mPageSize);
        // Falls back to the type argument as the novel id when no novel detail was loaded, so the
        // request still carries an id.
        if (null != novelDetailDto) {
            params.put("novelId", novelDetailDto.NovelId);
        } else {
            params.put("novelId", type);
        }

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder
                .newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object o) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        // Response handling happens in onFailure: the object is cast to
                        // CommentsResponseDto and bound with the refresh flag captured from
                        // loadComments.
                        CommentsResponseDto responseDto = (CommentsResponseDto) o;
                        bindComments(isRefresh, responseDto);
                    }

                    @Override
                    public void onSuccess(ResponseBean success) {
                    }
                });
        ApiRequests.getInstance().fetchComments(builder);
    }

    private void bindComments(final boolean isRefresh, final CommentsResponseDto zipDto) {
        // Parsing each comment's reply JSON runs off the main thread; the finished row list is
        // posted through mHandler so onLoadResult runs on the handler's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<TypeViewDto> datas = new ArrayList<>();
                if (isRefresh) {
                    // On refresh the response total becomes the novel's CommentCount and the
                    // header row goes first; a later page adds no header.
                    if (null != novelDetailDto) {
                        novelDetailDto.CommentCount = zipDto.total;
                    }
                    headerData.data = novelDetailDto;
                    datas.add(headerData);
                }

                if (zipDto.list != null) {
                    Type type = new TypeToken<List<ReplyDto>>() {
                    }.getType();
                    for (CommentsDto ct : zipDto.list) {
                        // Each comment's reply string is parsed into a List of ReplyDto via the
                        // TypeToken type, then the comment becomes a TYPE_DATA row. With a null
                        // list no comment rows are added, leaving only the header on refresh.
                        ct.replys = JsonUtil.fromJsonWithLog(ct.reply, type, mTag);
                        TypeViewDto tvDto = new TypeViewDto();
                        tvDto.data = ct;
                        tvDto.type = ViewTypeEnum.TYPE_DATA.getCode();
                        datas.add(tvDto);
                    }
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadResult(isRefresh, datas);
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }
}
