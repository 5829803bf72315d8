/*
 * Inflates adapter_sample rows for a list and looks up a name TextView in each one. Binding stores
 * the row's position and list element on the holder and then calls setData. With a single item
 * type, every row uses the same layout.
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

import java.util.List;

public class SamplesAdapter extends RecyclerViewAdapter {

    public SamplesAdapter(List listData) {
        super(listData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sample, parent, false);
        // 实例化viewholder

        return new MyViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position and data live on the base holder, so setData can read the element currently
        // bound to this row.
        BaseRecyclerViewHolder vHolder = (BaseRecyclerViewHolder) holder;
        vHolder.position = position;
        vHolder.data = mList.get(position);
        vHolder.setData();
    }


    @Override
    public int getItemType(int position) {
        // Always 0, so onCreateItemViewHolder never looks at viewType.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        public TextView nameView;
        public MyViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tv_name);
        }


        @Override
        public void setData() {

        }
    }
}
