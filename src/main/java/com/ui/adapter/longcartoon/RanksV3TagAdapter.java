/*
 * Shows a list of plain String tags, one TextView per item, using the same bind pattern of storing
 * the position and item on the holder before setData. RanksV3Adapter builds one of these per row
 * holder and swaps its data on later binds. A click forwards the position and tag string to the
 * OnTagClickListener field when it is non-null.
 */
package com.ui.adapter.longcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;

import java.util.List;

public class RanksV3TagAdapter extends RecyclerViewAdapter {

    public RanksV3TagAdapter(List data) {
        super(data);
        // Turns off the base adapter's footer flag, since this list is nested inside another row.
        showFooter = false;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ranks_v3_tags, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            // The position and data are read when the click happens, so they reflect the holder's
            // most recent bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position, (String) data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            // Each item is cast to String, so the list handed to the constructor or to updateData
            // must contain only strings.
            tagView.setText((String) data);
        }
    }

    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(int position, String data);
    }
}
