/*
 * Lists NovelV2Dto entries in adapter_week rows that show a cover thumbnail, a name, a description
 * and a count. A tap anywhere on a row goes to a WeekItemClickListener. The base adapter creates
 * one holder type through onCreateItemViewHolder. It binds each holder in onBindItemViewHolder,
 * which puts the position and element on the holder before setData fills the views. The listener
 * is optional, but each list element must be a NovelV2Dto.
 */
package com.ui.adapter.channel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import nordaria.image.ImageLoader;

import java.util.List;

public class WeekAdapter extends RecyclerViewAdapter {

    /**
     * Read when a tap happens, so it can be set after rows are shown. While it is null, taps do
     * nothing.
     */
    private WeekItemClickListener clickListener;

    public void setClickListener(WeekItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public WeekAdapter(List listData) {
        super(listData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_week, parent, false);
        // 实例化viewholder

        return new MyViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder vHolder = (BaseRecyclerViewHolder) holder;
        // The row click listener reads position and data when tapped, so a recycled holder reports
        // the element bound here.
        vHolder.position = position;
        vHolder.data = mList.get(position);
        vHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Always 0, so every row uses the adapter_week layout.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextView updateView;

        public MyViewHolder(View v) {
            super(v);
            coverView = (ImageView) v.findViewById(R.id.iv_cover);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            descView = (TextView) v.findViewById(R.id.tv_desc);
            updateView = (TextView) v.findViewById(R.id.tv_update);

            // The whole row view is clickable, not a single child view.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(position,data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            NovelV2Dto entity = (NovelV2Dto) data;
            titleView.setText(entity.novelname);
            descView.setText(entity.description);
            updateView.setText(String.valueOf(entity.titlecount) );

            // Prefers infourl for the thumbnail. TextUtils.isEmpty treats both null and a
            // zero-length value as empty, and either case falls back to imgurl.
            if(!TextUtils.isEmpty(entity.infourl)){
                ImageLoader.getInstance().displayThumbnail(coverView,entity.infourl);
            }else{
                ImageLoader.getInstance().displayThumbnail(coverView,entity.imgurl);
            }
        }
    }

    public interface WeekItemClickListener {

        void onItemClick(int position, Object data);
    }
}
