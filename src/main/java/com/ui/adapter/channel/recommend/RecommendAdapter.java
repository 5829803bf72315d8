/*
 * Feeds NovelV2Dto items to the recommend list and chooses each row's layout and holder from the
 * item's dispalyType. getItemType reports that value, onCreateItemViewHolder maps it through
 * NavLoadViewEnum to one of eight layout/holder pairs, and onBindItemViewHolder stores position
 * and item on the holder before calling setData. The column set with setColumnData reaches the
 * novel, image and default holders when they are created. The three focus holders get only the
 * adapter and context.
 */
package com.ui.adapter.channel.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.channel.focus.FocusImage1BigVHolder;
import com.ui.adapter.channel.focus.FocusImage1SmallVHolder;
import com.ui.adapter.channel.focus.FocusImage3VHolder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.NavLoadViewEnum;

import java.util.List;

public class RecommendAdapter extends RecyclerViewAdapter {

    ColumnDto columnData;

    /**
     * Affects only holders created after the call; existing holders keep the ColumnDto they were
     * built with.
     */
    public void setColumnData(ColumnDto columnData) {
        this.columnData = columnData;
    }

    public RecommendAdapter(List mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        View view;

        NavLoadViewEnum viewEnum = NavLoadViewEnum.getIntValue(viewType);
        switch (viewEnum) {
            case NOVEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_novel, parent, false);
                holder = new RNovelVHolder(context, view, columnData);
                break;
            case THREE_IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_3mage, parent, false);
                // The image-row holders receive this adapter, and their base class passes it to
                // the more and praise actions along with the bound position.
                holder = new RImage3Holder(RecommendAdapter.this, context, view, columnData);
                break;
            case ONE_IMAGE_BIG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_1mage_big, parent, false);
                holder = new RImage1Holder(RecommendAdapter.this, context, view, columnData);
                break;
            case ONE_IMAGE_SMALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_1mage, parent, false);
                holder = new RImage1SmallHolder(RecommendAdapter.this, context, view, columnData);
                break;
            // The focus variants use their own layouts and holders and are created without column
            // data.
            case THREE_IMAGE_FOCUS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image3, parent, false);
                holder = new FocusImage3VHolder(RecommendAdapter.this, context, view);
                break;
            case ONE_IMAGE_BIG_FOCUS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image1big, parent, false);
                holder = new FocusImage1BigVHolder(RecommendAdapter.this, context, view);
                break;
            case ONE_IMAGE_SMALL_FOCUS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image1small, parent, false);
                holder = new FocusImage1SmallVHolder(RecommendAdapter.this, context, view);
                break;
            // Any other view type falls back to the cartoon/film row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_cartoons_film, parent, false);
                holder = new RCartoonsFilmVHolder(context, view, columnData);
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseVH = (BaseRecyclerViewHolder) holder;
        // position and data are assigned before setData because the holders read both while
        // binding.
        baseVH.position = position;
        baseVH.data = mList.get(position);
        baseVH.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every entry must be a NovelV2Dto for this cast to succeed.
        NovelV2Dto novel = (NovelV2Dto) mList.get(position);
        return novel.dispalyType;
    }
}
