/*
 * Binds one novel row. The constructor finds the cover, title, description and popularity views
 * and installs a click handler that opens the bound novel. setData fills the views from the
 * NovelV2Dto the adapter placed in data. Clicking relies on setData having set novel.
 */
package com.ui.adapter.channel.navload;

import android.content.Context;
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

public class NovelVHolder extends BaseRecyclerViewHolder {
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
     * 热度
     *
     * @param context
     * @param itemView
     */
    public NovelVHolder(Context context, View itemView, ColumnDto columnData) {
        super(itemView);
        this.context = context;
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvPopularity = itemView.findViewById(R.id.tv_popularity);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column id is passed only when column data was given at construction;
                // otherwise it is null.
                NovelHelper.openNovelInColumn(NovelVHolder.this.context, NovelVHolder.this.novel.novelid, columnData == null ? null : Integer.valueOf(columnData.column_id));
            }
        });
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) this.data;
        tvTitle.setText(novel.novelname);
        tvDesc.setText(novel.description);
        // The formatted view count gets the 人气： label. The cover below comes only from imgurl,
        // with no infourl fallback.
        tvPopularity.setText(String.format("人气：%s", NumberFormatter.formatCountWithWan(novel.viewcount)));
        ImageLoader.getInstance().displayThumbnail(ivCover, novel.imgurl);
    }


    ImageView ivCover;

    TextView tvTitle;

    TextView tvDesc;

    TextView tvPopularity;
}
