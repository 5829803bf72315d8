/*
 * Shows a list of strings as tags, with one TextView per item and no footer. The item layout can
 * be swapped through setLayoutRes. When the RecyclerView uses a FlexboxLayoutManager, each tag is
 * set to grow so that rows fill their width.
 */
package com.ui.adapter.longcartoon;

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

public class FlexBoxAdapter extends RecyclerViewAdapter {

    /**
     * This is only read in onCreateItemViewHolder, so it must be set before holders are created;
     * holders that already exist keep their old layout. Any layout given here must contain a
     * TextView with id tv_tag.
     */
    Integer layoutRes;

    public FlexBoxAdapter(List mList) {
        super(mList);
        this.showFooter = false;
    }

    public void setLayoutRes(Integer layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // falls back to the default tag layout when none was set
        View view = inflater.inflate(layoutRes == null ? R.layout.adapter_flexbox : layoutRes,
                parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder recyclerViewHolder = (BaseRecyclerViewHolder) holder;
        recyclerViewHolder.position = position;
        recyclerViewHolder.data = mList.get(position);
        recyclerViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        public TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tagView = itemView.findViewById(R.id.tv_tag);
            // A flex grow of 1.0 lets each tag stretch to share the leftover space in its row.
            // Under other layout managers the params are of another type, so nothing changes.
            if (this.tagView.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                ((FlexboxLayoutManager.LayoutParams) tagView.getLayoutParams()).setFlexGrow(1.0f);
            }
        }

        @Override
        public void setData() {
            String tag = (String) this.data;
            this.tagView.setText(tag);
        }
    }
}
