/*
 * Shows a list of MeMenuEnum entries as rows with a title, an icon and a badge count, and passes
 * taps to a listener. The base RecyclerViewAdapter calls onCreateItemViewHolder to inflate each
 * adapter_me_menu row and onBindItemViewHolder to store the position and list element on the
 * holder before setData fills the views. Taps on the icon and on the title both reach the same
 * MenuItemClickListener callback, which the host sets through setClickListener. With no listener
 * set, taps are ignored.
 */
package com.ui.adapter;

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
import alrenia.fanmugua.www.enums.MeMenuEnum;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

public class MeMenuAdapter extends RecyclerViewAdapter {

    /**
     * Optional, and it may be set or replaced at any time, because each click reads it when the
     * click happens.
     */
    private MenuItemClickListener clickListener;

    public void setClickListener(MenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MeMenuAdapter(List listData) {
        super(listData);
        // Clears the base class loadMoreEnabled flag for this fixed menu list.
        loadMoreEnabled = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_me_menu, parent, false);
        // 实例化viewholder

        return new MyViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position and data are stored on the holder so that its click handler reports the row it
        // currently shows, even after the holder has been reused for another position.
        BaseRecyclerViewHolder vHolder = (BaseRecyclerViewHolder) holder;
        vHolder.position = position;
        vHolder.data = mList.get(position);
        vHolder.setData();

    }

    @Override
    public int getItemType(int position) {
        // There is only one row type, so onCreateItemViewHolder never looks at viewType.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView redNumberView;
        View view;
        ImageView coverView;

        public MyViewHolder(View v) {
            super(v);
            view = v;
            titleView = (TextView) v.findViewById(R.id.tv_title);
            coverView = (ImageView) v.findViewById(R.id.iv_cover);
            redNumberView = (TextView) v.findViewById(R.id.tv_red_number);

            coverView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }

        @Override
        public void setData() {
            // Every list element must be a MeMenuEnum, or this cast throws.
            MeMenuEnum entity = (MeMenuEnum) data;
            titleView.setText(entity.getDesc());
            coverView.setImageResource(entity.getImgResId());

            // redNumber comes straight from the enum entry, so the badge follows whatever count
            // that entry holds when the row is bound.
            NovelHelper.setBadgeCount(entity.redNumber, redNumberView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cover:
                case R.id.tv_title:
                    if (clickListener != null) {
                        clickListener.onItemClick(position, data);
                    }
                    break;
            }
        }
    }

    public interface MenuItemClickListener {

        void onItemClick(int position, Object data);
    }
}
