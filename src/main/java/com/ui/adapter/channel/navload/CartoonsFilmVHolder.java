/*
 * Binds one cartoon or film row. The constructor finds the cover, title, description and update
 * views and installs a row click handler. setData, which the adapter calls after storing the item
 * in data, fills those views from a NovelV2Dto. The click handler reads the novel field that
 * setData assigns, so a row must be bound before it is clicked.
 */
package com.ui.adapter.channel.navload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;
import nordaria.util3.NumberFormatter;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

public class CartoonsFilmVHolder extends BaseRecyclerViewHolder {
    Context context;

    /**
     * 漫画小说对象
     */
    NovelV2Dto novel;

    /**
     * 构造函数
     * 封面
     * 标题
     * 简介
     * 更新状态
     *
     * @param context
     * @param itemView
     */
    public CartoonsFilmVHolder(Context context, View itemView, ColumnDto columnData) {
        super(itemView);
        this.context = context;
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvUpdate = itemView.findViewById(R.id.tv_update);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bound novel, passing the column id when the holder was built with
                // column data and null otherwise. columnData is captured at construction, so a
                // later setColumnData on the adapter does not reach this row.
                NovelHelper.openNovelInColumn(CartoonsFilmVHolder.this.context, CartoonsFilmVHolder.this.novel.novelid, columnData == null ? null : Integer.valueOf(columnData.column_id));
            }
        });
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) this.data;
        tvTitle.setText(novel.novelname);
        tvDesc.setText(novel.description);
        tvUpdate.setText(NumberFormatter.formatCountWithWan(novel.viewcount));
        // An empty or null infourl falls back to imgurl for the cover.
        if (!TextUtils.isEmpty(novel.infourl)) {
            ImageLoader.getInstance().displayThumbnail(ivCover, novel.infourl);
        } else {
            ImageLoader.getInstance().displayThumbnail(ivCover, novel.imgurl);
        }
    }


    ImageView ivCover;

    TextView tvTitle;

    TextView tvDesc;

    TextView tvUpdate;
}
