/*
 * Header holder for the novel detail page. It unwraps a NovelDetailDto from the TypeViewDto it is
 * bound with and fills the cover, title, author, status line, description and a wrapping flexbox
 * list of genre tags. It also keeps the bound detail so that tapping the "all categories" view can
 * open CategorysActivity for that novel.
 */
package com.ui.adapter.novel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.longcartoon.CategorysActivity;
import com.ui.adapter.longcartoon.FlexBoxAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.TypeViewDto;

public class NovelHeadVHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    Context context;
    ImageView coverImage;
    TextView titleView, authorView, continueStateView, introView;
    RecyclerView tagRecycler;
    FlexBoxAdapter flexBoxAdapter;
    /**
     * Holds the detail from the most recent setData; onClick reads it, so it is null until the
     * holder has been bound once.
     */
    NovelDetailDto novelDetail;

    public NovelHeadVHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        coverImage = itemView.findViewById(R.id.iv_cover);
        authorView = itemView.findViewById(R.id.tv_author);
        continueStateView = itemView.findViewById(R.id.tv_continue_state);
        titleView = itemView.findViewById(R.id.tv_title);
        introView = itemView.findViewById(R.id.tv_intro);
        tagRecycler = itemView.findViewById(R.id.view_tag);
        View categoryView = itemView.findViewById(R.id.tv_category_all);
        categoryView.setOnClickListener(this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // row direction, wrapping
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    public void setData() {
        // The bound data is the wrapper, not the detail itself, so it is unwrapped through
        // TypeViewDto.data.
        NovelDetailDto detailDto = (NovelDetailDto) ((TypeViewDto) data).data;
        novelDetail = detailDto;
        ImageLoader.getInstance().displayThumbnail(coverImage, detailDto.ImgUrl);
        titleView.setText(detailDto.NovelName);
        authorView.setText(detailDto.Author);
        // Joins the end state and word count with a bullet, so a state S and a count of 12 give "S
        // • 12万字".
        continueStateView.setText(String.format("%s • %s万字", novelDetail.getEndState(), novelDetail.getWordscount()));
        introView.setText(detailDto.Description);
        //tags
        if (flexBoxAdapter == null) {
            flexBoxAdapter = new FlexBoxAdapter(detailDto.NovelTypeList);
            flexBoxAdapter.setLayoutRes(R.layout.adapter_flexbox_novel);
            tagRecycler.setAdapter(flexBoxAdapter);
        } else {
            flexBoxAdapter.updateData(detailDto.NovelTypeList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_category_all:
                // The context given to the constructor must be an Activity, because it is cast to
                // one here to start the category screen.
                CategorysActivity.start((Activity) context, novelDetail, 0);
                break;
        }
    }
}
