/*
 * Shows a list of works with a cover thumbnail and name, for a daily-update list.
 * onBindItemViewHolder stores the position and item in the holder, then calls setData. Clicking a
 * row casts the bound item to NovelV2Dto and passes it with the position to the optional listener.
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

public class DayUpdateAdapter extends RecyclerViewAdapter {

    public DayUpdateAdapter(List mList) {
        super(mList);
        // Set after super(...) so that this value overrides whatever the base constructor assigns
        // to the inherited showFooter flag.
        showFooter=false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_update, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverView;
        TextView titleView;

        public MyViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        // The cast happens only when a listener is set, and it uses the item from
                        // the holder's latest bind.
                        NovelV2Dto dto = (NovelV2Dto) data;
                        onItemClickListener.onItemClick(position,dto);
                    }
                }
            });
        }

        @Override
        public void setData() {
            // setData always overwrites both the title and the cover, so a recycled row shows
            // nothing from the previous work.
            NovelV2Dto dto = (NovelV2Dto) data;
            titleView.setText(dto.novelname);
            ImageLoader.getInstance().displayThumbnail(coverView, dto.imgurl);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, NovelV2Dto data);
    }
}
