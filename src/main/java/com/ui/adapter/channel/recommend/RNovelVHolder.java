/*
 * Binds a recommend row for a novel: cover, title, description, a status line and a wrapping tag
 * list. The constructor finds the views, gives the tag list a Flexbox layout manager and installs
 * a click handler that opens the bound novel. setData fills the views from the NovelV2Dto in data
 * and feeds noveltypelist to the tag adapter.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.channel.tags.FlexBoxNovelAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

public class RNovelVHolder extends BaseRecyclerViewHolder {
    Context context;

    /**
     * 漫画小说对象
     */
    NovelV2Dto novel;
    FlexBoxNovelAdapter novelAdapter;

    /**
     *构造函数
     *  封面
     *  标题
     *  简介
     *  连载状态
     * @param context
     * @param itemView
     */
    public RNovelVHolder(Context context, View itemView, ColumnDto columnData) {
        super(itemView);
        this.context = context;
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvUpdate = itemView.findViewById(R.id.tv_update_1);
        tagRecycler = itemView.findViewById(R.id.recycler_tag);

        // tags laid out in horizontal rows that wrap
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        tagRecycler.setLayoutManager(manager);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the novel from the latest setData. The column id is null when the holder
                // was built without column data.
                NovelHelper.openNovelInColumn(RNovelVHolder.this.context, RNovelVHolder.this.novel.novelid, columnData == null ? null : Integer.valueOf(columnData.column_id));
            }
        });
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) this.data;
        tvTitle.setText(novel.novelname);
        tvDesc.setText(novel.description);
        // The status line shows 完结• for a finished novel and 连载中• otherwise, then a space and the
        // word count from getWordscount. For a finished novel whose word count text is X, it shows
        // 完结• X.
        tvUpdate.setText(String.format("%s %s", novel.isend ? "完结•" : "连载中•", novel.getWordscount()));
        ImageLoader.getInstance().displayThumbnail(ivCover, novel.imgurl);

        // Each holder has one tag adapter, created on the first bind and refreshed with updateData
        // on later binds.
        if (novelAdapter == null) {
            novelAdapter = new FlexBoxNovelAdapter(novel.noveltypelist);
            tagRecycler.setAdapter(novelAdapter);
        } else {
            novelAdapter.updateData(novel.noveltypelist);
        }
    }

    RecyclerView tagRecycler;

    ImageView ivCover;

    TextView tvTitle;

    TextView tvDesc;

    TextView tvUpdate;
}
