/*
 * Feeds novel tags into a flexbox RecyclerView: position 0 uses the green layout and every other
 * position uses the grey layout. Type choice, inflation and binding follow the base adapter's
 * order: getItemType, then onCreateItemViewHolder, then onBindItemViewHolder. The bind step stores
 * the element on the holder and calls setData to show it. Load-more stays off.
 */
package com.ui.adapter.channel.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import alrenia.fanmugua.www.R;

import java.util.List;

/**
 *  小说标签的流式布局
 */
public class FlexBoxNovelAdapter extends RecyclerViewAdapter {

    public FlexBoxNovelAdapter(List list) {
        super(list);
        loadMoreEnabled = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flexbox_green, parent ,false);
            viewHolder = new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flexbox_grey,parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Position 0 returns 1 and gets the green layout. Every other position returns 33, which
     * onCreateItemViewHolder sends to the grey layout. For three tags the types are 1, 33, 33.
     */
    @Override
    public int getItemType(int position) {
        if(position == 0){
            return 1;
        }else{
            return 33;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        public TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);

            //设置布局大小
            ViewGroup.LayoutParams param = tagView.getLayoutParams();
            // With flex grow 1.0 the tag takes a share of the free space in its flex line. Only
            // flexbox params receive the setting.
            if (param instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) tagView.getLayoutParams();
                layoutParams.setFlexGrow(1.0f);
            }
        }

        @Override
        public void setData() {
            // Each list entry must be a String; the text view shows it unchanged.
            String tag = (String) data;
            tagView.setText(tag);
        }
    }
}
