/*
 * Shows a list of plain strings, one per row, each inflated from the sign-in rules item layout and
 * written into a single text view. The constructor turns the inherited footer flag off, and
 * getItemType reports the same type for every row.
 */
package com.ui.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;

import java.util.List;

public class SigninRuleAdapter extends RecyclerViewAdapter {

    public SigninRuleAdapter(List mList) {
        super(mList);
        this.showFooter = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_signin_rules, parent, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder mHolder = (BaseRecyclerViewHolder) holder;
        mHolder.position = position;
        // The row object is stored on the holder, and setData then casts it to String, so every
        // list entry must be a String or binding throws ClassCastException.
        mHolder.data = mList.get(position);
        mHolder.setData();
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class ChargeViewHolder extends BaseRecyclerViewHolder {

        public TextView contentView;

        public ChargeViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public void setData() {
            String data = (String) this.data;
            contentView.setText(data);
        }

    }

}
