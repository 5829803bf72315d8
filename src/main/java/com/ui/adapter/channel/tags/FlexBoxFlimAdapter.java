/*
 * Supplies the film tag list for a flexbox RecyclerView, with the first tag drawn from the orange2
 * layout and all later tags from the grey layout. The base adapter calls getItemType and then
 * onCreateItemViewHolder to choose and inflate the layout. onBindItemViewHolder then puts the
 * position and the list element on the holder, and setData writes the element into the tag text
 * view. Load-more is disabled, so the list is fixed to what the constructor receives.
 */
package com.ui.adapter.channel.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import alrenia.fanmugua.www.R;

import java.util.List;

/**
 *  电影标签
 */
public class FlexBoxFlimAdapter extends RecyclerViewAdapter {

    /**
     * The elements of list are cast to String when bound, so a non-String entry throws
     * ClassCastException in setData.
     */
    public FlexBoxFlimAdapter(List list) {
        super(list);
        loadMoreEnabled = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flexbox_orange2, parent ,false);
            viewHolder = new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flexbox_grey,parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Only the first tag gets type 1 and the highlighted layout. Any other position returns 33 and
     * falls through to the grey layout in onCreateItemViewHolder.
     */
    @Override
    public int getItemType(int position) {
        if(position == 0){
            return 1;
        }else{
            return 33;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is a MyViewHolder, so the cast to BaseRecyclerViewHolder
        // holds. Setting data before setData lets the holder render without knowing the adapter.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        public TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);

            //设置布局大小
            ViewGroup.LayoutParams param = tagView.getLayoutParams();
            // Growth is applied only under FlexboxLayoutManager params, letting each tag widen to
            // fill its row. Other parent params leave the view untouched.
            if (param instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) tagView.getLayoutParams();
                layoutParams.setFlexGrow(1.0f);
            }
        }

        @Override
        public void setData() {
            String tag = (String) data;
            tagView.setText(tag);
        }
    }
}
