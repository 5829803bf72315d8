/*
 * Shows recommended ColumnContentDto entries, each with a name and a cover image loaded through
 * ImageLoader. No constructor is declared, so the list is created with the base adapter's
 * no-argument constructor. Binding stores the position and item on the holder and then calls
 * setData, and a row click passes both to the OnRecommendClickListener field when it is set.
 */
package com.ui.adapter.longcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnContentDto;

public class RecommendAdapter extends RecyclerViewAdapter {

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so only one view type is reported.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position and item are written to the holder first because both setData and the click
        // handler read them from there.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        TextView nameView;
        ImageView coverImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener means the click does nothing.
                    if (listener != null) {
                        listener.onRecommendClick(position, (ColumnContentDto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            ColumnContentDto recommend = (ColumnContentDto) data;
            nameView.setText(recommend.name);
            // Uses displayImage here, whereas the ranking rows load their covers with
            // displayThumbnail.
            ImageLoader.getInstance().displayImage(coverImage, recommend.pic);
        }
    }

    private OnRecommendClickListener listener;

    public interface OnRecommendClickListener {
        void onRecommendClick(int position, ColumnContentDto contentDto);
    }
}
