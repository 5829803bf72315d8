/*
 * Shows a list of NovelV2Dto items as cover-and-title rows and passes taps to an optional
 * DayUpdateItemListener. onBindItemViewHolder stores the position and item on the holder before it
 * calls setData. The click handler later reads those same holder fields, so a tap reports whatever
 * was last bound to that row. Every item uses a single view type.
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
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.List;

public class DayUpdateMoreAdapter extends RecyclerViewAdapter {

    /**
     * The listener is read when a tap happens rather than captured when holders are built, so
     * setting or replacing it later still affects rows already on screen. While it is null, taps
     * are ignored.
     */
    private DayUpdateItemListener listener;

    public void setListener(DayUpdateItemListener listener) {
        this.listener = listener;
    }

    public DayUpdateMoreAdapter(List mList) {
        super(mList);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dayupdate_more, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder recyclerViewHolder = (BaseRecyclerViewHolder) holder;
        recyclerViewHolder.position = position;
        // Each entry must be a NovelV2Dto, because setData casts it without a check.
        recyclerViewHolder.data = mList.get(position);
        recyclerViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // This always returns 0, so onCreateItemViewHolder can ignore viewType.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverView;
        TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.iv_cover);
            this.titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            NovelV2Dto novelV2Dto = (NovelV2Dto) this.data;
            this.titleView.setText(novelV2Dto.novelname);
            ImageLoader.getInstance().displayThumbnail(coverView, novelV2Dto.imgurl);
        }
    }

    public interface DayUpdateItemListener {
        void onItemClick(int position, Object item);
    }
}
