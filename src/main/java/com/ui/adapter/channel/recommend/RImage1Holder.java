/*
 * Extends the shared recommend row with a cover image loaded from imgurl and a wrapping tag list.
 * setData runs the base binding first, so novel is set before the cover and tags use it.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.common.FlexBoxOrangeAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

import lib.util.rapid.ViewHelper;

public class RImage1Holder extends RBaseHolder {

    /**
     * 封面图片
     */
    ImageView coverView;
    RecyclerView tagRecycler;

    /**
     * 构造函数
     * 标题 亮点数
     *
     * @param context
     * @param view
     */
    public RImage1Holder(RecyclerViewAdapter adapter, Context context, View view, ColumnDto dto) {
        super(adapter, context, view, dto);

        coverView = view.findViewById(R.id.iv_cover);
        tagRecycler = view.findViewById(R.id.recycler_tag);


        // tags laid out in horizontal rows that wrap
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        tagRecycler.setLayoutManager(manager);
        ViewHelper.adjustView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void setData() {
        super.setData();
        ImageLoader.loadImage(context, coverView, novel.imgurl);
        // The tag adapter is created on the first bind and refreshed with updateData afterwards.
        // This holder only ever attaches this one adapter, so no reattach check is needed.
        if (orangeAdapter == null) {
            orangeAdapter = new FlexBoxOrangeAdapter(novel.noveltypelist);
            tagRecycler.setAdapter(orangeAdapter);
        } else {
            orangeAdapter.updateData(novel.noveltypelist);
        }
    }

    /**
     * Null until the first setData.
     */
    FlexBoxOrangeAdapter orangeAdapter;

}
