/*
 * Shows a row of UserDto entries, each with an avatar, a nickname and a red dot when novel_update
 * is set. An entry for which isMoreData is true shows a fixed local icon and never the dot.
 * onBindItemViewHolder stores position and data on the holder, then setData caches the item as
 * user, which the click handler reads. A tap forwards the entry to OnHeaderClickListener, clears
 * novel_update on that same UserDto, hides the dot and asks the adapter to rebind the position.
 */
package com.ui.adapter.shortcartoon;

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
import alrenia.fanmugua.www.dto.UserDto;

import java.util.List;

/**
 * 关注页面头部
 */
public class HeaderAdapter extends RecyclerViewAdapter {
    /**
     * Optional; a tap with no listener still clears the red dot.
     */
    private OnHeaderClickListener listener;

    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public HeaderAdapter(List mList) {
        super(mList);
        showHeader = false;
        showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_header_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every item has type 0, so one layout serves all entries.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {
        ImageView avatarView;
        public TextView nameView;
        public TextView redDotView;

        /**
         * Set by setData; it is null when the bound item is null, which makes the click handler do
         * nothing.
         */
        UserDto user;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.redDotView = (TextView) itemView.findViewById(R.id.tv_red);

            this.rootView = itemView;
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards rows that were bound to a null item or were never bound.
                    if (user == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(position, data);
                    }

                    // Writes to the UserDto held in the adapter's list, so the dot stays cleared
                    // after recycling; it runs after the listener, so the listener still sees
                    // novel_update as true.
                    user.novel_update = false;
                    redDotView.setVisibility(View.GONE);

                    // Rebinds this position through setData, which now reads novel_update false
                    // and keeps the dot GONE.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public void setData() {
            user = (UserDto) data;

            // Returns without touching the views, so a recycled holder bound to null keeps the
            // previous entry's avatar and name.
            if (user == null) {
                return;
            }

            if (user.isMoreData()) {
                // This entry ignores novel_update and headimgurl; only nickname comes from the
                // item.
                avatarView.setImageResource(R.mipmap.chak);
                nameView.setText(user.nickname);
                redDotView.setVisibility(View.GONE);

            } else {
                ImageLoader.loadAvatar(HeaderAdapter.this.context, avatarView, user.headimgurl);
                nameView.setText(user.nickname);

                // The dot is set in both branches so a recycled holder never carries a stale dot.
                if (user.novel_update) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnHeaderClickListener {
        void onItemClick(int position, Object data);
    }
}
