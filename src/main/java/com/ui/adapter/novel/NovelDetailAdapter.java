/*
 * Drives a novel detail page built from a heterogeneous list of TypeViewDto wrappers. Each
 * wrapper's type field chooses the row layout: one header layout, a first-chapter section, or a
 * comment row. Every holder receives the whole wrapper as its data and unwraps the payload itself.
 * The footer flag is switched on for this list.
 */
package com.ui.adapter.novel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.comments.CommentViewHolder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.novel.NovelItemEnum;

import java.util.List;

public class NovelDetailAdapter extends RecyclerViewAdapter {

    public NovelDetailAdapter(List data) {
        super(data);
        showFooter = true;
    }

    @Override
    public int getItemType(int position) {
        // Each list element must be a TypeViewDto, and its type field is passed through unchanged
        // as the view type.
        TypeViewDto data = (TypeViewDto) mList.get(position);
        return data.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The type is matched against the NovelItemEnum codes. Any code other than HEADER1 or
        // HEADER2 falls through to a comment row, so unknown types render as comments.
        if (viewType == NovelItemEnum.HEADER1.getCode()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_novel, parent, false);
            viewHolder = new NovelHeadVHolder(context, view);
        } else if (viewType == NovelItemEnum.HEADER2.getCode()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_first_category, parent, false);
            viewHolder = new NovelFirstChapterVHolder(context, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment, parent, false);
            viewHolder = new CommentViewHolder(context, this, 0, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because all three holder classes built above are bound through the
        // BaseRecyclerViewHolder fields and setData.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

}
