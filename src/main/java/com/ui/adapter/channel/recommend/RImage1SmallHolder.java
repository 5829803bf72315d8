/*
 * Extends the shared recommend row with a cover image and a description text. Its setData runs the
 * base binding first, which sets novel, then loads the cover from imgurl and shows description.
 * Clicks go through the base onClick.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

public class RImage1SmallHolder extends RBaseHolder {

    /**
     * 封面图片
     */
    ImageView coverView;

    /**
     * 简介
     */
    TextView contentView;

    /**
     * 构造函数
     * 标题 亮点数
     *
     * @param context
     * @param view
     */
    public RImage1SmallHolder(RecyclerViewAdapter adapter, Context context, View view, ColumnDto dto) {
        super(adapter, context, view, dto);

        coverView = view.findViewById(R.id.iv_cover);
        contentView = view.findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void setData() {
        // Must come first, because the lines below read novel, which the base setData assigns.
        super.setData();
        ImageLoader.loadImage(context, coverView, novel.imgurl);
        contentView.setText(novel.description);
    }
}
