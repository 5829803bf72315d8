/*
 * Shows NovelDetailDto items as name-and-cover cells with no footer and passes taps to an optional
 * LikesItemListener typed to NovelDetailDto. Binding puts the position and item onto the holder
 * first, and setData then fills the views from them.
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
import alrenia.fanmugua.www.dto.NovelDetailDto;

import java.util.List;

public class LikesAdapter extends RecyclerViewAdapter {
    /**
     * The listener is checked for null on each tap and read at that moment, so it can be set after
     * the adapter is attached.
     */
    private LikesItemListener listener;

    public void setListener(LikesItemListener listener) {
        this.listener = listener;
    }

    public LikesAdapter(List mList) {
        super(mList);
        this.showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_likes, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder recyclerViewHolder = (BaseRecyclerViewHolder) holder;
        recyclerViewHolder.position = position;
        // Both setData and the click handler cast this value to NovelDetailDto, so a list entry of
        // any other type throws ClassCastException.
        recyclerViewHolder.data = mList.get(position);
        recyclerViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        TextView nameView;
        ImageView coverView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.coverView = itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position and data come from the holder's fields as last set in
                        // onBindItemViewHolder, so the tap reports the item currently shown in
                        // that row.
                        listener.onItemClick(position, (NovelDetailDto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            NovelDetailDto novelDetailDto = (NovelDetailDto) this.data;
           this.nameView.setText(novelDetailDto.NovelName);
            ImageLoader.getInstance().displayThumbnail(coverView, novelDetailDto.ImgUrl);

        }
    }

    public interface LikesItemListener{
        void onItemClick(int position, NovelDetailDto item);
    }
}
