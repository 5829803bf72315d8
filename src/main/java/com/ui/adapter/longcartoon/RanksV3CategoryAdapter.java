/*
 * Lists ranking categories as RanksCategoryEnum values, styling each row by the selection flag
 * carried on the enum itself. The adapter never changes that flag: clicks are only forwarded to
 * the OnCategoryClickListener, so the chosen row changes only after some other code updates the
 * enums and the rows are bound again. Binding follows the same pattern as the other adapters here:
 * store position and item on the holder, then call setData.
 */
package com.ui.adapter.longcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.enums.RanksCategoryEnum;

import java.util.List;

public class RanksV3CategoryAdapter extends RecyclerViewAdapter {

    public RanksV3CategoryAdapter(List data) {
        super(data);
        // Turns off the base adapter's footer flag for this list.
        showFooter = false;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ranks_v3_category, parent, false);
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

        TextView tagView, indexView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            indexView = (TextView) itemView.findViewById(R.id.tv_index);
            // The handler reads the holder's position and data at click time, which were set by
            // the latest bind; a null listener drops the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClick(position, (RanksCategoryEnum) data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            RanksCategoryEnum category = (RanksCategoryEnum) data;
            tagView.setText(category.getName());
            // The selected row shows its index marker and uses a 21sp bold label. Every other row
            // uses 14sp normal text.
            if (category.isSelected()) {
                indexView.setVisibility(View.VISIBLE);
                tagView.setTextSize(21);
                StatusBarUtil.setBoldTypeface(tagView);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows do not change width
                // when the selection moves.
                indexView.setVisibility(View.INVISIBLE);
                tagView.setTextSize(14);
                StatusBarUtil.setNormalTypeface(tagView);
            }
        }
    }

    private OnCategoryClickListener listener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, RanksCategoryEnum data);
    }
}
