/*
 * Lists ChannelDto entries as tappable tags that show each page_name, and hands taps to a
 * TagItemClickListener. The base adapter inflates one adapter_tabs_tags row per item and binds it
 * through onBindItemViewHolder, which stores position and data on the holder before setData sets
 * the text. Only the tag TextView listens for clicks. A tap is dropped while no listener is set.
 */
package com.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChannelDto;

import java.util.List;

public class TabTagsAdapter extends RecyclerViewAdapter {

    private TabTagsAdapter.TagItemClickListener clickListener;

    public void setClickListener(TabTagsAdapter.TagItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TabTagsAdapter(List listData) {
        super(listData);
        // Clears the base class loadMoreEnabled flag for this tag list.
        loadMoreEnabled = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tabs_tags, parent, false);
        // 实例化viewholder

        return new MyViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handler reads position and data at tap time, so storing them here keeps a
        // reused holder reporting the row it now shows.
        BaseRecyclerViewHolder vHolder = (BaseRecyclerViewHolder) holder;
        vHolder.position = position;
        vHolder.data = mList.get(position);
        vHolder.setData();

    }

    @Override
    public int getItemType(int position) {
        // Always 0, so every tag uses the same layout.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        public TextView tagView;

        public MyViewHolder(View v) {
            super(v);
            tagView = (TextView) v.findViewById(R.id.tv_tag);
            tagView.setOnClickListener(this);
        }

        @Override
        public void setData() {
            // Each list element must be a ChannelDto, or this cast throws.
            ChannelDto entity = (ChannelDto) data;
            tagView.setText(entity.page_name);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tag:
                    if (clickListener != null) {
                        clickListener.onItemClick(position, data);
                    }
                    break;
            }
        }
    }

    public interface TagItemClickListener {

        void onItemClick(int position, Object data);
    }
}
