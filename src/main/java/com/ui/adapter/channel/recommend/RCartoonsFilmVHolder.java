/*
 * Binds a recommend row for a cartoon or film entry: cover, title, description, a formatted view
 * count and a wrapping list of tags. The constructor gives the tag RecyclerView a Flexbox layout
 * manager and installs a click handler that opens the bound novel. setData fills the views and
 * picks a tag adapter from the item's book type. The holder keeps one adapter per tag style, so a
 * recycled holder that moves between film-critic and other items swaps the attached adapter rather
 * than building a new one on each bind.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.channel.tags.FlexBoxCartoonAdapter;
import com.ui.adapter.channel.tags.FlexBoxFlimAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;
import nordaria.util3.NumberFormatter;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.util.NovelHelper;

public class RCartoonsFilmVHolder extends BaseRecyclerViewHolder {
    Context context;

    /**
     * 漫画小说对象
     */
    NovelV2Dto novel;
    FlexBoxFlimAdapter flimAdapter;
    FlexBoxCartoonAdapter cartoonAdapter;

    public RCartoonsFilmVHolder(Context context, View itemView, ColumnDto columnData) {
        super(itemView);
        this.context = context;
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvUpdate = itemView.findViewById(R.id.tv_update);
        tagRecycler = itemView.findViewById(R.id.recycler_tag);

        // tags laid out in horizontal rows that wrap
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        tagRecycler.setLayoutManager(manager);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the novel set by the latest setData. The column id is null when no column
                // data was given.
                NovelHelper.openNovelInColumn(RCartoonsFilmVHolder.this.context, RCartoonsFilmVHolder.this.novel.novelid, columnData == null ? null : Integer.valueOf(columnData.column_id));
            }
        });
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) this.data;
        tvTitle.setText(novel.novelname);
        tvDesc.setText(novel.description);
        tvUpdate.setText(NumberFormatter.formatCountWithWan(novel.viewcount));
        // infourl is used for the cover when it is non-empty; otherwise imgurl is shown.
        if (!TextUtils.isEmpty(novel.infourl)) {
            ImageLoader.getInstance().displayThumbnail(ivCover, novel.infourl);
        } else {
            ImageLoader.getInstance().displayThumbnail(ivCover, novel.imgurl);
        }

        // Both film-critic codes, FILM2CRITICS and FILM_CRITICS, use the film tag style. Every
        // other code uses the cartoon style.
        if (BookTypeEnum.FILM2CRITICS == BookTypeEnum.valueOfId(novel.code) || BookTypeEnum.FILM_CRITICS == BookTypeEnum.valueOfId(novel.code)) {
            // Each tag adapter is created on first use. Later binds refresh it through updateData
            // and reattach it when the other adapter is currently attached.
            if (flimAdapter == null) {
                flimAdapter = new FlexBoxFlimAdapter(novel.noveltypelist);
                tagRecycler.setAdapter(flimAdapter);
            } else {
                flimAdapter.updateData(novel.noveltypelist);
                if (tagRecycler.getAdapter() != flimAdapter) tagRecycler.setAdapter(flimAdapter);
            }
        } else {
            if (cartoonAdapter == null) {
                cartoonAdapter = new FlexBoxCartoonAdapter(novel.noveltypelist);
                tagRecycler.setAdapter(cartoonAdapter);
            } else {
                cartoonAdapter.updateData(novel.noveltypelist);
                if (tagRecycler.getAdapter() != cartoonAdapter) tagRecycler.setAdapter(cartoonAdapter);
            }
        }
    }

    /**
     * Hosts the tag list. After setData, its adapter is whichever of flimAdapter or cartoonAdapter
     * matches the last bound item.
     */
    RecyclerView tagRecycler;

    ImageView ivCover;

    TextView tvTitle;

    TextView tvDesc;

    TextView tvUpdate;
}
